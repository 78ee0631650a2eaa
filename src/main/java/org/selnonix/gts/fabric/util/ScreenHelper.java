package org.selnonix.gts.fabric.util;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.selnonix.gts.Gts;
import org.selnonix.gts.Listing.ItemListing;
import org.selnonix.gts.Listing.Listing;
import org.selnonix.gts.Listing.PokemonListing;
import org.selnonix.gts.api.economy.GtsEconomyProvider;
import org.selnonix.gts.fabric.client.ItemSlotData;
import org.selnonix.gts.fabric.client.ListingDisplayData;
import org.selnonix.gts.fabric.client.PokemonSlotData;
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
import org.selnonix.gts.history.ItemHistoryItem;
import org.selnonix.gts.history.PlayerHistory;

public class ScreenHelper {

    /**
     * Converts a list of Listing objects to ListingDisplayData objects.
     * @param listings The listings to convert.
     * @return List of ListingDisplayData objects.
     */
    private static List<ListingDisplayData> convertToDisplayData(List<Listing> listings) {
        // Builds one display entry per listing, keeping the input order.
        List<ListingDisplayData> displayData = new ArrayList<>();

        for (Listing listing : listings) {
            List<class_2561> tooltipLines = new ArrayList<>();
            // The tooltip starts with the display name as its only line.
            tooltipLines.add(listing.getDisplayName());

            // Extract Pokemon-specific data if applicable
            String pokemonSpecies = null;
            boolean isShiny = false;
            String gender = null;
            String primaryType = null;
            String secondaryType = null;
            Set<String> aspects = null;
            String ballType = null;
            
            if (listing.isPokemon()) {
                PokemonListing pkListing = (PokemonListing) listing;
                pokemonSpecies = pkListing.getListing().getSpecies().getName();
                aspects = pkListing.getListing().getAspects();
                isShiny = pkListing.getListing().getShiny();
                gender = pkListing.getListing().getGender().toString();
                
                // Extract Pokemon types
                Iterable<ElementalType> typesIterable = pkListing.getListing().getTypes();
                List<ElementalType> typesList = new ArrayList<>();
                typesIterable.forEach(typesList::add);
                
                // A listing with no types leaves both type fields null. A single type leaves only
                // the secondary type null. Types past the second are dropped.
                if (!typesList.isEmpty()) {
                    primaryType = typesList.get(0).getName();
                    if (typesList.size() > 1) {
                        secondaryType = typesList.get(1).getName();
                    }
                }
                
                ballType = pkListing.getListing().getCaughtBall().getName().method_12832();
            }

            // The arguments are positional, so their order must match the ListingDisplayData
            // constructor.
            displayData.add(new ListingDisplayData(
                    listing.getId(),
                    listing.getIcon(),
                    listing.getDisplayName().getString(), // Convert Text to String
                    listing.getPrice(),
                    listing.isPokemon(),
                    pokemonSpecies,
                    isShiny,
                    gender,
                    primaryType,
                    secondaryType,
                    aspects,
                    ballType,
                    listing.getEndTime(),
                    tooltipLines,
                    listing.getSellerUuid(),
                    listing.getSellerName()
            ));
        }

        return displayData;
    }

    /**
     * Opens the All Listings screen for a player.
     * @param player The player to open the screen for.
     */
    public static void openAllListings(class_3222 player) {
        // Sends the screen packet first. The history and stats packets that follow refer back to
        // entries by listing id.
        List<Listing> listings = Gts.listings.getListings();
        List<ListingDisplayData> displayData = convertToDisplayData(listings);
        // The balance is read from the highest-ranked economy by the player's UUID, and is sent
        // once with the screen.
        double playerBalance = GtsEconomyProvider.getHighestEconomy().balance(player.method_5667());
        ServerPlayNetworking.send(player, new OpenGtsScreenPacket("all", displayData, playerBalance));
        
        // Send item sales history for all items
        sendItemSalesHistory(player, listings);
        
        // Send Pokemon stats for all Pokemon listings
        sendPokemonStats(player, listings);
    }

