/*
 * Gives the same fixed answer as the class of the same name in the other package: getCurrentTarget
 * always returns "fabric", with no input and no state.
 */
package architectury_inject_GTSmasterCobblemonChaos_common_bfb4261107ae404e930c1bf002504494_8d1daa1b69a0ca5deae3cc264d558229cbf4baef5693ef8b7b097b1c74d5fd05Gts251devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "fabric";
    }
}
