// Stand-in for Fabric's Kit (io.fabric.sdk.android), the base of its crash and event kits; the SDK can't be had here.
package io.fabric.sdk.android;

public abstract class Kit {
}
