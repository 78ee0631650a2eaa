package org.selnonix.gts.api;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;

import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_3222;

import org.selnonix.gts.Gts;
import org.selnonix.gts.Listing.ItemListing;
import org.selnonix.gts.Listing.Listing;
import org.selnonix.gts.Listing.PokemonListing;
import org.selnonix.gts.api.economy.GtsEconomyProvider;
import org.selnonix.gts.api.event.GtsEvents;
import org.selnonix.gts.api.event.events.AddEvent;
import org.selnonix.gts.discord.Webhook;
import org.selnonix.gts.util.Utils;

/**
 * What the station does with listings: put them up, take them down, give them back and sell them.
 */
public class GtsAPI {

    /**
     * Lists the Pokémon in that party slot: it leaves the party, ADD fires, and the listing is
     * broadcast and posted as the config says. False when the listing cannot be added.
     */
    public static boolean addListing(PokemonListing listing, class_3222 player, int slot) {
        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
        if (!Gts.listings.addListing(listing)) {
            return false;
        }
        party.remove(party.get(slot));
        GtsEvents.ADD.trigger(new AddEvent(listing, player));
        if (Gts.config.isBroadcastListings()) {
            Utils.broadcastClickable(Utils.formatPlaceholders(Gts.language.getNewListingBroadcast(), listing.getPrice(),
                    listing.getListingName(), listing.getSellerName(), null), "/gts " + listing.getId());
        }
        if (Gts.config.getDiscord().isUseWebhooks()) {
            Webhook.newListing(listing);
        }
        return true;
    }

    /**
     * Takes the listing down without its seller at hand: it goes to the seller's expired listings,
     * to be reclaimed.
     */
    public static void cancelListing(Listing listing) {
        if (Gts.listings.removeListing(listing)) {
            Gts.listings.addExpiredListing(listing);
        }
    }

    /**
     * Takes the listing down and gives it back to its seller; what does not fit waits among their
     * expired listings.
     */
    public static void cancelAndReturnListing(class_3222 player, Listing listing) {
        if (Gts.listings.removeListing(listing) && !give(player, listing)) {
            Gts.listings.addExpiredListing(listing);
        }
    }

    public static boolean hasEnoughFunds(UUID player, double amount) {
        return GtsEconomyProvider.getHighestEconomy().balance(player) >= amount;
    }

    /**
     * Gives an expired listing back to its seller. False, keeping it expired, when it does not fit.
     */
    public static boolean returnListing(class_3222 player, Listing listing) {
        if (!Gts.listings.removeExpiredListing(listing)) {
            return false;
        }
        if (!give(player, listing)) {
            Gts.listings.addExpiredListing(listing);
            return false;
        }
        return true;
    }

    /**
     * The buyer pays the seller the price and gets the Pokémon or item; the sale goes into the
     * buyer's history. Throws, with the reason, when the buyer cannot pay or the listing is gone.
     */
    public static void sale(UUID sellerUuid, class_3222 buyer, Listing listing) {
        GtsEconomyProvider economy = GtsEconomyProvider.getHighestEconomy();
        if (!Gts.listings.removeListing(listing)) {
            throw new IllegalStateException("This listing is no longer available.");
        }
        if (!economy.withdraw(buyer.method_5667(), listing.getPrice())) {
            Gts.listings.addListing(listing);
            throw new IllegalStateException("You do not have enough money.");
        }
        if (!give(buyer, listing)) {
            economy.deposit(buyer.method_5667(), listing.getPrice());
            Gts.listings.addListing(listing);
            throw new IllegalStateException("You do not have enough space.");
        }
        economy.deposit(sellerUuid, listing.getPrice());
        Gts.history.addSale(listing, buyer);
    }

    /**
     * A Pokémon goes into the party, or the PC when the party is full; an item into the inventory.
     */
    private static boolean give(class_3222 player, Listing listing) {
        if (listing instanceof PokemonListing pokemonListing) {
            return Cobblemon.INSTANCE.getStorage().getParty(player).add(pokemonListing.getListing())
                    || Cobblemon.INSTANCE.getStorage().getPC(player).add(pokemonListing.getListing());
        }
        class_1799 stack = ((ItemListing) listing).getListing().method_7972();
        int count = stack.method_7947();
        boolean given = player.method_31548().method_7394(stack);
        // Insertion answers false when only part of the stack went in; that part stays and the rest
        // drops at the player's feet.
        if (!given && stack.method_7947() < count) {
            player.method_7328(stack, false);
            given = true;
        }
        return given;
    }
}
