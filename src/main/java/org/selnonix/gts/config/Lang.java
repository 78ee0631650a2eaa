/*
 * Holds every player-facing message as a field whose initial value is the default text, each read
 * through its own getter, with no setters. Placeholders stay literal text until a caller runs the
 * message through Utils.formatPlaceholders, and one given a null value is left in the message as
 * written.
 */
package org.selnonix.gts.config;

/**
 * The station's messages, read from config/gts/lang.json, in MiniMessage tags. Utils.formatPlaceholders
 * fills in {price}, {listing}, {seller}, {buyer} and {max_listings}.
 */
public class Lang {
    private String cancelListingInventoryFull = "<red>Your inventory is full: make room before cancelling {listing}.</red>";
    private String cancelListing = "<yellow>The listing of {listing} by {seller} was cancelled.</yellow>";
    /**
     * {max_listings} is filled only by the formatPlaceholders overload that takes maxListings; the
     * one without it leaves the placeholder in the text.
     */
    private String maximumListings = "<red>You have reached your limit of {max_listings} listings.</red>";
    /**
     * Has no placeholders, so formatting returns it unchanged.
     */
    private String noPokemonInSlot = "<red>There is no Pokémon in that slot.</red>";
    private String onlyOnePokemonInParty = "<red>You cannot list the only Pokémon in your party.</red>";
    /**
     * The $ is literal text before {price}: a price of 1500 reads "$1,500" once formatted.
     */
    private String listingSuccess = "<green>You listed {listing} for ${price}.</green>";
    private String listingFail = "<red>{listing} could not be listed.</red>";
    private String noItemInHand = "<red>There is no item in that slot.</red>";
    private String newListingBroadcast = "<aqua>{seller} listed {listing} on the GTS! Click to view it.</aqua>";
    private String insufficientInventorySpace = "<red>You have no room in your inventory for {listing}.</red>";
    private String insufficientFunds = "<red>You cannot afford {listing}.</red>";
    /**
     * Addressed to the buyer and naming the seller, where listingBought is the seller's side and
     * names the buyer.
     */
    private String purchaseMessageBuyer = "<green>You bought {listing} from {seller}.</green>";
    /**
     * Names the buyer, so it needs a non-null buyer value or {buyer} shows as written.
     */
    private String listingBought = "<green>{buyer} bought your {listing}.</green>";
    private String returnListingInventoryFull = "<red>Your inventory is full: make room to reclaim {listing}.</red>";
    private String returnListingSuccess = "<green>{listing} was returned to you.</green>";
    private String returnListingFail = "<red>{listing} could not be returned to you.</red>";

    public String getCancelListingInventoryFull() {
        return cancelListingInventoryFull;
    }

    public String getCancelListing() {
        return cancelListing;
    }

    public String getMaximumListings() {
        return maximumListings;
    }

    public String getNoPokemonInSlot() {
        return noPokemonInSlot;
    }

    public String getOnlyOnePokemonInParty() {
        return onlyOnePokemonInParty;
    }

    public String getListingSuccess() {
        return listingSuccess;
    }

    public String getListingFail() {
        return listingFail;
    }

    public String getNoItemInHand() {
        return noItemInHand;
    }

    public String getNewListingBroadcast() {
        return newListingBroadcast;
    }

    public String getInsufficientInventorySpace() {
        return insufficientInventorySpace;
    }

    public String getInsufficientFunds() {
        return insufficientFunds;
    }

    public String getPurchaseMessageBuyer() {
        return purchaseMessageBuyer;
    }

    public String getListingBought() {
        return listingBought;
    }

    public String getReturnListingInventoryFull() {
        return returnListingInventoryFull;
    }

    public String getReturnListingSuccess() {
        return returnListingSuccess;
    }

    public String getReturnListingFail() {
        return returnListingFail;
    }
}
