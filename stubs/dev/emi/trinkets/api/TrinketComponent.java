// Stand-in for Trinkets' TrinketComponent: an entity's trinket inventories by group, then slot name.
package dev.emi.trinkets.api;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TrinketComponent {
    private final Map<String, Map<String, TrinketInventory>> inventory = new LinkedHashMap<>();

    public TrinketComponent(List<SlotType> slots) {
        for (SlotType slot : slots) {
            inventory.computeIfAbsent(slot.getGroup(), group -> new LinkedHashMap<>()).put(slot.getName(), new TrinketInventory(slot));
        }
    }

    public Map<String, Map<String, TrinketInventory>> getInventory() {
        return inventory;
    }
}
