/*
 * Uses cosmetic items on the server and reads back the player's hands and trinket slots through
 * the inventory console line, covering hats, sanguine pieces, capes and offhand cosmetics. Each
 * test switches to its own player name so equipment doesn't carry over between tests.
 */
package harsh.pbgcosmetics;

import static harsh.pbgcosmetics.RegistrationTest.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

import harsh.pbgcosmetics.item.CosmeticItems;
import host.Host;
import net.minecraft.class_1268;
import net.minecraft.class_1799;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** One player each, so the trinket slots start empty. */
class EquippingTest {
    @BeforeAll
    static void start() throws Exception {
        Host.start("Steve");
    }

    @Test
    void aHatGoesIntoItsCosmeticSlotThenSwapsWithTheWornOne() {
        // Using the hat from the main hand moves it into head/cosmetic and leaves the hand empty.
        assertEquals("hand: 0 minecraft:air\noffhand: 0 minecraft:air\ntrinket head/cosmetic: 1 chaos_additions:pokemon_hat",
                run("as Hat", "give chaos_additions:pokemon_hat", "use", "inventory"));
        // A second hat takes the cosmetic slot and hands back the one that was worn.
        assertEquals("hand: 1 chaos_additions:pokemon_hat\noffhand: 0 minecraft:air\ntrinket head/cosmetic: 1 chaos_additions:cowboy_hat",
                run("give chaos_additions:cowboy_hat", "use", "inventory"));
    }

    @Test
    void sanguinePiecesGoToTheirOwnGroupAndNotFromTheOffHand() {
        // The leggings are equipped at once, while the chestplate stays in hand for the last
        // check.
        run("as Robe", "give chaos_additions:sanguine_leggings_blue", "use", "give chaos_additions:sanguine_chestplate");
        // The first cosmetic, the pokemon hat, goes straight into the off hand so that "use
        // offhand" has a cosmetic to try.
        Host.server().method_3760().method_14566("Robe").method_6122(class_1268.field_5810, new class_1799(CosmeticItems.getFirstCosmetic()));
        // The hat stays in the off hand and the leggings keep their slot, so using from the off
        // hand equips nothing here.
        assertEquals("hand: 1 chaos_additions:sanguine_chestplate\noffhand: 1 chaos_additions:pokemon_hat\n"
                + "trinket legs/cosmetic: 1 chaos_additions:sanguine_leggings_blue", run("use offhand", "inventory"));
        // The third line of the inventory output shows the chestplate in its own chest/cosmetic
        // slot.
        assertEquals("trinket chest/cosmetic: 1 chaos_additions:sanguine_chestplate", run("use", "inventory").lines().skip(2).findFirst().orElse(""));
    }

    @Test
    void aCapeGoesToBackCape() {
        assertEquals("hand: 0 minecraft:air\noffhand: 0 minecraft:air\ntrinket back/cape: 1 chaos_additions:chaos_cape",
                run("as Caped", "give chaos_additions:chaos_cape", "use", "inventory"));
    }

    @Test
    void anOffhandCosmeticMovesToTheOffHandSwapsWithAnotherItemAndKeepsAnEqualOne() {
        assertEquals("hand: 0 minecraft:air\noffhand: 1 chaos_additions:duck_floatie", run("as Duck", "give chaos_additions:duck_floatie", "use", "inventory"));
        // With an equal floatie already in the off hand, neither use moves anything, so one
        // floatie stays in each hand.
        assertEquals("hand: 1 chaos_additions:duck_floatie\noffhand: 1 chaos_additions:duck_floatie",
                run("give chaos_additions:duck_floatie", "use", "use offhand", "inventory"));
        // A different item in the off hand makes the next use swap: the floatie goes to the off
        // hand and the hat comes back to the main hand.
        Host.server().method_3760().method_14566("Duck").method_6122(class_1268.field_5810, new class_1799(CosmeticItems.getFirstCosmetic()));
        assertEquals("hand: 1 chaos_additions:pokemon_hat\noffhand: 1 chaos_additions:duck_floatie", run("use", "inventory"));
    }
}
