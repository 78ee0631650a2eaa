/*
 * Keeps each player's two-corner block selection in a static map keyed by UUID, which lasts until
 * it is cleared or the server process ends. Setting a corner, directly or through setNextPos,
 * makes the entry if needed, records the player's current world and tells the player the new
 * coordinates. getSelection hands the entry to callers, whose getMin and getMax give the box's
 * corners once both are set.
 */
package me.ralronex.deadmansarena.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Each admin's two-corner block selection, kept in memory, with the world of the last corner set.
 */
public class RegionSelector {
    /**
     * A plain HashMap with no locking; a player's entry exists from the first corner set until
     * clearSelection.
     */
    private static final Map<UUID, Selection> selections = new HashMap<>();

    public static void setPos1(class_3222 player, class_2338 pos) {
        Selection selection = selection(player);
        selection.pos1 = pos;
        player.method_43496(class_2561.method_43470("§aPosition 1 set to " + format(pos)));
    }

    public static void setPos2(class_3222 player, class_2338 pos) {
        Selection selection = selection(player);
        selection.pos2 = pos;
        player.method_43496(class_2561.method_43470("§aPosition 2 set to " + format(pos)));
    }

    /**
     * Sets the first corner that is still missing; with both set, starts a new selection from this
     * corner.
     */
    public static void setNextPos(class_3222 player, class_2338 pos) {
        // Example: clicks at A, B, C give pos1=A and pos2=B, then pos1=C with pos2 cleared. If
        // only pos2 was set through setPos2, the next click fills pos1 and completes the
        // selection.
        Selection selection = selections.get(player.method_5667());
        if (selection == null || selection.pos1 == null) {
            setPos1(player, pos);
        } else if (selection.pos2 == null) {
            setPos2(player, pos);
        } else {
            // Clearing pos2 makes the new selection incomplete until the next call.
            selection.pos2 = null;
            setPos1(player, pos);
        }
    }

    public static void showSelectionInfo(class_3222 player) {
        Selection selection = selections.get(player.method_5667());
        player.method_43496(class_2561.method_43470("§6Region Selection"));
        player.method_43496(class_2561.method_43470("§7Position 1: " + (selection == null || selection.pos1 == null ? "§cNot set" : "§e" + format(selection.pos1))));
        player.method_43496(class_2561.method_43470("§7Position 2: " + (selection == null || selection.pos2 == null ? "§cNot set" : "§e" + format(selection.pos2))));
        // Size and world are shown only when both corners exist, since getMin and getMax need
        // both.
        if (selection != null && selection.isComplete()) {
            player.method_43496(class_2561.method_43470("§7Size: §e" + selection.size()));
            player.method_43496(class_2561.method_43470("§7World: §e" + selection.world));
        }
    }

    public static void clearSelection(class_3222 player) {
        selections.remove(player.method_5667());
        player.method_43496(class_2561.method_43470("§aSelection cleared."));
    }

    /**
     * True only when both corners are set; getSelection may instead return a half-set selection or
     * null.
     */
    public static boolean hasSelection(class_3222 player) {
        Selection selection = selections.get(player.method_5667());
        return selection != null && selection.isComplete();
    }

    public static Selection getSelection(class_3222 player) {
        return selections.get(player.method_5667());
    }

    private static Selection selection(class_3222 player) {
        // The world is overwritten each time a corner is set, so with corners set in two worlds it
        // names only the last one.
        Selection selection = selections.computeIfAbsent(player.method_5667(), id -> new Selection());
        selection.world = player.method_51469().method_27983().method_29177().toString();
        return selection;
    }

    private static String format(class_2338 pos) {
        // Formats the coordinates as x, y, z separated by commas.
        return pos.method_10263() + ", " + pos.method_10264() + ", " + pos.method_10260();
    }

    public static class Selection {
        private class_2338 pos1;
        private class_2338 pos2;
        private String world;

        public boolean isComplete() {
            return pos1 != null && pos2 != null;
        }

        /**
         * Both corners must be set, otherwise this throws NullPointerException. Each axis takes
         * the smaller coordinate, so the corners may be set in either order.
         */
        public class_2338 getMin() {
            return new class_2338(Math.min(pos1.method_10263(), pos2.method_10263()), Math.min(pos1.method_10264(), pos2.method_10264()),
                    Math.min(pos1.method_10260(), pos2.method_10260()));
        }

        public class_2338 getMax() {
            return new class_2338(Math.max(pos1.method_10263(), pos2.method_10263()), Math.max(pos1.method_10264(), pos2.method_10264()),
                    Math.max(pos1.method_10260(), pos2.method_10260()));
        }

        public String getWorld() {
            return world;
        }

        /** Blocks along each axis, both corners included: "10x7x10". */
        String size() {
            // Example: pos1 (9, 64, -3) and pos2 (0, 70, 6) give min (0, 64, -3) and max (9, 70,
            // 6). Then 9-0+1, 70-64+1 and 6+3+1 make 10x7x10.
            class_2338 min = getMin();
            class_2338 max = getMax();
            return (max.method_10263() - min.method_10263() + 1) + "x" + (max.method_10264() - min.method_10264() + 1) + "x"
                    + (max.method_10260() - min.method_10260() + 1);
        }
    }
}