    /**
     * Opens the Pokemon Listings screen for a player.
     * @param player The player to open the screen for.
     * @param sortType The sort type to use.
     */
    public static void openPokemonListings(class_3222 player, String sortType) {
        // Copied into a new list so the conversion and the stats pass both walk this snapshot.
        List<Listing> pokemonListings = new ArrayList<>(Gts.listings.getPokemonListings());
        List<ListingDisplayData> displayData = convertToDisplayData(pokemonListings);
        double playerBalance = GtsEconomyProvider.getHighestEconomy().balance(player.method_5667());
        ServerPlayNetworking.send(player, new OpenPokemonListingsPacket(sortType, displayData, playerBalance));
        
        // Send Pokemon stats for all Pokemon listings
        sendPokemonStats(player, pokemonListings);
    }

    /**
     * Opens the Item Listings screen for a player.
     * @param player The player to open the screen for.
     * @param sortType The sort type to use.
     */
    public static void openItemListings(class_3222 player, String sortType) {
        // Copied into a new list so the conversion and the history pass both walk this snapshot.
        List<Listing> itemListings = new ArrayList<>(Gts.listings.getItemListings());
        List<ListingDisplayData> displayData = convertToDisplayData(itemListings);
        double playerBalance = GtsEconomyProvider.getHighestEconomy().balance(player.method_5667());
        ServerPlayNetworking.send(player, new OpenItemListingsPacket(sortType, displayData, playerBalance));
        
        // Send item sales history for all items
        sendItemSalesHistory(player, itemListings);
    }

    /**
     * Opens the Single Listing screen for a player.
     * @param player The player to open the screen for.
     * @param listingId The ID of the listing to view.
     */
    public static void openSingleListing(class_3222 player, UUID listingId) {
        // Active listings are checked first. The expired lookup runs only when no active listing
        // has this id.
        Listing listing = Gts.listings.getActiveListingById(listingId);

        if (listing == null) {
            listing = Gts.listings.getExpiredListingById(listingId);
        }

        // If neither lookup finds the listing, nothing is sent and no screen opens.
        if (listing != null) {
            // This builds the same fields as convertToDisplayData, so the single view matches list
            // entries. A change to one needs the same change in the other.
            List<class_2561> tooltipLines = new ArrayList<>();
            tooltipLines.add(listing.getDisplayName());

            // Extract Pokemon-specific data if applicable
            String pokemonSpecies = null;
            boolean isShiny = false;
            String gender = null;
            String primaryType = null;
            String secondaryType = null;
            Set<String> aspects = null;
            String ballType = null;
            
            if (listing.isPokemon()) {
                PokemonListing pkListing = (PokemonListing) listing;
                pokemonSpecies = pkListing.getListing().getSpecies().getName();
                aspects = pkListing.getListing().getAspects();
                isShiny = pkListing.getListing().getShiny();
                gender = pkListing.getListing().getGender().toString();
                
                // Extract Pokemon types
                Iterable<ElementalType> typesIterable = pkListing.getListing().getTypes();
                List<ElementalType> typesList = new ArrayList<>();
                typesIterable.forEach(typesList::add);
                
                if (!typesList.isEmpty()) {
                    primaryType = typesList.get(0).getName();
                    if (typesList.size() > 1) {
                        secondaryType = typesList.get(1).getName();
                    }
                }
                
                ballType = pkListing.getListing().getCaughtBall().getName().method_12832();
            }

            ListingDisplayData displayData = new ListingDisplayData(
                    listing.getId(),
                    listing.getIcon(),
                    listing.getDisplayName().getString(), // Convert Text to String
                    listing.getPrice(),
                    listing.isPokemon(),
                    pokemonSpecies,
                    isShiny,
                    gender,
                    primaryType,
                    secondaryType,
                    aspects,
                    ballType,
                    listing.getEndTime(),
                    tooltipLines,
                    listing.getSellerUuid(),
                    listing.getSellerName()
            );

            ServerPlayNetworking.send(player, new OpenSingleListingPacket(displayData));
        }
    }

