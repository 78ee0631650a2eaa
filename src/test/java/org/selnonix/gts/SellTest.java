/*
 * Checks listing on the GTS. A listing made from the manage screen takes the stack from the
 * inventory, tells the seller and the other players, appears in the listings screen and is posted
 * to a webhook. The test also checks that a gts.listing node sets a player's limit over the
 * configured two, and that a party's last Pokémon cannot be listed. The webhook is a local HTTP
 * server, started before the game host so that its port can go into the config.
 */
package org.selnonix.gts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.selnonix.gts.Console.run;
import static org.selnonix.gts.Console.sell;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The webhook posts to a listener on this machine; players without a gts.listing node may hold two listings. */
class SellTest {
    /**
     * The HTTP server's thread writes this list while the test thread reads it, hence a
     * copy-on-write list.
     */
    static final List<String> posts = new CopyOnWriteArrayList<>();

    @BeforeAll
    static void start() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when writing the config.
        HttpServer webhook = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        webhook.createContext("/", exchange -> {
            posts.add(exchange.getRequestURI() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A 204 with length -1 answers with no body, and closing the exchange ends the
            // request.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        webhook.start();
        Console.start("\"maxListingsPerPlayer\": 2, \"discord\": {\"useWebhooks\": true, \"webhookUrl\": \"http://127.0.0.1:"
                + webhook.getAddress().getPort() + "/api/webhooks/1/token\"}", "Steve", "Alex", "Red");
    }

    /**
     * Polls every 50 ms, up to 200 times (about 10 seconds), since the post arrives apart from the
     * console run. The caller asserts the count afterwards.
     */
    static void awaitPosts(int count) throws InterruptedException {
        for (int i = 0; i < 200 && posts.size() < count; i++) {
            Thread.sleep(50);
        }
    }

    @Test
    void anItemPickedInManageIsListedBroadcastAndPostedToTheWebhook() throws Exception {
        run("as Steve", "give minecraft:emerald 7", "select 1");
        String said = sell(0, 1500);
        // The chat groups the price with a comma, while the grid shows $1500 plain.
        assertTrue(said.contains("[to Steve] You listed Emerald for $1,500."), said);
        assertTrue(said.contains("[to Alex] Steve listed Emerald on the GTS! Click to view it."), said);
        assertEquals("hand: 0 minecraft:air", run("inventory").lines().findFirst().orElse(""), "the stack left the slot");
        assertTrue(run("/gts", "screen").contains("item 72,62: Emerald x7\ntext 69,59: $1500"));
        awaitPosts(1);
        assertEquals(1, posts.size(), posts.toString());
        assertTrue(posts.get(0).startsWith("/api/webhooks/1/token {\"embeds\":[{\"title\":\"New GTS listing\","
                + "\"description\":\"**Steve** listed **Emerald** for **$1,500**\"}]}"), posts.get(0));
    }

    @Test
    void aListingNodeSetsTheLimitElseTheConfigDoes() {
        // The node gives Alex a limit of 1 although the config allows 2. Red has no node and gets
        // the config's 2: the apple and bread are listed, and the cookie is refused.
        run("as Alex", "perm Alex gts.listing.1", "give minecraft:diamond 3", "give minecraft:stick 2");
        assertTrue(sell(0, 10).contains("You listed Diamond"));
        assertTrue(sell(0, 10).contains("[to Alex] You have reached your limit of 1 listings."));
        run("as Red", "give minecraft:apple 3", "give minecraft:bread 2", "give minecraft:cookie 1");
        sell(0, 5);
        assertTrue(sell(0, 5).contains("You listed Bread"));
        assertTrue(sell(0, 5).contains("[to Red] You have reached your limit of 2 listings."));
    }

    @Test
    void ofTheLastTwoPartyPokemonOnlyOneCanBeListed() {
        run("as Ash", "pokemon Pikachu gender=male", "pokemon Eevee gender=female");
        assertTrue(sell(0, 300).contains("[to Ash] You listed cobblemon.species.pikachu.name for $300."));
        assertTrue(run("/gts pokemon", "screen").contains("text 261,44: Pikachu"));
        // Place 0 is now Eevee, the only Pokémon left, so listing it is refused and it stays at
        // party index 1.
        assertEquals("[to Ash] You cannot list the only Pokémon in your party.", sell(0, 300));
        assertEquals("party 1: Eevee female lv1", run("party"));
    }
}
