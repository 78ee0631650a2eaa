/*
 * Wires the GTS client. Clicking one of six chaos_additions GTS blocks with the main hand sends a
 * RequestAllListingsPacket, and a set of receivers turns the server's replies into screens. Most
 * receivers build a screen from the packet's listings, copy over the balance and other extras, and
 * make it the current screen, replacing whatever was open. The expired-listing response instead
 * edits an ExpiredListingsScreen that is already open, and two packet types handle themselves. No
 * state is kept between calls, so each screen gets its data only from the packet that opened it.
 */
package org.selnonix.gts.fabric.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_310;

import org.selnonix.gts.fabric.client.screen.AllListingsScreen;
import org.selnonix.gts.fabric.client.screen.ExpiredListingsScreen;
import org.selnonix.gts.fabric.client.screen.FilteredListingsScreen;
import org.selnonix.gts.fabric.client.screen.HistoryScreen;
import org.selnonix.gts.fabric.client.screen.ItemListingsScreen;
import org.selnonix.gts.fabric.client.screen.ManageListingsScreen;
import org.selnonix.gts.fabric.client.screen.PokemonListingsScreen;
import org.selnonix.gts.fabric.client.screen.SingleListingScreen;
import org.selnonix.gts.fabric.network.packet.ItemSalesHistoryPacket;
import org.selnonix.gts.fabric.network.packet.OpenExpiredListingsPacket;
import org.selnonix.gts.fabric.network.packet.OpenFilteredListingsPacket;
import org.selnonix.gts.fabric.network.packet.OpenGtsScreenPacket;
import org.selnonix.gts.fabric.network.packet.OpenHistoryPacket;
import org.selnonix.gts.fabric.network.packet.OpenItemListingsPacket;
import org.selnonix.gts.fabric.network.packet.OpenManageListingsPacket;
import org.selnonix.gts.fabric.network.packet.OpenPokemonListingsPacket;
import org.selnonix.gts.fabric.network.packet.OpenSingleListingPacket;
import org.selnonix.gts.fabric.network.packet.PokemonStatsPacket;
import org.selnonix.gts.fabric.network.packet.ReceiveExpiredListingResponse;
import org.selnonix.gts.fabric.network.packet.RequestAllListingsPacket;

/**
 * Entry point for the GTS client-side Fabric mod.
 * <p>
 * Handles block interaction detection (right-clicking GTS blocks requests the GTS listings)
 * and registers all server-to-client packet handlers.
 */
public class GtsClientFabric implements ClientModInitializer {

    /**
     * Initializes client-side packet handlers and block interaction listeners.
     */
    @Override
    public void onInitializeClient() {
        // The receivers are in place before the block listener that sends the first request is
        // registered.
        registerClientPacketHandlers();
        registerBlockInteractions();
    }

