/*
 * Sells one Pokémon, passing true for isPokemon. Its name follows Gts.showPokemonDisplayName at
 * each call, and its icon is built from the Pokémon.
 */
package org.selnonix.gts.Listing;

import com.cobblemon.mod.common.item.PokemonItem;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_2561;

import org.selnonix.gts.Gts;

/**
 * A listed Pokémon, shown by its Pokémon item.
 */
public class PokemonListing extends Listing {
    private final Pokemon listing;

    public PokemonListing(UUID sellerUuid, String sellerName, double price, Pokemon listing) {
        super(sellerUuid, sellerName, price, true);
        this.listing = listing;
    }

    public Pokemon getListing() {
        return listing;
    }

    @Override
    public class_2561 getDisplayName() {
        return listing.getDisplayName(Gts.showPokemonDisplayName);
    }

    @Override
    public class_1799 getIcon() {
        // Makes a Pokémon item of count 1 from the listed Pokémon at each call.
        return PokemonItem.from(listing, 1);
    }
}
