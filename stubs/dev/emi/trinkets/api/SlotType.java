// Stand-in for Trinkets' SlotType: a trinket slot's group, name and how many stacks it holds.
package dev.emi.trinkets.api;

public class SlotType {
    private final String group;
    private final String name;
    private final int amount;

    public SlotType(String group, String name, int amount) {
        this.group = group;
        this.name = name;
        this.amount = amount;
    }

    public String getGroup() {
        return group;
    }

    public String getName() {
        return name;
    }

    public int getAmount() {
        return amount;
    }
}
