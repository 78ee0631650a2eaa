/*
 * Handles a client's request to buy a listing by id. On the server thread it fetches the active
 * listing, refuses missing or self-owned listings, checks free inventory space for item listings,
 * then checks the buyer's funds. Only after every check passes does it call GtsAPI.sale. It then
 * messages the buyer and, if online, the seller. Any exception from the sale or the messages after
 * it is shown to the buyer as a chat message.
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
import org.selnonix.gts.Listing.ItemListing;
import org.selnonix.gts.Listing.Listing;
import org.selnonix.gts.api.GtsAPI;
import org.selnonix.gts.util.ColorUtil;
import org.selnonix.gts.util.Utils;

public record PurchaseListingPacket(
	UUID listingId
) implements class_8710 {

	public static final class_8710.class_9154<PurchaseListingPacket> TYPE =
		new class_8710.class_9154<>(class_2960.method_60655("gts", "purchase_listing"));

	public static final class_9139<class_2540, PurchaseListingPacket> CODEC =
		class_9139.method_56437(
			(buf, packet) -> buf.method_10797(packet.listingId),
			buf -> new PurchaseListingPacket(buf.method_10790())
		);

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return TYPE;
	}

	/**
	 * The player is taken from the context before the deferred task and captured by it; every step
	 * after that runs in server().execute.
	 */
	public void handle(ServerPlayNetworking.Context context) {
		class_3222 player = context.player();

		context.server().execute(() -> {
			Listing listing = Gts.listings.getActiveListingById(listingId);

			// A null result means the id is not among the active listings, for example one already
			// sold; the buyer just gets a message.
			if (listing == null) {
				player.method_43496(class_2561.method_43470("§cThis listing is no longer available."));
				return;
			}

			// Refuses a purchase from the listing's own seller before any space or funds check
			// runs.
			boolean isOwnListing = listing.getSellerUuid().equals(player.method_5667());
			if (isOwnListing) {
				player.method_43496(class_2561.method_43470("§cYou cannot purchase your own listing!"));
				return;
			}

			// Pokémon listings skip the space check. The cast relies on every non-Pokémon listing
			// being an ItemListing, and Utils.hasSpace decides using the listed item from
			// getListing().
			if (!listing.isPokemon()) {
				ItemListing itemListing = (ItemListing) listing;
				boolean hasSpace = Utils.hasSpace(player, itemListing.getListing());
				if (!hasSpace) {
					player.method_43496(ColorUtil.parse(
						Utils.formatPlaceholders(
							Gts.language.getInsufficientInventorySpace(),
							0.0, listing.getListingName(), listing.getSellerName(),
							player.method_5477().getString()
						)
					));
					return;
				}
			}

			// Check if player has enough funds
			boolean hasFunds = GtsAPI.hasEnoughFunds(
				player.method_5667(), listing.getPrice()
			);
			// Each failed check sends one message and returns, so GtsAPI.sale runs only when all
			// earlier checks pass.
			if (!hasFunds) {
				player.method_43496(ColorUtil.parse(
					Utils.formatPlaceholders(
						Gts.language.getInsufficientFunds(),
						0.0, listing.getListingName(), listing.getSellerName(),
						player.method_5477().getString()
					)
				));
				return;
			}

			try {
				// The seller UUID, buyer and listing go to GtsAPI.sale; if it throws, the catch
				// below reports the message and no success message is sent.
				GtsAPI.sale(
					listing.getSellerUuid(), player, listing
				);

				player.method_43496(ColorUtil.parse(
					Utils.formatPlaceholders(
						Gts.language.getPurchaseMessageBuyer(),
						0.0, listing.getListingName(), listing.getSellerName(),
						player.method_5477().getString()
					)
				));

				// Looks the seller up in the server's player list by UUID; a null result means the
				// seller is not online and gets no message.
				class_3222 seller = player.method_5682().method_3760()
					.method_14602(listing.getSellerUuid());
				if (seller != null && !seller.method_5667().equals(player.method_5667())) {
					seller.method_43496(ColorUtil.parse(
						Utils.formatPlaceholders(
							Gts.language.getListingBought(),
							0.0, listing.getListingName(), listing.getSellerName(),
							player.method_5477().getString()
						)
					));
				}
			} catch (Exception e) {
				// The exception's message is prefixed with a color code and shown as-is; a null
				// message is shown as the text "null".
				player.method_43496(class_2561.method_43470("§c" + e.getMessage()));
			}
		});
	}
}
