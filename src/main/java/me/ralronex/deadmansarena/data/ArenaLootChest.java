package me.ralronex.deadmansarena.data;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class ArenaLootChest {
    private final List<class_1799> storedRewards;

    public ArenaLootChest() {
        this.storedRewards = new ArrayList<>();
    }

    /**
     * Add a single reward item to the chest
     */
    public void addReward(class_1799 reward) {
        // Null stacks and ones for which method_7960 returns true are ignored. Everything else is
        // stored as a copy, so later changes to the caller's stack do not alter the chest.
        if (reward != null && !reward.method_7960()) {
            storedRewards.add(reward.method_7972()); // Create a copy to prevent reference issues
        }
    }

    public void addRewards(List<class_1799> rewards) {
        for (class_1799 reward : rewards) {
            addReward(reward);
        }
    }

    public void giveRewardsToPlayer(class_3222 player) {
        if (storedRewards.isEmpty()) {
            player.method_43496(class_2561.method_43470("§eYour arena chest is empty."));
            return;
        }

        int rewardCount = 0;
        // Every stored reward is counted, whether it went into the inventory or was dropped at the
        // player.
        for (class_1799 reward : storedRewards) {
            // Try to add to inventory
            if (player.method_31548().method_7394(reward)) {
                rewardCount++;
            } else {
                // Drop item if inventory is full
                player.method_7328(reward, false);
                rewardCount++;
            }
        }

        // The chest is emptied only after every reward has been handed out, so a later call
        // reports an empty chest rather than giving items twice.
        player.method_43496(class_2561.method_43470("§aReceived " + rewardCount + " rewards from your arena chest!"));

        // Clear stored rewards after giving them to the player
        storedRewards.clear();
    }

    public List<class_1799> getStoredRewards() {
        // The returned list is new, but its stacks are the same objects held by the chest.
        return new ArrayList<>(storedRewards);
    }

    public boolean isEmpty() {
        return storedRewards.isEmpty();
    }

    public int getRewardCount() {
        return storedRewards.size();
    }
}
