/*
 * Bundles everything shown on a trainer card for one player into a flat record of twenty values:
 * level and experience, completion strings, gym details, flags, party name, badge list and
 * selections, identity and play statistics. CODEC writes the components in exactly their
 * declaration order and reads them back in the same order, sending ints, strings and booleans each
 * through the matching buffer calls. The wire form carries no field tags, so adding or moving a
 * component means changing the record, decode and encode together.
 */
package harsh.trainer_card.network;

import java.util.List;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record PlayerDataResponsePayload(
    int playerLevel, 
    int currentExp, 
    String totalExpWithRank,
    String pokedexCompletion,
    String tradingCardCompletion,
    int completedGyms,
    boolean isGymLeader,
    String gymName,
    String gymType,
    boolean isOffline,
    String partyName,
    List<String> badges,
    String selectedBadge,
    String selectedBackground,
    String playerUuid,
    String firstConnection,
    String timePlayed,
    int pokemonCaptured,
    int pokemonBattlesTotal,
    int pokemonBattlesFled
) implements class_8710 {
    public static final class_8710.class_9154<PlayerDataResponsePayload> ID = 
        new class_8710.class_9154<>(class_2960.method_60655("trainer_card", "player_data_response"));

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }

    public static final class_9139<class_9129, PlayerDataResponsePayload> CODEC = new class_9139<class_9129, PlayerDataResponsePayload>() {
        @Override
        public PlayerDataResponsePayload decode(class_9129 buf) {
            int playerLevel = buf.method_10816();
            int currentExp = buf.method_10816();
            String totalExpWithRank = buf.method_19772();
            String pokedexCompletion = buf.method_19772();
            String tradingCardCompletion = buf.method_19772();
            int completedGyms = buf.method_10816();
            boolean isGymLeader = buf.readBoolean();
            String gymName = buf.method_19772();
            String gymType = buf.method_19772();
            boolean isOffline = buf.readBoolean();
            String partyName = buf.method_19772();
            // The badge list is read with the buffer's collection helper, which uses the same
            // string reader as the scalar fields for each element; encode pairs it with
            // method_34062.
            List<String> badges = buf.method_34066(class_2540::method_19772);
            String selectedBadge = buf.method_19772();
            String selectedBackground = buf.method_19772();
            String playerUuid = buf.method_19772();
            String firstConnection = buf.method_19772();
            String timePlayed = buf.method_19772();
            int pokemonCaptured = buf.method_10816();
            int pokemonBattlesTotal = buf.method_10816();
            int pokemonBattlesFled = buf.method_10816();
            // Several neighbouring arguments share a type, such as gymName and gymType, so
            // swapping two of them would still compile but exchange their values; the argument
            // order must follow the component list.
            return new PlayerDataResponsePayload(
                playerLevel, currentExp, totalExpWithRank, pokedexCompletion, tradingCardCompletion,
                completedGyms, isGymLeader, gymName, gymType, isOffline, partyName, badges, selectedBadge, selectedBackground, playerUuid, firstConnection,
                timePlayed, pokemonCaptured, pokemonBattlesTotal, pokemonBattlesFled
            );
        }

        @Override
        public void encode(class_9129 buf, PlayerDataResponsePayload payload) {
            buf.method_10804(payload.playerLevel());
            buf.method_10804(payload.currentExp());
            buf.method_10814(payload.totalExpWithRank());
            buf.method_10814(payload.pokedexCompletion());
            buf.method_10814(payload.tradingCardCompletion());
            buf.method_10804(payload.completedGyms());
            // Booleans are written with method_52964 and read back with readBoolean, in the same
            // two positions: after completedGyms and after gymType.
            buf.method_52964(payload.isGymLeader());
            buf.method_10814(payload.gymName());
            buf.method_10814(payload.gymType());
            buf.method_52964(payload.isOffline());
            buf.method_10814(payload.partyName());
            // Each badge is written as a string inside the collection call, the counterpart of the
            // element reader used in decode.
            buf.method_34062(payload.badges(), (buf2, badge) -> buf2.method_10814(badge));
            buf.method_10814(payload.selectedBadge());
            buf.method_10814(payload.selectedBackground());
            buf.method_10814(payload.playerUuid());
            buf.method_10814(payload.firstConnection());
            buf.method_10814(payload.timePlayed());
            buf.method_10804(payload.pokemonCaptured());
            buf.method_10804(payload.pokemonBattlesTotal());
            buf.method_10804(payload.pokemonBattlesFled());
        }
    };
}
