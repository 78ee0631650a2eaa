/*
 * Carries a request to list either a party Pokemon or an inventory item at a price, and processes
 * it as a server task. The handler first enforces the per-player cap, counting active and expired
 * listings together. It then splits on isPokemon: slotOrIndex is a party slot in one branch and an
 * inventory slot in the other. The Pokemon branch checks the slot and delegates to
 * GtsAPI.addListing. The item branch stores the listing, clears the slot, fires the ADD event,
 * broadcasts and posts the webhook itself. Both branches reopen the manage listings screen on
 * success.
 */
package org.selnonix.gts.fabric.network.packet;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.pokemon.Pokemon;

import io.netty.buffer.ByteBuf;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

import org.selnonix.gts.Gts;
import org.selnonix.gts.Listing.ItemListing;
import org.selnonix.gts.Listing.PokemonListing;
import org.selnonix.gts.api.GtsAPI;
import org.selnonix.gts.api.event.GtsEvents;
import org.selnonix.gts.api.event.events.AddEvent;
import org.selnonix.gts.discord.Webhook;
import org.selnonix.gts.fabric.util.ScreenHelper;
import org.selnonix.gts.util.ColorUtil;
import org.selnonix.gts.util.Utils;

public record CreateListingPacket(boolean isPokemon, int slotOrIndex, double price) implements class_8710 {
    public static final class_8710.class_9154<CreateListingPacket> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("gts", "create_listing"));

    /**
     * The three field codecs encode isPokemon, slotOrIndex and price in that order.
     * CreateListingPacket::new receives them in the same order, so this list must match the record
     * components.
     */
    public static final class_9139<ByteBuf, CreateListingPacket> CODEC = class_9139.method_56436(
            class_9135.field_48547, CreateListingPacket::isPokemon,
            class_9135.field_49675, CreateListingPacket::slotOrIndex,
            class_9135.field_48553, CreateListingPacket::price,
            CreateListingPacket::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }

    public void handle(ServerPlayNetworking.Context context) {
        context.server().execute(() -> {
            class_3222 player = context.player();

            // Get player's max listings
            int maxListings = Gts.permissions.getMaxListings(player, Gts.config.getMaxListingsPerPlayer());
            int totalActiveListings = Gts.listings.getListingsByPlayer(player.method_5667()).size();
            int totalExpiredListings = Gts.listings.getExpiredListingsOfPlayer(player.method_5667()).size();

            // Expired listings count toward the cap. With a cap of 5, three active and two expired
            // listings give 5 >= 5, so the request is refused.
            if (totalActiveListings + totalExpiredListings >= maxListings) {
                player.method_43496(ColorUtil.parse(Utils.formatPlaceholders(
                        Gts.language.getMaximumListings(), 0.0, null,
                        player.method_5476().getString(), null, maxListings)));
                return;
            }

            if (isPokemon) {
                // Handle Pokemon listing
                PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
                // party.get may return null for an empty slot, which the next check handles.
                Pokemon pokemon = party.get(slotOrIndex);

                if (pokemon == null) {
                    player.method_43496(ColorUtil.parse(Utils.formatPlaceholders(
                            Gts.language.getNoPokemonInSlot(), 0.0, null,
                            player.method_5476().getString(), null)));
                    return;
                }

                if (!pokemon.getTradeable()) {
                    player.method_43496(class_2561.method_43470("\u00a7cThis Pokemon is not tradeable."));
                    return;
                }

                // occupied() < 2 refuses the request when this Pokemon is the only one in the
                // party.
                if (party.occupied() < 2) {
                    player.method_43496(ColorUtil.parse(Utils.formatPlaceholders(
                            Gts.language.getOnlyOnePokemonInParty(), 0.0, null,
                            player.method_5476().getString(), null)));
                    return;
                }

                PokemonListing listing = new PokemonListing(player.method_5667(),
                        player.method_5477().getString(), price, pokemon);

                // The slot is passed along with the listing. Unlike the item branch, this method
                // itself does not remove the Pokemon, fire events or broadcast.
                boolean success = GtsAPI.addListing(listing, player, slotOrIndex);

                if (success) {
                    player.method_43496(ColorUtil.parse(Utils.formatPlaceholders(
                            Gts.language.getListingSuccess(), price,
                            pokemon.getDisplayName(Gts.showPokemonDisplayName).getString(),
                            player.method_5476().getString(), null)));

                    // Refresh the manage listings screen
                    ScreenHelper.openManageListings(player);
                } else {
                    player.method_43496(ColorUtil.parse(Utils.formatPlaceholders(
                            Gts.language.getListingFail(), price,
                            pokemon.getDisplayName(Gts.showPokemonDisplayName).getString(),
                            player.method_5476().getString(), null)));
                }
            } else {
                // Handle Item listing
                class_1799 item = player.method_31548().method_5438(slotOrIndex);

                // An empty stack is refused the same way as a null one.
                if (item == null || item.method_7960()) {
                    player.method_43496(ColorUtil.parse(Utils.formatPlaceholders(
                            Gts.language.getNoItemInHand(), 0.0, null,
                            player.method_5476().getString(), null)));
                    return;
                }

                // The listing keeps its own copy of the stack, made by method_7972, so clearing
                // the inventory slot later does not touch the listed item.
                class_1799 listingItem = item.method_7972();
                ItemListing listing = new ItemListing(player.method_5667(),
                        player.method_5477().getString(), price, listingItem);

                boolean success = Gts.listings.addListing(listing);

                if (success) {
                    // The slot is emptied only after addListing succeeds, so a failed add leaves
                    // the item in the player's inventory.
                    player.method_31548().method_5447(slotOrIndex, class_1799.field_8037);

                    player.method_43496(ColorUtil.parse(Utils.formatPlaceholders(
                            Gts.language.getListingSuccess(), price, listing.getListingName(),
                            player.method_5476().getString(), null)));

                    // Trigger add event
                    GtsEvents.ADD.trigger(new AddEvent(listing, player));

                    // Broadcast if enabled
                    if (Gts.config.isBroadcastListings()) {
                        Utils.broadcastClickable(Utils.formatPlaceholders(
                                Gts.language.getNewListingBroadcast(), price, listing.getListingName(),
                                listing.getSellerName(), null), "/gts " + listing.getId());
                    }

                    // Send to Discord if enabled
                    if (Gts.config.getDiscord().isUseWebhooks()) {
                        Webhook.newListing(listing);
                    }

                    // Refresh the manage listings screen
                    ScreenHelper.openManageListings(player);
                } else {
                    player.method_43496(ColorUtil.parse(Utils.formatPlaceholders(
                            Gts.language.getListingFail(), price, listing.getListingName(),
                            player.method_5476().getString(), null)));
                }
            }
        });
    }
}