    /**
     * Opens the Manage Listings screen for a player.
     * @param player The player to open the screen for.
     */
    public static void openManageListings(class_3222 player) {
        List<Listing> playerListings = new ArrayList<>(Gts.listings.getListingsByPlayer(player.method_5667()));
        List<ListingDisplayData> displayData = convertToDisplayData(playerListings);
        
        // Get expired listings of the player
        List<Listing> expiredListings = Gts.listings.getExpiredListingsOfPlayer(player.method_5667());
        // A null result for expired listings becomes an empty list, so the packet never carries
        // null.
        List<ListingDisplayData> expiredDisplayData = expiredListings != null ? 
            convertToDisplayData(expiredListings) : new ArrayList<>();
        
        // Gather player's Pokemon party data
        List<PokemonSlotData> pokemonParty = new ArrayList<>();
        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
        // Party slots are walked through the gappy list, so empty slots keep their positions. The
        // slot index i is sent, so the client refers to the real party slot.
        for (int i = 0; i < party.size(); i++) {
            Pokemon pokemon = party.toGappyList().get(i);
            if (pokemon != null) {
                pokemonParty.add(new PokemonSlotData(
                    pokemon.getSpecies().getName(),
                    pokemon.getDisplayName(Gts.showPokemonDisplayName).getString(),
                    pokemon.getLevel(),
                    i,
                    pokemon.getShiny(),
                    pokemon.getGender().toString(),
                    pokemon.getAspects()
                ));
            }
        }
        
        // Gather player's inventory data (main inventory and hotbar)
        List<ItemSlotData> inventory = new ArrayList<>();
        // Slots 0 to 35 are read. Empty stacks are skipped, but each kept stack carries its
        // original slot index.
        for (int i = 0; i < 36; i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (!stack.method_7960()) {
                inventory.add(new ItemSlotData(stack, i));
            }
        }
        
        double playerBalance = GtsEconomyProvider.getHighestEconomy().balance(player.method_5667());
        
        // Get max listings from permissions
        int maxListings = Gts.permissions.getMaxListings(player, Gts.config.getMaxListingsPerPlayer());
        
        ServerPlayNetworking.send(player, new OpenManageListingsPacket(displayData, expiredDisplayData, 
            pokemonParty, inventory, playerBalance, maxListings));
    }

    /**
     * Opens the Expired Listings screen for a player.
     * @param player The player to open the screen for.
     */
    public static void openExpiredListings(class_3222 player) {
        List<Listing> expiredListings = Gts.listings.getExpiredListingsOfPlayer(player.method_5667());
        // A null result becomes an empty list, so the screen opens with no entries rather than
        // failing.
        List<ListingDisplayData> displayData = expiredListings != null ? 
            convertToDisplayData(expiredListings) : new ArrayList<>();
        ServerPlayNetworking.send(player, new OpenExpiredListingsPacket(displayData));
    }

    /**
     * Opens the History screen for a player.
     * @param player The player to open the screen for.
     */
    public static void openHistory(class_3222 player) {
        ServerPlayNetworking.send(player, new OpenHistoryPacket());
    }

    /**
     * Opens the Filtered Listings screen for a player.
     * @param player The player to open the screen for.
     * @param searchTerm The search term to filter by.
     */
    public static void openFilteredListings(class_3222 player, String searchTerm) {
        ServerPlayNetworking.send(player, new OpenFilteredListingsPacket(searchTerm));
    }

