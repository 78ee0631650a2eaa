/*
 * Registers every custom GTS payload with Fabric networking and attaches the server-side
 * receivers. Eleven server-to-client types are registered with their codecs only, so the server
 * can encode them. Eleven client-to-server types get both a codec and a receiver. Receivers either
 * forward to the packet's own handle method or, for the Request* packets, open the matching screen
 * for the sending player through ScreenHelper. All codecs are registered before any receiver is
 * attached, and registerPackets has to run before any of these packets is sent or received.
 */
package org.selnonix.gts.fabric.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

import org.selnonix.gts.fabric.network.packet.CancelListingPacket;
import org.selnonix.gts.fabric.network.packet.CreateListingPacket;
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
import org.selnonix.gts.fabric.network.packet.PurchaseListingPacket;
import org.selnonix.gts.fabric.network.packet.ReceiveExpiredListingPacket;
import org.selnonix.gts.fabric.network.packet.ReceiveExpiredListingResponse;
import org.selnonix.gts.fabric.network.packet.RequestAllListingsPacket;
import org.selnonix.gts.fabric.network.packet.RequestExpiredListingsPacket;
import org.selnonix.gts.fabric.network.packet.RequestItemListingsPacket;
import org.selnonix.gts.fabric.network.packet.RequestManageListingsPacket;
import org.selnonix.gts.fabric.network.packet.RequestPokemonListingsPacket;
import org.selnonix.gts.fabric.network.packet.RequestViewListingPacket;
import org.selnonix.gts.fabric.network.packet.SortListingsPacket;
import org.selnonix.gts.fabric.util.ScreenHelper;

