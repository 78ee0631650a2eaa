/*
 * Carries a listing UUID from client to server and cancels that listing in a server task. The
 * handler looks up the active listing and then takes one of three paths. The seller gets the
 * listing back through GtsAPI.cancelAndReturnListing. A non-seller who passes method_5687(2)
 * cancels it through GtsAPI.cancelListing. Anyone else is refused. After a cancel, the sender gets
 * a confirmation, and the seller gets the same message if online.
 */
package org.selnonix.gts.fabric.network.packet;

import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

import org.selnonix.gts.Gts;
import org.selnonix.gts.Listing.Listing;
import org.selnonix.gts.api.GtsAPI;
import org.selnonix.gts.util.ColorUtil;
import org.selnonix.gts.util.Utils;

public record CancelListingPacket(UUID listingId) implements class_8710 {
    public static final class_8710.class_9154<CancelListingPacket> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("gts", "cancel_listing"));

    /**
     * The wire format is the bare UUID, written with method_10797 and read back with method_10790.
     */
    public static final class_9139<class_2540, CancelListingPacket> CODEC =
            class_9139.method_56437(
                    (buf, packet) -> buf.method_10797(packet.listingId),
                    buf -> new CancelListingPacket(buf.method_10790())
            );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }

    public void handle(ServerPlayNetworking.Context context) {
        class_3222 player = context.player();

        context.server().execute(() -> {
            Listing listing = Gts.listings.getActiveListingById(listingId);

            // If no listing is found, nothing is cancelled and only the sender is told.
            if (listing == null) {
                player.method_43496(class_2561.method_43470("\u00a7cThis listing is no longer available."));
                return;
            }

            if (player.method_5667().equals(listing.getSellerUuid())) {
                // Check if we have room before attempting to cancel an item listing
                if (!listing.isPokemon() && player.method_31548().method_7376() == -1) {
                    var message = ColorUtil.parse(Utils.formatPlaceholders(
                            Gts.language.getCancelListingInventoryFull(), 0.0, listing.getListingName(),
                            listing.getSellerName(), player.method_5477().getString()));
                    player.method_43496(message);
                    return;
                }
                GtsAPI.cancelAndReturnListing(player, listing);
            } else if (player.method_5687(2)) {
                GtsAPI.cancelListing(listing);
            } else {
                player.method_43496(class_2561.method_43470("\u00a7cYou can only cancel your own listings."));
                return;
            }

            var message = ColorUtil.parse(Utils.formatPlaceholders(
                    Gts.language.getCancelListing(), 0.0, listing.getListingName(),
                    listing.getSellerName(), player.method_5477().getString()));
            player.method_43496(message);

            // Notify the seller (if online) when someone else cancelled the listing
            class_3222 seller = player.method_5682().method_3760()
                    .method_14602(listing.getSellerUuid());
            // The identity check keeps a seller who cancels their own listing from getting the
            // message twice.
            if (seller != null && !seller.method_5667().equals(player.method_5667())) {
                seller.method_43496(message);
            }
        });
    }
}
