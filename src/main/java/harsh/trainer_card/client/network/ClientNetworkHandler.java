/*
 * Registers client receivers for seven server payload types and routes each one either to
 * whichever trainer-card screen is open or to the static badge caches. Every receiver wraps its
 * work in context.client().execute, so the handler body runs as a task handed to the client. Three
 * receivers inspect field_1755 and call update methods on a ProfileScreen or Trainer_UI found
 * there. If neither screen is open, the payload is dropped. Two receivers write into
 * ClientBadgeData and ClientBadgeDefinitions whatever screen is showing. Nothing is received until
 * registerPackets has been called.
 */
package harsh.trainer_card.client.network;

import harsh.trainer_card.client.data.ClientBadgeData;
import harsh.trainer_card.client.data.ClientBadgeDefinitions;
import harsh.trainer_card.client.screen.ProfileScreen;
import harsh.trainer_card.client.screen.Trainer_UI;
import harsh.trainer_card.network.BadgeDefinitionsPayload;
import harsh.trainer_card.network.MoneyTransferResponsePayload;
import harsh.trainer_card.network.OpenTrainerCardPayload;
import harsh.trainer_card.network.PartyDataResponsePayload;
import harsh.trainer_card.network.PlayerBadgeDataPayload;
import harsh.trainer_card.network.PlayerDataResponsePayload;
import harsh.trainer_card.network.RecentAdvancementsPayload;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;

/**
 * Holds no state. All of its behaviour lives in the receiver lambdas set up by registerPackets.
 */
@Environment(EnvType.CLIENT)
public class ClientNetworkHandler {

    /**
     * Each registerGlobalReceiver call pairs one payload ID with a lambda. Payloads of a type that
     * has no receiver registered here are not handled by this class.
     */
    public static void registerPackets() {
        // Handle Trainer Card opening
        ClientPlayNetworking.registerGlobalReceiver(OpenTrainerCardPayload.ID,
                (payload, context) -> {
                    context.client().execute(() -> {
                        class_310 client = context.client();
                        String targetPlayerName = payload.targetPlayerName();

                        // The server sends a null or empty name to mean the viewer's own card. For
                        // example, "" selects the no-argument ProfileScreen constructor, while
                        // "Alex" builds new ProfileScreen("Alex").
                        if (targetPlayerName != null && !targetPlayerName.isEmpty()) {
                            // Open Trainer Card for specific player
                            client.method_1507(new ProfileScreen(targetPlayerName));
                        } else {
                            // Open Trainer Card for own player
                            client.method_1507(new ProfileScreen());
                        }
                    });
                });

        // Handle player data response - delegates to current screen
        ClientPlayNetworking.registerGlobalReceiver(PlayerDataResponsePayload.ID,
                (payload, context) -> {
                    context.client().execute(() -> {
                        class_437 currentScreen = context.client().field_1755;
                        // ProfileScreen receives all nineteen fields. Trainer_UI receives only the
                        // first thirteen, so the UUID, first connection, time played, captures and
                        // battle counts reach it nowhere. No cache is kept, so a response that
                        // arrives after the screen has been closed or replaced is discarded.
                        if (currentScreen instanceof ProfileScreen) {
                            ((ProfileScreen) currentScreen).updatePlayerData(
                                    payload.playerLevel(),
                                    payload.currentExp(),
                                    payload.totalExpWithRank(),
                                    payload.pokedexCompletion(),
                                    payload.tradingCardCompletion(),
                                    payload.completedGyms(),
                                    payload.isGymLeader(),
                                    payload.gymName(),
                                    payload.gymType(),
                                    payload.isOffline(),
                                    payload.partyName(),
                                    payload.badges(),
                                    payload.selectedBadge(),
                                    payload.playerUuid(),
                                    payload.firstConnection(),
                                    payload.timePlayed(),
                                    payload.pokemonCaptured(),
                                    payload.pokemonBattlesTotal(),
                                    payload.pokemonBattlesFled()
                            );
                        } else if (currentScreen instanceof Trainer_UI) {
                            ((Trainer_UI) currentScreen).updatePlayerData(
                                    payload.playerLevel(),
                                    payload.currentExp(),
                                    payload.totalExpWithRank(),
                                    payload.pokedexCompletion(),
                                    payload.tradingCardCompletion(),
                                    payload.completedGyms(),
                                    payload.isGymLeader(),
                                    payload.gymName(),
                                    payload.gymType(),
                                    payload.isOffline(),
                                    payload.partyName(),
                                    payload.badges(),
                                    payload.selectedBadge()
                            );
                        }
                    });
                });

        // Handle party data response
        ClientPlayNetworking.registerGlobalReceiver(PartyDataResponsePayload.ID,
                (payload, context) -> {
                    context.client().execute(() -> {
                        class_437 currentScreen = context.client().field_1755;
                        // The same party list goes to either screen type. The checks are ordered
                        // Trainer_UI first, the reverse of the player-data receiver, but one
                        // screen cannot be both types, so the order does not change the outcome.
                        if (currentScreen instanceof Trainer_UI) {
                            ((Trainer_UI) currentScreen).updatePartyData(payload.partyPokemon());
                        } else if (currentScreen instanceof ProfileScreen) {
                            ((ProfileScreen) currentScreen).updatePartyData(payload.partyPokemon());
                        }
                    });
                });

        // Handle money transfer response
        ClientPlayNetworking.registerGlobalReceiver(MoneyTransferResponsePayload.ID,
                (payload, context) -> {
                    context.client().execute(() -> {
                        class_310 client = context.client();
                        // Only failures that carry text reach chat, styled with field_1061. A
                        // successful transfer, or a failure with an empty message, produces no
                        // client-side output here. The field_1724 check skips the message when
                        // there is no player object.
                        if (client.field_1724 != null && !payload.success() && !payload.message().isEmpty()) {
                            // Show error message in chat
                            client.field_1724.method_7353(
                                    class_2561.method_43470(payload.message()).method_27692(class_124.field_1061),
                                    false
                            );
                        }
                    });
                });

        // Runs whatever screen is open, so the badge cache is kept current even while no trainer
        // card is visible.
        ClientPlayNetworking.registerGlobalReceiver(PlayerBadgeDataPayload.ID,
                (payload, context) -> {
                    context.client().execute(() -> {
                        // Update client badge cache with real data from server
                        ClientBadgeData.updatePlayerBadges(payload.playerBadges());
                    });
                });

        // Handle badge definitions from server
        ClientPlayNetworking.registerGlobalReceiver(BadgeDefinitionsPayload.ID,
                (payload, context) -> {
                    // BadgesOverlay resolves permissions through
                    // ClientBadgeDefinitions.getBadgeByPermission when it is constructed.
                    // Definitions that arrive after an overlay opens are therefore not picked up
                    // by that overlay.
                    context.client().execute(() -> {
                        // Update client badge definitions cache with server data
                        ClientBadgeDefinitions.updateBadgeDefinitions(payload.achievementBadges());
                    });
                });

        // Handle recent advancements response
        ClientPlayNetworking.registerGlobalReceiver(RecentAdvancementsPayload.ID,
                (payload, context) -> {
                    context.client().execute(() -> {
                        class_437 currentScreen = context.client().field_1755;
                        // Only ProfileScreen accepts recent advancements. With a Trainer_UI or any
                        // other screen open, the payload is ignored.
                        if (currentScreen instanceof ProfileScreen) {
                            ((ProfileScreen) currentScreen).updateRecentAdvancements(payload.recentAdvancements());
                        }
                    });
                });
    }
}