public class NetworkManager {
    /**
     * Static and stateless; each call adds entries to Fabric's global registries, so it is meant
     * to run once during initialization.
     */
    public static void registerPackets() {
        // No receiver is attached for any playS2C type in this method; registering the codec is
        // what lets the server send it.
        PayloadTypeRegistry.playS2C().register(OpenGtsScreenPacket.TYPE, OpenGtsScreenPacket.CODEC);
        PayloadTypeRegistry.playS2C().register(OpenPokemonListingsPacket.TYPE, OpenPokemonListingsPacket.CODEC);
        PayloadTypeRegistry.playS2C().register(OpenItemListingsPacket.TYPE, OpenItemListingsPacket.CODEC);
        PayloadTypeRegistry.playS2C().register(OpenSingleListingPacket.TYPE, OpenSingleListingPacket.CODEC);
        PayloadTypeRegistry.playS2C().register(OpenManageListingsPacket.TYPE, OpenManageListingsPacket.CODEC);
        PayloadTypeRegistry.playS2C().register(OpenExpiredListingsPacket.TYPE, OpenExpiredListingsPacket.CODEC);
        PayloadTypeRegistry.playS2C().register(OpenHistoryPacket.TYPE, OpenHistoryPacket.CODEC);
        PayloadTypeRegistry.playS2C().register(OpenFilteredListingsPacket.TYPE, OpenFilteredListingsPacket.CODEC);
        PayloadTypeRegistry.playS2C().register(ReceiveExpiredListingResponse.TYPE, ReceiveExpiredListingResponse.CODEC);
        PayloadTypeRegistry.playS2C().register(ItemSalesHistoryPacket.TYPE, ItemSalesHistoryPacket.CODEC);
        PayloadTypeRegistry.playS2C().register(PokemonStatsPacket.TYPE, PokemonStatsPacket.CODEC);

        // Client to server
        PayloadTypeRegistry.playC2S().register(PurchaseListingPacket.TYPE, PurchaseListingPacket.CODEC);
        PayloadTypeRegistry.playC2S().register(CancelListingPacket.TYPE, CancelListingPacket.CODEC);
        PayloadTypeRegistry.playC2S().register(RequestViewListingPacket.TYPE, RequestViewListingPacket.CODEC);
        PayloadTypeRegistry.playC2S().register(RequestManageListingsPacket.TYPE, RequestManageListingsPacket.CODEC);
        PayloadTypeRegistry.playC2S().register(RequestExpiredListingsPacket.TYPE, RequestExpiredListingsPacket.CODEC);
        PayloadTypeRegistry.playC2S().register(RequestAllListingsPacket.TYPE, RequestAllListingsPacket.CODEC);
        PayloadTypeRegistry.playC2S().register(RequestPokemonListingsPacket.TYPE, RequestPokemonListingsPacket.CODEC);
        PayloadTypeRegistry.playC2S().register(RequestItemListingsPacket.TYPE, RequestItemListingsPacket.CODEC);
        PayloadTypeRegistry.playC2S().register(ReceiveExpiredListingPacket.TYPE, ReceiveExpiredListingPacket.CODEC);
        PayloadTypeRegistry.playC2S().register(SortListingsPacket.TYPE, SortListingsPacket.CODEC);
        PayloadTypeRegistry.playC2S().register(CreateListingPacket.TYPE, CreateListingPacket.CODEC);

        // The purchase, cancel, ReceiveExpiredListing, sort and create packets hold their own
        // logic. These lambdas only pass the networking context through, so handle can reach the
        // player and the server.
        ServerPlayNetworking.registerGlobalReceiver(PurchaseListingPacket.TYPE, (payload, context) ->
            payload.handle(context)
        );

        // CancelListingPacket.handle takes the player from this context and queues the lookup and
        // cancellation as a server task itself.
        ServerPlayNetworking.registerGlobalReceiver(CancelListingPacket.TYPE, (payload, context) ->
            payload.handle(context)
        );

        ServerPlayNetworking.registerGlobalReceiver(ReceiveExpiredListingPacket.TYPE, (payload, context) ->
            payload.handle(context)
        );

        ServerPlayNetworking.registerGlobalReceiver(SortListingsPacket.TYPE, (payload, context) ->
                payload.handle(context)
        );

        // The Request* receivers carry only a listing id, a sort type or nothing. They respond by
        // calling the matching ScreenHelper method for context.player().
        ServerPlayNetworking.registerGlobalReceiver(RequestViewListingPacket.TYPE, (payload, context) -> {
            // execute hands the call to the server's executor, so the screen is opened as a server
            // task rather than inside the receiver callback.
            context.server().execute(() -> {
                ScreenHelper.openSingleListing(context.player(), payload.listingId());
            });
        });

        ServerPlayNetworking.registerGlobalReceiver(RequestManageListingsPacket.TYPE, (payload, context) -> {
            context.server().execute(() -> {
                ScreenHelper.openManageListings(context.player());
            });
        });

        ServerPlayNetworking.registerGlobalReceiver(RequestExpiredListingsPacket.TYPE, (payload, context) -> {
            context.server().execute(() -> {
                ScreenHelper.openExpiredListings(context.player());
            });
        });

        ServerPlayNetworking.registerGlobalReceiver(RequestAllListingsPacket.TYPE, (payload, context) -> {
            context.server().execute(() -> {
                ScreenHelper.openAllListings(context.player());
            });
        });

        // The Pokemon and item list requests differ only in the ScreenHelper method they call;
        // both forward the sortType the client sent.
        ServerPlayNetworking.registerGlobalReceiver(RequestPokemonListingsPacket.TYPE, (payload, context) -> {
            context.server().execute(() -> {
                ScreenHelper.openPokemonListings(context.player(), payload.sortType());
            });
        });

        ServerPlayNetworking.registerGlobalReceiver(RequestItemListingsPacket.TYPE, (payload, context) -> {
            context.server().execute(() -> {
                ScreenHelper.openItemListings(context.player(), payload.sortType());
            });
        });

        // CreateListingPacket.handle wraps its whole body in context.server().execute, so this
        // lambda adds no wrapping of its own.
        ServerPlayNetworking.registerGlobalReceiver(CreateListingPacket.TYPE, (payload, context) ->
                payload.handle(context)
        );

    }
}
