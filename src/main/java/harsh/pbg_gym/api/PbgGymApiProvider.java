/*
 * Holds the single API instance for other mods; only the first initialize call creates it, and
 * getApi returns null until then.
 */
package harsh.pbg_gym.api;

import harsh.pbg_gym.gym.GymManager;

public class PbgGymApiProvider {

    private static PbgGymApi instance;

    public static void initialize(GymManager gymManager) {
        if (instance == null) {
            instance = new PbgGymApiImpl(gymManager);
        }
    }

    public static PbgGymApi getApi() {
        return instance;
    }

    public static boolean isApiAvailable() {
        return instance != null;
    }
}
