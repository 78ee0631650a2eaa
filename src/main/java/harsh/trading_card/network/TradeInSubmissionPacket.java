/*
 * Handles a client's request to trade a trading card for a Pokémon. register adds the payload type
 * to the client-to-server registry and attaches a receiver that hands each packet to the server
 * thread. There, processCardTradeIn checks the card in the open trade screen's slot against the
 * blacklist, the daily limits and the name the client sent, then rolls the card's configured
 * success chance. On success a Pokémon built from the card's name, or from an override, goes into
 * the player's party, the slot is emptied, and result, announcement and collection packets follow.
 * On a failed roll the card is still consumed and a failure result is sent.
 */
package harsh.trading_card.network;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.pokemon.Pokemon;

import harsh.trading_card.TradingCardItem;
import harsh.trading_card.Trading_card;
import harsh.trading_card.config.TradeConfig;
import harsh.trading_card.data.PlayerTradeData;
import harsh.trading_card.screen.TradeInScreenHandler;

import java.util.Locale;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5819;
import net.minecraft.class_7923;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record TradeInSubmissionPacket(String pokemonName, String rarity) implements class_8710 {
    public static final class_2960 ID = class_2960.method_60655("trading_card", "trade_in_submission");

    public static final class_9139<class_9129, TradeInSubmissionPacket> CODEC =
            class_9139.method_56438(TradeInSubmissionPacket::encode, TradeInSubmissionPacket::decode);

    public static void register() {
        PayloadTypeRegistry.playC2S().register(new class_8710.class_9154<>(ID), CODEC);

        ServerPlayNetworking.registerGlobalReceiver(new class_8710.class_9154<TradeInSubmissionPacket>(ID), (payload, context) -> {
            // The receiver hands the work to the server through execute, so the trade reads and
            // changes the player's screen and party on the server's thread.
            context.server().execute(() -> {
                processCardTradeIn(payload, context.player());
            });
        });
    }

    /**
     * The checks run in a fixed order, and each failure sends a red chat line and returns before
     * the trade is recorded: screen open, card in the slot, card not blacklisted, daily trade
     * limit, legendary limit for legendary cards, and name match. Only when all of them pass is
     * the trade counted, whether the roll then wins or loses.
     */
    private static void processCardTradeIn(TradeInSubmissionPacket packet, class_3222 player) {
        String pokemonName = packet.pokemonName();
        TradeConfig config = TradeConfig.getInstance();

        // The card is read from the player's open handler, not from the packet, so the client only
        // names the card it expects to trade.
        class_1703 screenHandler = player.field_7512;
        if (screenHandler instanceof TradeInScreenHandler) {
            TradeInScreenHandler tradeHandler = (TradeInScreenHandler) screenHandler;

            class_1799 cardInSlot = tradeHandler.getCardStack();
            if (cardInSlot.method_7960() || !(cardInSlot.method_7909() instanceof TradingCardItem tradingCard)) {
                player.method_7353(class_2561.method_43470("§cNo valid card in trade slot!"), false);
                return;
            }

            String cardId = class_7923.field_41178.method_10221(tradingCard).toString();

            if (config.isCardBlacklisted(cardId)) {
                player.method_7353(class_2561.method_43470("§cThis card cannot be traded in."), false);
                return;
            }

            if (!PlayerTradeData.canPlayerTrade(player.method_5667(), config.getDailyTradeLimit())) {
                String timeUntilReset = PlayerTradeData.getTimeUntilReset();
                player.method_7353(class_2561.method_43470("§cYou have reached your daily trade limit! Reset in: " + timeUntilReset), false);
                return;
            }

            // Rarity comes from the card item itself and is lowercased before the comparison, so
            // "Legendary" or "LEGENDARY" also count as legendary.
            boolean isLegendary = tradingCard.getRarity().toLowerCase().equals("legendary");
            if (isLegendary && !PlayerTradeData.canPlayerObtainLegendary(player.method_5667(), config.getDailyLegendaryLimit())) {
                String timeUntilReset = PlayerTradeData.getTimeUntilReset();
                PlayerTradeData.getRemainingLegendaryObtainments(player.method_5667(), config.getDailyLegendaryLimit());
                player.method_7353(class_2561.method_43470("§cYou have reached your daily legendary Pokémon limit! Reset in: " + timeUntilReset), false);
                return;
            }

            // The sent name must equal the slot card's display name exactly, so a client cannot
            // trade a card other than the one it showed the player.
            if (!tradingCard.getDisplayName().equals(pokemonName)) {
                player.method_7353(class_2561.method_43470("§cCard mismatch! Expected: " + pokemonName +
                        ", found: " + tradingCard.getDisplayName()), false);
                return;
            }

            // The card's name less its " Card" is the Pokémon's
            String targetPokemon = pokemonName.replaceFirst(" Card$", "");
            // A non-empty override configured for this card id replaces the species taken from the
            // card's name.
            String pokemonOverride = config.getPokemonOverride(cardId);
            if (pokemonOverride != null && !pokemonOverride.isEmpty()) {
                targetPokemon = pokemonOverride;
                Trading_card.LOGGER.info("Using Pokémon override for card " + cardId + ": " + pokemonOverride);
            }

            // For example, "Mr. Mime" becomes "mrmime" before it is parsed into Pokémon
            // properties.
            String normalizedName = normalizePokemonName(targetPokemon);
            // The config gives a percentage. For example, 25 becomes 0.25, and the trade succeeds
            // only when the random value drawn is below 0.25.
            double successChance = config.getSuccessChanceForCard(cardId) / 100.0;
            class_5819 random = class_5819.method_43047();
            boolean success = random.method_43058() < successChance;

            // The trade is recorded before the outcome is known, so a failed roll, an unknown
            // species or an error while creating the Pokémon still uses up one of the day's
            // trades.
            PlayerTradeData.recordTrade(player.method_5667());

            if (success) {
                try {
                    PokemonProperties pokemonProperties = PokemonProperties.Companion.parse(normalizedName);
                    // If parsing finds no species, the player gets an invalid-species message and
                    // the card stays in the slot, although the trade has already been counted.
                    if (pokemonProperties.getSpecies() != null) {
                        Pokemon pokemon = pokemonProperties.create();
                        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
                        party.add(pokemon);

                        // The legendary count grows only after the Pokémon is actually in the
                        // party, unlike the daily trade count.
                        if (isLegendary) {
                            PlayerTradeData.recordLegendaryObtained(player.method_5667());
                        }

                        // Slot 0 is emptied only after the Pokémon has been added, so every
                        // failure above leaves the card in place.
                        tradeHandler.method_7611(0).method_53512(class_1799.field_8037);
                        tradeHandler.method_7611(0).method_7668();

                        TradeInResultPacket.sendToPlayer(player, true,
                                pokemon.getSpecies().getName() + " has been added to your PC!");

                        String cardName = tradingCard.getDisplayName();
                        String receivedPokemonName = pokemon.getSpecies().getName();
                        TradeUpAnnouncementPacket.sendTradeUpAnnouncement(player, cardName, receivedPokemonName);

                        player.method_51469().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                                class_3417.field_14709, class_3419.field_15248, 1.0f, 1.0f);

                        CardCollectionPacket.sendCardCollection(player);

                    } else {
                        player.method_7353(class_2561.method_43470("§cInvalid Pokémon species: " + targetPokemon +
                                " (normalized: " + normalizedName + ")"), false);
                    }
                } catch (Exception e) {
                    player.method_7353(class_2561.method_43470("§cError creating Pokémon: " + e.getMessage()), false);
                    Trading_card.LOGGER.error("Error creating Pokemon for trade-in: ", e);
                }
            } else {
                // A failed roll consumes the card too, but it adds nothing to the legendary count.
                tradeHandler.method_7611(0).method_53512(class_1799.field_8037);
                tradeHandler.method_7611(0).method_7668();
                TradeInResultPacket.sendToPlayer(player, false, "Trade-up failed.");
                player.method_51469().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                        class_3417.field_15008, class_3419.field_15248, 1.0f, 1.0f);
            }
        } else {
            player.method_7353(class_2561.method_43470("§cTrade-up screen not open!"), false);
        }
    }

    /**
     * Every character that is not an ASCII letter or digit is dropped, including accented letters.
     * For example, "Flabébé" becomes "Flabb" and then "flabb".
     */
    private static String normalizePokemonName(String name) {
        return name.replaceAll("[^a-zA-Z0-9]", "").toLowerCase(Locale.ROOT);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return new class_8710.class_9154<>(ID);
    }

    /**
     * Reads the two strings in the same order encode writes them: the name first, then the rarity.
     */
    private static TradeInSubmissionPacket decode(class_9129 buf) {
        return new TradeInSubmissionPacket(buf.method_19772(), buf.method_19772());
    }

    private static void encode(TradeInSubmissionPacket value, class_9129 buf) {
        buf.method_10814(value.pokemonName());
        buf.method_10814(value.rarity());
    }
}
