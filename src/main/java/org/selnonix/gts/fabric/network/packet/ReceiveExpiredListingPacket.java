/*
 * Handles a seller's request to take back an expired listing by id. On the server thread it looks
 * the listing up among expired listings, ignores ids that are unknown or belong to someone else,
 * and checks for a free inventory slot for item listings. It then calls GtsAPI.returnListing. Once
 * past the first two checks, every path ends by sending a ReceiveExpiredListingResponse with the
 * listing id and the outcome.
 */
package org.selnonix.gts.fabric.network.packet;

import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

import org.selnonix.gts.Gts;
import org.selnonix.gts.Listing.Listing;
import org.selnonix.gts.api.GtsAPI;
import org.selnonix.gts.util.ColorUtil;
import org.selnonix.gts.util.Utils;

public record ReceiveExpiredListingPacket(
	UUID listingId
) implements class_8710 {

	public static final class_8710.class_9154<ReceiveExpiredListingPacket> TYPE =
		new class_8710.class_9154<>(class_2960.method_60655("gts", "receive_expired_listing"));

	public static final class_9139<class_2540, ReceiveExpiredListingPacket> CODEC =
		class_9139.method_56437(
			(buf, packet) -> buf.method_10797(packet.listingId),
			buf -> new ReceiveExpiredListingPacket(buf.method_10790())
		);

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return TYPE;
	}

	public void handle(ServerPlayNetworking.Context context) {
		class_3222 player = context.player();

		context.server().execute(() -> {
			Listing listing = Gts.listings.getExpiredListingById(listingId);
			// An unknown id, or one owned by another player, returns without any message or
			// response packet, so the client receives no reply.
			if (listing == null) {
				return;
			}

			if (!player.method_5667().equals(listing.getSellerUuid())) {
				return;
			}

			boolean hasSpace = true;
			// Only item listings need room: a method_7376 result of -1 counts as no space, and
			// Pokémon listings keep hasSpace true.
			if (!listing.isPokemon()) {
				hasSpace = player.method_31548().method_7376() != -1;
			}

			if (!hasSpace) {
				String message = Utils.formatPlaceholders(
					Gts.language.getReturnListingInventoryFull(),
					0.0, listing.getListingName(), listing.getSellerName(),
					player.method_5477().getString()
				);
				player.method_43496(ColorUtil.parse(message));

				// Send failure response
				ServerPlayNetworking.send(player, new ReceiveExpiredListingResponse(listingId, false));
				// A full inventory stops here, after a failure response, and GtsAPI.returnListing
				// is never called.
				return;
			}

			// The boolean from returnListing chooses the success or fail text, and the response
			// packet carries the same value.
			boolean success = GtsAPI.returnListing(player, listing);

			String message;
			if (success) {
				message = Utils.formatPlaceholders(
					Gts.language.getReturnListingSuccess(),
					0.0, listing.getListingName(), listing.getSellerName(),
					player.method_5477().getString()
				);
			} else {
				message = Utils.formatPlaceholders(
					Gts.language.getReturnListingFail(),
					0.0, listing.getListingName(), listing.getSellerName(),
					player.method_5477().getString()
				);
			}
			player.method_43496(ColorUtil.parse(message));

			// Always send response packet back to client
			ServerPlayNetworking.send(player, new ReceiveExpiredListingResponse(listingId, success));
		});
	}
}
