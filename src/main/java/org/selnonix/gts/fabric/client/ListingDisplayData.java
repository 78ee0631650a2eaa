/*
 * Holds everything a client screen needs to draw one listing and moves it across the network with
 * write and read. The two methods must stay in exact step: each field is written and read back in
 * the same order with matching types, so adding or moving a field in one and not the other
 * misreads everything after it. Optional text goes out as an empty string and comes back as null,
 * and an absent or empty aspect set comes back as null.
 */
package org.selnonix.gts.fabric.client;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_8824;
import net.minecraft.class_9129;

/**
 * Client-side data holder for listing display.
 */

public class ListingDisplayData {
    private final UUID id;
    private final class_1799 icon;
    private final String displayName;
    private final double price;
    private final boolean isPokemon;
    private final String pokemonSpecies;
    private final boolean isShiny;
    private final String gender;
    private final String primaryType;
    private final String secondaryType;
    private final Set<String> aspects;
    private final String ballType;
    private final long endTime;
    private final List<class_2561> tooltipLines;
    private final UUID sellerUuid;
    private final String sellerName;

    public ListingDisplayData(UUID id, class_1799 icon, String displayName, double price,
                              boolean isPokemon, String pokemonSpecies, boolean isShiny, String gender,
                              String primaryType, String secondaryType, Set<String> aspects,
                              String ballType, long endTime, List<class_2561> tooltipLines,
                              UUID sellerUuid, String sellerName) {
        this.id = id;
        this.icon = icon;
        this.displayName = displayName;
        this.price = price;
        this.isPokemon = isPokemon;
        this.pokemonSpecies = pokemonSpecies;
        this.isShiny = isShiny;
        this.gender = gender;
        this.primaryType = primaryType;
        this.secondaryType = secondaryType;
        this.aspects = aspects;
        this.ballType = ballType;
        this.endTime = endTime;
        this.tooltipLines = tooltipLines;
        this.sellerUuid = sellerUuid;
        this.sellerName = sellerName;
    }

    /**
     * Fields are sent in declaration order. tooltipLines must not be null because its size() is
     * called, while the optional strings and the aspect set get substitutes when they are null.
     */
    public void write(class_9129 buf) {
        buf.method_10797(id);
        class_1799.field_49268.encode(buf, icon);
        buf.method_10814(displayName);
        buf.method_52940(price);
        buf.method_52964(isPokemon);
        // For example, a null species goes out as an empty string and read maps it back to null; a
        // species that really is empty also comes back as null.
        buf.method_10814(pokemonSpecies != null ? pokemonSpecies : "");
        buf.method_52964(isShiny);
        buf.method_10814(gender != null ? gender : "");
        buf.method_10814(primaryType != null ? primaryType : "");
        buf.method_10814(secondaryType != null ? secondaryType : "");
        // The count goes first so that read knows how many strings follow; a null set writes 0 and
        // no strings.
        buf.method_53002(aspects != null ? aspects.size() : 0);
        if (aspects != null) {
            for (String aspect : aspects) {
                buf.method_10814(aspect);
            }
        }
        buf.method_10814(ballType != null ? ballType : "");
        buf.method_52974(endTime);

        // Write tooltip lines
        buf.method_53002(tooltipLines.size());
        for (class_2561 line : tooltipLines) {
            class_8824.field_49666.encode(buf, line);
        }

        buf.method_10797(sellerUuid);
        buf.method_10814(sellerName);
    }

    /**
     * Reads the fields in exactly the order that write emits them and rebuilds the object through
     * the constructor.
     */
    public static ListingDisplayData read(class_9129 buf) {
        UUID id = buf.method_10790();
        class_1799 icon = class_1799.field_49268.decode(buf);
        String displayName = buf.method_19772();
        double price = buf.readDouble();
        boolean isPokemon = buf.readBoolean();

        String pokemonSpecies = buf.method_19772();
        // Empty strings become null here and likewise for gender, both types and the ball, which
        // undoes the substitution in write.
        if (pokemonSpecies.isEmpty()) pokemonSpecies = null;

        boolean isShiny = buf.readBoolean();

        String gender = buf.method_19772();
        if (gender.isEmpty()) gender = null;

        String primaryType = buf.method_19772();
        if (primaryType.isEmpty()) primaryType = null;

        String secondaryType = buf.method_19772();
        if (secondaryType.isEmpty()) secondaryType = null;

        int aspectCount = buf.readInt();
        Set<String> aspects = null;
        // A count of zero or less leaves aspects null rather than an empty set, so callers must
        // handle null. For example, an empty set written as count 0 reads back as null.
        if (aspectCount > 0) {
            aspects = new HashSet<>();
            for (int i = 0; i < aspectCount; i++) {
                aspects.add(buf.method_19772());
            }
        }

        String ballType = buf.method_19772();
        if (ballType.isEmpty()) ballType = null;

        long endTime = buf.readLong();

        // Read tooltip lines
        int tooltipCount = buf.readInt();
        // Unlike aspects, the tooltip list is always created, so it is empty rather than null when
        // the count is 0.
        List<class_2561> tooltipLines = new ArrayList<>();
        for (int i = 0; i < tooltipCount; i++) {
            tooltipLines.add(class_8824.field_49666.decode(buf));
        }

        // The seller fields come last, matching their position at the end of write.
        UUID sellerUuid = buf.method_10790();
        String sellerName = buf.method_19772();

        return new ListingDisplayData(id, icon, displayName, price, isPokemon, pokemonSpecies,
                isShiny, gender, primaryType, secondaryType, aspects, ballType, endTime,
                tooltipLines, sellerUuid, sellerName);
    }

    // Getters
    public UUID getId() {
        return id;
    }

    public class_1799 getIcon() {
        return icon;
    }

    public String getDisplayName() {
        return displayName;
    }

    public double getPrice() {
        return price;
    }

    public boolean isPokemon() {
        return isPokemon;
    }

    public String getPokemonSpecies() {
        return pokemonSpecies;
    }

    public boolean isShiny() {
        return isShiny;
    }

    public String getGender() {
        return gender;
    }

    public String getPrimaryType() {
        return primaryType;
    }

    public String getSecondaryType() {
        return secondaryType;
    }

    public Set<String> getAspects() {
        return aspects;
    }

    public String getBallType() {
        return ballType;
    }

    public long getEndTime() {
        return endTime;
    }

    public List<class_2561> getTooltipLines() {
        return tooltipLines;
    }

    public UUID getSellerUuid() {
        return sellerUuid;
    }

    public String getSellerName() {
        return sellerName;
    }
}