    /**
     * Registers block interaction handling for GTS blocks (gts_green, gts_blue, etc.).
     * When a player right-clicks on any GTS block on the client side,
     * sends a RequestAllListingsPacket to the server to fetch listing data.
     */
    private void registerBlockInteractions() {
        // The callback runs for every block use, whatever the block, so each path must return a
        // result; PASS leaves the click to normal handling.
        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            // Only the client world sends the request; on the other side the click passes through
            // untouched.
            if (!world.field_9236) {
                return class_1269.field_5811;
            }

            // Off-hand uses pass, so only the main-hand use of a click can send a request.
            if (hand != class_1268.field_5808) {
                return class_1269.field_5811;
            }

            class_2338 pos = hitResult.method_17777();
            class_2248 block = world.method_8320(pos).method_26204();
            // The id comes from the block's registry entry and holds a namespace and a path, for
            // example chaos_additions:gts_red.
            class_2960 registryName = block.method_40142().method_40237().method_29177();

            String blockId = registryName.toString();
            // The namespace test turns away other mods' blocks before the six full-id compares. An
            // id in the right namespace that is not in the list, such as
            // chaos_additions:gts_white, still falls through to PASS.
            if (registryName.method_12836().equals("chaos_additions") &&
                    (blockId.equals("chaos_additions:gts_green") ||
                            blockId.equals("chaos_additions:gts_blue") ||
                            blockId.equals("chaos_additions:gts_black") ||
                            blockId.equals("chaos_additions:gts_red") ||
                            blockId.equals("chaos_additions:gts_purple") ||
                            blockId.equals("chaos_additions:gts_yellow"))) {

                // Request all listings from server
                ClientPlayNetworking.send(new RequestAllListingsPacket());

                // world.field_9236 is true here, so this gives a success result, which ends
                // processing of the click instead of letting later handlers or the block's own use
                // run.
                return class_1269.method_29236(world.field_9236);
            }

            return class_1269.field_5811;
        });
    }

    /**
     * Each receiver is registered globally, so it applies to any server connection; only the
     * receivers that touch screens go through the client task queue here.
     */
    private void registerClientPacketHandlers() {
        // All Listings
        ClientPlayNetworking.registerGlobalReceiver(OpenGtsScreenPacket.TYPE, (packet, context) -> {
            // The screen is built and shown inside a task passed to the client's execute rather
            // than directly in the receiver.
            context.client().execute(() -> {
                AllListingsScreen screen = new AllListingsScreen(packet.getListings());
                // The balance is set before setScreen, so it is already present when the screen is
                // first shown.
                screen.setPlayerBalance(packet.playerBalance());
                class_310.method_1551().method_1507(screen);
            });
        });

        // Pokemon Listings
        ClientPlayNetworking.registerGlobalReceiver(OpenPokemonListingsPacket.TYPE, (packet, context) -> {
            context.client().execute(() -> {
                // The sort type from the packet is passed in with the listings, in the same way as
                // for item listings below.
                PokemonListingsScreen screen = new PokemonListingsScreen(packet.sortType(), packet.getListings());
                screen.setPlayerBalance(packet.playerBalance());
                class_310.method_1551().method_1507(screen);
            });
        });

        // Item Listings
        ClientPlayNetworking.registerGlobalReceiver(OpenItemListingsPacket.TYPE, (packet, context) -> {
            context.client().execute(() -> {
                ItemListingsScreen screen = new ItemListingsScreen(packet.sortType(), packet.getListings());
                screen.setPlayerBalance(packet.playerBalance());
                class_310.method_1551().method_1507(screen);
            });
        });

        // Single Listing View
        ClientPlayNetworking.registerGlobalReceiver(OpenSingleListingPacket.TYPE, (packet, context) -> {
            context.client().execute(() -> {
                class_310.method_1551().method_1507(new SingleListingScreen(packet.getListing()));
            });
        });

        // Manage Listings
        ClientPlayNetworking.registerGlobalReceiver(OpenManageListingsPacket.TYPE, (packet, context) -> {
            context.client().execute(() -> {
                ManageListingsScreen screen = new ManageListingsScreen(
                        packet.getListings(),
                        packet.getPokemonParty(),
                        packet.getInventory()
                );
                screen.setPlayerBalance(packet.playerBalance());
                // Expired listings and the listing cap reach the screen through setters, and all
                // of them are applied before the screen is shown.
                screen.setExpiredListings(packet.getExpiredListings());
                screen.setMaxListings(packet.maxListings());
                class_310.method_1551().method_1507(screen);
            });
        });

        // Expired Listings Screen
        ClientPlayNetworking.registerGlobalReceiver(OpenExpiredListingsPacket.TYPE, (packet, context) -> {
            context.client().execute(() -> {
                class_310.method_1551().method_1507(new ExpiredListingsScreen(packet.getListings()));
            });
        });

        // History Screen
        ClientPlayNetworking.registerGlobalReceiver(OpenHistoryPacket.TYPE, (packet, context) -> {
            context.client().execute(() -> {
                class_310.method_1551().method_1507(new HistoryScreen());
            });
        });

        // Filtered Listings
        ClientPlayNetworking.registerGlobalReceiver(OpenFilteredListingsPacket.TYPE, (packet, context) -> {
            context.client().execute(() -> {
                // Only the search term is passed; this packet gives the filtered screen no
                // listings.
                class_310.method_1551().method_1507(new FilteredListingsScreen(packet.searchTerm()));
            });
        });

        // Expired Listing Response
        ClientPlayNetworking.registerGlobalReceiver(ReceiveExpiredListingResponse.TYPE, (packet, context) -> {
            context.client().execute(() -> {
                // A failed response changes nothing on screen.
                if (packet.success()) {
                    // Remove from expired listings screen if open
                    var currentScreen = class_310.method_1551().field_1755;
                    // The removal happens only when the expired listings screen is the one
                    // currently open; if another screen or no screen is showing, the response is
                    // dropped.
                    if (currentScreen instanceof ExpiredListingsScreen screen) {
                        screen.removeListingById(packet.listingId());
                    }
                }
            });
        });

        // Item Sales History
        ClientPlayNetworking.registerGlobalReceiver(ItemSalesHistoryPacket.TYPE, (packet, context) -> {
            // These two packets handle themselves, so any scheduling onto the client thread is up
            // to their handle methods.
            packet.handle(context);
        });

        // Pokemon Stats Breakdown
        ClientPlayNetworking.registerGlobalReceiver(PokemonStatsPacket.TYPE, (packet, context) -> {
            packet.handle(context);
        });
    }

}
