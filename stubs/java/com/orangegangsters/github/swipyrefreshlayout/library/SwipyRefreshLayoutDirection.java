/*
 * Stand-in for the SwipyRefreshLayout library (com.orangegangsters:swipy), which is not served:
 * the edge a refresh was pulled from.
 */
package com.orangegangsters.github.swipyrefreshlayout.library;

public enum SwipyRefreshLayoutDirection {
    TOP,
    BOTTOM,
    BOTH
}
