/*
 * Reads one system property per call by reflection, falling back to the given default.
 */
package com.dratatix.util;

import java.lang.reflect.Method;

/** Reads the box's system properties through the platform's hidden android.os.SystemProperties. */
public class SystemProperties {

    public static String get(String key, String def) {
        // Any failure of lookup or invocation, such as the class being absent, is logged and
        // yields def; the receiver is null because get is static.
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, def);
        } catch (Exception e) {
            Logger.error("[SystemProperties.get] " + key + " " + e);
            return def;
        }
    }
}
