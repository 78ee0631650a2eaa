/*
 * A single volatile client-side flag, false until other code sets it.
 */
package harsh.cobbletournaments.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class ChampionClientState {
    public static volatile boolean hasChampionPermission = false;
}
