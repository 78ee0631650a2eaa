/*
 * Runs trade-ins on the /cardtrade screen under a config with a 100% base chance, two trades and
 * one legendary per day, and charizard overridden to 0%. Each test uses fresh players, because the
 * limits are counted per player, as Eve trading after Dee's refusal shows. The helpers give cards,
 * move a hotbar card into the card slot and confirm, with ticks so the client sees the server's
 * changes. Party lines show what a success added. The config-changing tests restore CONFIG and
 * reload in finally blocks.
 */
package harsh.trading_card;

import static harsh.trading_card.Console.CARD_SLOT;
import static harsh.trading_card.Console.CONFIRM;
import static harsh.trading_card.Console.HOTBAR_0;
import static harsh.trading_card.Console.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import harsh.trading_card.network.TradeInSubmissionPacket;
import host.Host;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Cards succeed unless they have a chance of their own; two trades and one legendary a day. */
class TradeInTest {
    /**
     * The per-card map overrides the 100% base for charizard, setting its chance to 0.
     */
    static final String CONFIG = "{\"successChancePercent\": 100, \"legendarySuccessChancePercent\": 100, \"dailyTradeLimit\": 2,"
            + " \"dailyLegendaryLimit\": 1, \"cardSpecificSuccessChances\": {\"trading_card:charizard_card\": 0}}";

    @BeforeAll
    static void start() throws Exception {
        Console.clean(CONFIG);
        Host.start("Steve");
    }

    /** A new player (op 3) with these cards in the first hotbar slots, on the trade-in screen. */
    static void trader(String name, String... cards) {
        run("as " + name, "op " + name + " 3");
        for (String card : cards) {
            run("give trading_card:" + card + "_card");
        }
        run("/cardtrade");
    }

    /** Puts the card of that hotbar slot in the card slot and confirms: what reached the player. */
    static String tradeIn(int hotbarSlot) {
        // Hotbar slot x is 133 + 18 * slot, so slot 2 is clicked at 169,179.
        return run("click " + (133 + 18 * hotbarSlot) + " 179", CARD_SLOT, "tick", CONFIRM, "tick");
    }

    /** The species in the player's party, as the party verb prints it. */
    static List<String> party(String player) {
        // Takes the third space-separated word of each "party" line, the species name.
        return run("as " + player, "party").lines().filter(line -> line.startsWith("party ")).map(line -> line.split(" ")[2]).toList();
    }

    @Test
    void aCardShowsItsChanceAndPokemonAndASuccessAddsThePokemonAndUsesUpTheCard() {
        trader("Ash", "charmander");
        String placed = run(HOTBAR_0, CARD_SLOT, "tick", "screen");
        // With the card placed, the screen shows its chance and the species' translation key at
        // 247,55.
        assertTrue(placed.contains("Success Chance: 100%") && placed.contains("item 247,55: cobblemon.species.charmander.name"), placed);
        // Confirming Charmander at 100% succeeds; the card is used up and its Pokémon joins the
        // party.
        assertTrue(run(CONFIRM).contains("[to Ash] \u20c0 \u203d Ash had a successful trade-up with their Charmander Card card!"));
        assertEquals(List.of("Charmander"), party("Ash"));
        assertFalse(run("tick", "screen").contains("Charmander Card"), "the card is used up");
    }

    @Test
    void aFailedRollUsesUpTheCardAndAddsNothing() {
        trader("Bo", "charizard");
        assertTrue(run(HOTBAR_0, CARD_SLOT, "tick", "screen").contains("Success Chance: 0%"));
        // Dumping payloads around the confirm captures the failed result packet, and nothing joins
        // the party.
        assertTrue(run("payloads", CONFIRM, "payloads").contains("TradeInResultPacket[success=false, message=Trade-up failed.]"));
        assertEquals(List.of(), party("Bo"));
        assertFalse(run("tick", "screen").contains("Charizard Card"), "the card is used up");
    }

