// Stand-in for Trinkets' SlotReference: one place in a trinket inventory.
package dev.emi.trinkets.api;

public record SlotReference(TrinketInventory inventory, int index) {
}
