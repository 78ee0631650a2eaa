/*
 * Registers custom armor items and records them in two insertion-ordered maps: four-piece sets
 * keyed by set id, and standalone helmet variants keyed by item id. registerItems creates the
 * chaos set and two extra helmets, all sharing CustomArmorMaterials.CHAOS. Each piece gets its
 * rarity and optional durability from settings and is then registered through register.
 * addItemsToGroup and the read-only getters read these maps, so they see only what was registered
 * before they run.
 */
package harsh.pbgcosmetics.item;

import harsh.pbgcosmetics.Pbgcosmetics;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.minecraft.class_1738;
import net.minecraft.class_1740;
import net.minecraft.class_1741;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1814;
import net.minecraft.class_2378;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

/**
 * Registry layer for custom armor sets.
 */
public class CustomArmorItems {

    /**
     * LinkedHashMap keeps registration order. Creative-menu entries therefore follow the order in
     * which sets were registered, with helmet, chestplate, leggings, boots inside each set.
     */
    private static final Map<String, List<CustomArmorItem>> ARMOR_SETS = new LinkedHashMap<>();
    private static final Map<String, CustomArmorItem> EXTRA_HELMETS = new LinkedHashMap<>();

    public static void registerItems() {
        // A durability of 0 makes settings skip the durability call entirely. Referencing CHAOS
        // here also first initializes CustomArmorMaterials, which registers its material.
        registerArmorSet("chaos", class_1814.field_8904, CustomArmorMaterials.CHAOS, 0);

        // Extra helmet variants sharing the chaos material.
        registerHelmetVariant("chaos_helmet_2", class_1814.field_8904, CustomArmorMaterials.CHAOS, 0);
        registerHelmetVariant("chaos_helmet_3", class_1814.field_8904, CustomArmorMaterials.CHAOS, 0);
    }

    /**
     * Register an extra helmet that does not create a full set.
     */
    public static CustomArmorItem registerHelmetVariant(String id, class_1814 rarity) {
        // This convenience overload uses class_1740.field_21977 as the material and 37 as the
        // durability. That value is positive, so settings applies it.
        return registerHelmetVariant(id, rarity, class_1740.field_21977, 37);
    }

    public static CustomArmorItem registerHelmetVariant(String id, class_1814 rarity, class_6880<class_1741> material, int durability) {
        CustomArmorItem helmet = register(id, new CustomArmorItem(material, class_1738.class_8051.field_41934, settings(rarity, class_1738.class_8051.field_41934, durability)));
        EXTRA_HELMETS.put(id, helmet);
        return helmet;
    }

    /**
     * Register helmet, chestplate, leggings, and boots with the same armor material.
     * Example id: "chaos" -> chaos_helmet, chaos_chestplate, chaos_leggings, chaos_boots.
     */
    public static List<CustomArmorItem> registerArmorSet(String id, class_1814 rarity) {
        return registerArmorSet(id, rarity, class_1740.field_21977, 37);
    }

    public static List<CustomArmorItem> registerArmorSet(String id, class_1814 rarity, class_6880<class_1741> material, int durability) {
        // Ids are suffixed from the set id: "chaos" yields chaos_helmet, chaos_chestplate,
        // chaos_leggings and chaos_boots. Each piece passes its armor type both to the item and to
        // settings, so durability is derived for that same piece.
        CustomArmorItem helmet = register(id + "_helmet", new CustomArmorItem(material, class_1738.class_8051.field_41934, settings(rarity, class_1738.class_8051.field_41934, durability)));
        CustomArmorItem chestplate = register(id + "_chestplate", new CustomArmorItem(material, class_1738.class_8051.field_41935, settings(rarity, class_1738.class_8051.field_41935, durability)));
        CustomArmorItem leggings = register(id + "_leggings", new CustomArmorItem(material, class_1738.class_8051.field_41936, settings(rarity, class_1738.class_8051.field_41936, durability)));
        CustomArmorItem boots = register(id + "_boots", new CustomArmorItem(material, class_1738.class_8051.field_41937, settings(rarity, class_1738.class_8051.field_41937, durability)));

        // List.of gives an immutable list in fixed helmet, chestplate, leggings, boots order.
        // Registering the same set id again replaces the stored list.
        List<CustomArmorItem> pieces = List.of(helmet, chestplate, leggings, boots);
        ARMOR_SETS.put(id, pieces);
        Pbgcosmetics.LOGGER.info("Registered custom armor set: {}", id);
        return pieces;
    }

    private static class_1792.class_1793 settings(class_1814 rarity, class_1738.class_8051 type, int durability) {
        class_1792.class_1793 properties = new class_1792.class_1793().method_7894(rarity).method_7889(1);
        // Only a positive durability is applied, converted per piece by type.method_56690. A value
        // of 0 or below leaves the settings with only the rarity and the method_7889(1) call.
        return durability > 0 ? properties.method_7895(type.method_56690(durability)) : properties;
    }

    private static <T extends class_1792> T register(String id, T item) {
        return class_2378.method_10230(class_7923.field_41178, Pbgcosmetics.id(id), item);
    }

    public static void addItemsToGroup(FabricItemGroupEntries entries) {
        // Sets come first, then extra helmets, so chaos_helmet_2 and chaos_helmet_3 follow the
        // four chaos pieces.
        ARMOR_SETS.values().forEach(set -> set.forEach(item -> entries.method_45420(new class_1799(item))));
        EXTRA_HELMETS.values().forEach(item -> entries.method_45420(new class_1799(item)));
    }

    /**
     * These are unmodifiable views, not copies. Callers cannot change the maps, but later
     * registrations still show through a view obtained earlier.
     */
    public static Map<String, List<CustomArmorItem>> getArmorSets() {
        return Collections.unmodifiableMap(ARMOR_SETS);
    }

    public static Map<String, CustomArmorItem> getExtraHelmets() {
        return Collections.unmodifiableMap(EXTRA_HELMETS);
    }
}