    /**
     * Sends item sales history data to the client for item listings.
     * Gathers the 5 most recent sales of each item from player history.
     * @param player The player to send data to.
     * @param listings The listings to gather history for.
     */
    private static void sendItemSalesHistory(class_3222 player, List<Listing> listings) {
        // Pokemon listings are skipped. Each item listing gets its own packet.
        for (Listing listing : listings) {
            if (!listing.isPokemon()) {
                ItemListing itemListing = (ItemListing) listing;
                class_1799 itemStack = itemListing.getListing();
                
                // Gather sales data from all player histories
                List<ItemSalesHistoryPacket.SaleData> salesData = new ArrayList<>();
                
                // Every player's history is scanned for each item listing, so the cost grows with
                // listings times recorded sales.
                for (PlayerHistory h : Gts.history.getHistory().values()) {
                    for (ItemHistoryItem item : h.getItemListings()) {
                        // A sale counts when its stack matches the listed stack under this
                        // comparison. The quantity sent is the sold stack's own count.
                        if (class_1799.method_7984(item.getListing(), itemStack)) {
                            salesData.add(new ItemSalesHistoryPacket.SaleData(
                                item.getListing().method_7947(),
                                item.getPrice(),
                                item.getSoldDate()
                            ));
                        }
                    }
                }
                
                // Sort by sold date (most recent first) and keep the 5 most recent
                salesData.sort((a, b) -> Long.compare(b.soldDate(), a.soldDate()));
                // Sorting is newest first, so keeping the head keeps the newest. Seven matching
                // sales leave the five newest. A packet is still sent when no sale matched, with
                // an empty list.
                if (salesData.size() > 5) {
                    salesData = salesData.subList(0, 5);
                }
                
                // Send to client
                ServerPlayNetworking.send(player, new ItemSalesHistoryPacket(listing.getId(), salesData));
            }
        }
    }

    /**
     * Sends Pokemon stats data to the client for Pokemon listings.
     * @param player The player to send data to.
     * @param listings The listings to gather stats for.
     */
    private static void sendPokemonStats(class_3222 player, List<Listing> listings) {
        // One stats packet is sent per Pokemon listing. Item listings are skipped.
        for (Listing listing : listings) {
            if (listing.isPokemon()) {
                PokemonListing pokemonListing = (PokemonListing) listing;
                Pokemon pokemon = pokemonListing.getListing();
                
                // Extract IV values
                int hpIv = pokemon.getIvs().get(Stats.HP) != null ? pokemon.getIvs().get(Stats.HP) : 0;
                int atkIv = pokemon.getIvs().get(Stats.ATTACK) != null ? pokemon.getIvs().get(Stats.ATTACK) : 0;
                int defIv = pokemon.getIvs().get(Stats.DEFENCE) != null ? pokemon.getIvs().get(Stats.DEFENCE) : 0;
                int spAtkIv = pokemon.getIvs().get(Stats.SPECIAL_ATTACK) != null ? pokemon.getIvs().get(Stats.SPECIAL_ATTACK) : 0;
                int spDefIv = pokemon.getIvs().get(Stats.SPECIAL_DEFENCE) != null ? pokemon.getIvs().get(Stats.SPECIAL_DEFENCE) : 0;
                int speedIv = pokemon.getIvs().get(Stats.SPEED) != null ? pokemon.getIvs().get(Stats.SPEED) : 0;
                
                // Extract EV values
                int hpEv = pokemon.getEvs().get(Stats.HP) != null ? pokemon.getEvs().get(Stats.HP) : 0;
                int atkEv = pokemon.getEvs().get(Stats.ATTACK) != null ? pokemon.getEvs().get(Stats.ATTACK) : 0;
                int defEv = pokemon.getEvs().get(Stats.DEFENCE) != null ? pokemon.getEvs().get(Stats.DEFENCE) : 0;
                int spAtkEv = pokemon.getEvs().get(Stats.SPECIAL_ATTACK) != null ? pokemon.getEvs().get(Stats.SPECIAL_ATTACK) : 0;
                int spDefEv = pokemon.getEvs().get(Stats.SPECIAL_DEFENCE) != null ? pokemon.getEvs().get(Stats.SPECIAL_DEFENCE) : 0;
                int speedEv = pokemon.getEvs().get(Stats.SPEED) != null ? pokemon.getEvs().get(Stats.SPEED) : 0;
                
                // Extract nature and ability
                String nature = class_2561.method_43471(pokemon.getNature().getDisplayName()).getString();
                String ability = class_2561.method_43471(pokemon.getAbility().getDisplayName()).getString();
                
                // Create stats object
                PokemonStatsPacket.PokemonStats stats = new PokemonStatsPacket.PokemonStats(
                    hpIv, atkIv, defIv, spAtkIv, spDefIv, speedIv,
                    hpEv, atkEv, defEv, spAtkEv, spDefEv, speedEv,
                    nature, ability
                );
                
                // Send to client
                ServerPlayNetworking.send(player, new PokemonStatsPacket(listing.getId(), stats));
            }
        }
    }
}