    @Test
    void aBlacklistedCardIsRefusedAndGoesBackOnClosing() {
        trader("Cy", "mothim");
        // The blacklisted card is refused, and closing the screen puts it back in the hand.
        assertEquals("[to Cy] §cThis card cannot be traded in.", tradeIn(0));
        assertEquals("hand: 1 trading_card:mothim_card", run("esc", "tick", "inventory").lines().findFirst().orElse(""));
    }

    @Test
    void theDailyLimitAndTheDailyLegendaryLimitHold() {
        trader("Dee", "bulbasaur", "rattata", "pikachu");
        tradeIn(0);
        tradeIn(1);
        // With a daily limit of 2, the third trade is refused, so only two Pokémon join.
        assertTrue(tradeIn(2).startsWith("[to Dee] §cYou have reached your daily trade limit! Reset in: "));
        assertEquals(List.of("Bulbasaur", "Rattata"), party("Dee"));
        trader("Eve", "mewtwo", "mewtwo");
        tradeIn(0);
        // The second Mewtwo hits the one-a-day legendary limit.
        assertTrue(tradeIn(1).startsWith("[to Eve] §cYou have reached your daily legendary Pokémon limit! Reset in: "));
        assertEquals(List.of("Mewtwo"), party("Eve"));
    }

    @Test
    void aLegendaryCardCountsAsLegendaryWhateverRarityTheClientSends() {
        trader("Hal", "mewtwo", "mewtwo");
        run(HOTBAR_0, CARD_SLOT, "tick");
        // The client claims "common" for Mewtwo; the trade still counts against the legendary
        // limit, so the next trade-in is refused and the party holds one Mewtwo.
        ClientPlayNetworking.send(new TradeInSubmissionPacket("Mewtwo Card", "common"));
        assertTrue(tradeIn(1).startsWith("[to Hal] §cYou have reached your daily legendary Pokémon limit! Reset in: "));
        assertEquals(List.of("Mewtwo"), party("Hal"));
    }

    @Test
    void reloadReadsTheConfigAgainAndACapitalisedLegendaryGetsTheLegendaryChance() throws Exception {
        try {
            // Only the legendary chance changes, to 7; the reload reports the 100% base chance,
            // and Kyogre's card shows 7%.
            Files.writeString(Console.DIR.resolve("trading_card_config.json"), CONFIG.replace("\"legendarySuccessChancePercent\": 100", "\"legendarySuccessChancePercent\": 7"));
            assertTrue(run("as Fay", "op Fay 3", "/cardtrade reload").startsWith("[to Fay] §aTrade config reloaded successfully!\n[to Fay] §7Success chance: 100%"));
            trader("Fay", "kyogre");
            assertTrue(run(HOTBAR_0, CARD_SLOT, "tick", "screen").contains("Success Chance: 7%"));
        } finally {
            Files.writeString(Console.DIR.resolve("trading_card_config.json"), CONFIG);
            run("/cardtrade reload");
        }
    }

    @Test
    void aConfigWithASyntaxErrorIsKeptAndTheServerStillStartsOnTheDefaults() throws Exception {
        // Dropping the comma makes the JSON invalid, so the reload fails.
        String typo = CONFIG.replace("\"dailyTradeLimit\": 2,", "\"dailyTradeLimit\": 2");
        try {
            Files.writeString(Console.DIR.resolve("trading_card_config.json"), typo);
            assertTrue(run("as Gus", "op Gus 3", "/cardtrade reload").startsWith("[to Gus] §cFailed to reload trade config!"));
            // After a restart, Bulbasaur shows the default 10%, and the file on disk is left
            // unchanged.
            run("restart");
            trader("Gus", "bulbasaur");
            assertTrue(run(HOTBAR_0, CARD_SLOT, "tick", "screen").contains("Success Chance: 10%"));
            assertEquals(typo, Console.read(Console.DIR.resolve("trading_card_config.json")));
        } finally {
            // Writes CONFIG back and reloads, so later tests run on the intended limits.
            Files.writeString(Console.DIR.resolve("trading_card_config.json"), CONFIG);
            run("as Gus", "op Gus 3", "/cardtrade reload");
        }
    }
}
