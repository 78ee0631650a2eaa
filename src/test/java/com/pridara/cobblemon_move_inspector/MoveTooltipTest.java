/*
 * Checks the move tooltip: a battle verb sets the foe and its types, a tooltip verb hovers a move
 * described on one line, and the drawn texts and textures are read back. Effectiveness comes from
 * the move's type against the first foe's types, multiplied over both of them.
 */
package com.pridara.cobblemon_move_inspector;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;

import host.Host;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The host applies no mixins: its tooltip verb draws the hovered tile, then runs the mixin's render injection. */
class MoveTooltipTest {
    @BeforeAll
    static void start() throws Exception {
        Host.start("Steve");
    }

    /**
     * Clears the output first so only these lines' output comes back; unlike DaycareTest's helper
     * it does not split at newlines.
     */
    static String run(String... lines) {
        Host.lines.clear();
        for (String line : lines) {
            Host.line(line);
        }
        return String.join("\n", new ArrayList<>(Host.lines));
    }

    @Test
    void hoveredMoveShowsItsStatsDescriptionAndEffectivenessAgainstTheFirstFoe() {
        String shown = run("battle charizard fire flying", "tooltip thunderbolt electric special 90 100 normal 10");
        // The line's three numbers reappear as drawn text, the last two as percentages; Electric
        // against Fire and Flying is 1 × 2, so 2.00x and Super Effective.
        for (String part : new String[] {"text 81,102: 90", "text 69,118: 100%", "text 75,135: 10%", "cobblemon.move.thunderbolt.desc",
                "battle/super_effective_icon.png", "Super Effective", "2.00x"}) {
            assertTrue(shown.contains(part), part + " in\n" + shown);
        }
        // Each of these lines draws the status texture and no effectiveness row.
        for (String noRow : new String[] {"thunderwave electric status 0 90 normal", "bide normal physical 0 0 self"}) {
            String without = run("tooltip " + noRow);
            assertTrue(without.contains("move_tooltip_status.png") && !without.contains("Effective"), without);
        }
    }

    @Test
    void chartGivesImmunityOverWeaknessAndMultipliesTwoTypes() {
        run("battle gastrodon water ground");
        // Ground's immunity zeroes the product, so Water's weakness to Electric is lost: 2 × 0 =
        // 0.00x.
        assertTrue(run("tooltip thunderbolt electric special 90 100 normal").contains("Has No Effect\ntext 188,138: 0.00x"));
        // Grass doubles against both Water and Ground: 2 × 2 = 4.00x.
        assertTrue(run("tooltip gigadrain grass special 75 100 normal").contains("Extremely Effective\ntext 188,138: 4.00x"));
        run("battle volcarona bug fire");
        // Bug and Fire both resist Grass: 0.5 × 0.5 = 0.25x.
        assertTrue(run("tooltip grassknot grass special 0 100 normal").contains("Mostly Ineffective\ntext 188,138: 0.25x"));
        // Bug resists Fighting and Fire is neutral: 0.5 × 1 = 0.50x.
        assertTrue(run("tooltip aurasphere fighting special 80 0 any").contains("Not Very Effective\ntext 188,138: 0.50x"));
    }
}
