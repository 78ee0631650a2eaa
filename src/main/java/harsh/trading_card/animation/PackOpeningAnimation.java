package harsh.trading_card.animation;

import harsh.trading_card.network.PackOpeningPacket;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1799;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_7923;

public class PackOpeningAnimation {

    /**
     * Keyed by player UUID, so each player has at most one pending opening here; a newer opening
     * for the same player overwrites the older entry.
     */
    private static final ConcurrentHashMap<UUID, PendingPackOpening> pendingPackOpenings = new ConcurrentHashMap<>();

    private static class PendingPackOpening {
        final String packName;
        final List<class_1799> cards;
        final CompletableFuture<Void> future;

        public PendingPackOpening(String packName, List<class_1799> cards, CompletableFuture<Void> future) {
            this.packName = packName;
            this.cards = cards;
            this.future = future;
        }

        /**
         * The isDone guard means a future that has already finished, normally or exceptionally, is
         * left untouched.
         */
        public void complete() {
            if (!future.isDone()) {
                future.complete(null);
            }
        }
    }

    /**
     * Initiates a pack opening animation for a player and returns a CompletableFuture
     * that completes when the animation finishes
     *
     * @param player The player opening the pack
     * @param packName The name of the pack
     * @param cards The list of cards to display in the animation
     * @return A CompletableFuture that completes when the animation is done
     */
    public static CompletableFuture<Void> playOpeningAnimation(class_3222 player, String packName, List<class_1799> cards) {
        class_3218 world = player.method_51469();
        // Effects are centred one block above the player's position.
        class_243 pos = player.method_19538().method_1031(0.0, 1.0, 0.0);

        // Play sound
        world.method_8396(
                null,
                player.method_24515(),
                (class_3414) class_7923.field_41172.method_10223(class_2960.method_60654("block.amethyst_block.chime")),
                class_3419.field_15248,
                1.0F,
                1.0F
        );

        // Basic particles
        spawnPackOpeningParticles(world, pos);

        // Send packet to open pack screen
        CompletableFuture<Void> future = PackOpeningPacket.sendPackOpeningAnimation(player, packName, cards);

        // Set up callback to track completion
        UUID playerUUID = player.method_5667();
        // put replaces any entry still pending for this player.
        PendingPackOpening opening = new PendingPackOpening(packName, cards, future);
        pendingPackOpenings.put(playerUUID, opening);

        // Set up automatic cleanup
        future.thenRun(() -> {
            // thenRun fires only after the future completes normally. Removing the entry here
            // stops the map from keeping the card list of a finished opening.
            if (pendingPackOpenings.remove(playerUUID, opening)) {
                opening.complete();
            }
        });

        return future;
    }

    private static void spawnPackOpeningParticles(class_3218 world, class_243 pos) {
        // Spawns 20 particles spread across 1.5 blocks horizontally (±0.75 on X and Z) and 0 to
        // 0.5 blocks upward from pos.
        for (int i = 0; i < 20; i++) {
            double offsetX = (Math.random() - 0.5) * 1.5;
            double offsetY = Math.random() * 0.5;
            double offsetZ = (Math.random() - 0.5) * 1.5;

            // A count of 1 with zero spread puts each particle exactly at the random point; the
            // final 0.05 is the particle speed.
            world.method_14199(
                    class_2398.field_11204,
                    pos.field_1352 + offsetX,
                    pos.field_1351 + offsetY,
                    pos.field_1350 + offsetZ,
                    1, 0.0, 0.0, 0.0, 0.05
            );
        }
    }
}
