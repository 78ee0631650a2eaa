package com.pridara.cobblemon_move_inspector;

/**
 * Common initializer, called by the platform entry point. The tooltip lives in a client mixin, so
 * there is nothing to set up here.
 */
public final class CobblemonMoveInspector {
    public static void init() {
    }
}
