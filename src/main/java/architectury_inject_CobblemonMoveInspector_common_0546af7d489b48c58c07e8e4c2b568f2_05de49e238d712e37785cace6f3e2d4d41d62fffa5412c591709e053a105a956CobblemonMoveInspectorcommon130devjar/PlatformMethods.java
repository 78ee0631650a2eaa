/*
 * Reports the loader target as the fixed string "fabric"; getCurrentTarget takes no input and
 * keeps no state, so every call returns the same value.
 */
package architectury_inject_CobblemonMoveInspector_common_0546af7d489b48c58c07e8e4c2b568f2_05de49e238d712e37785cace6f3e2d4d41d62fffa5412c591709e053a105a956CobblemonMoveInspectorcommon130devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "fabric";
    }
}
