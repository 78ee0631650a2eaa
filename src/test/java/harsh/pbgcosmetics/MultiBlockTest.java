/*
 * Places and breaks blocks that fill several cells, checking each cell's state, the single drop
 * and what remains in hand. Each test switches to its own player so the hand starts empty. The
 * tests use separate areas (near 0,64,0; 5,64,5; 20,64,20) so structures from one test don't block
 * another.
 */
package harsh.pbgcosmetics;

import static harsh.pbgcosmetics.RegistrationTest.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

import host.Host;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A player each, so each test starts with an empty hand. */
class MultiBlockTest {
    @BeforeAll
    static void start() throws Exception {
        Host.start("Steve");
    }

    @Test
    void aGtsBlockFillsTwoCellsFacingThePlayerAndBreakingEitherRemovesBothWithOneDrop() {
        // Part 0 fills the target cell and part 1 the cell above it; with the south argument both
        // end up facing north.
        assertEquals("block 0,64,0: Block{chaos_additions:gts_red}[facing=north,part=0]\n"
                + "block 0,65,0: Block{chaos_additions:gts_red}[facing=north,part=1]",
                run("as Gts", "give chaos_additions:gts_red", "place 0 64 0 south"));
        // The one item given was used up by the placement.
        assertEquals("hand: 0 minecraft:air", run("inventory").lines().findFirst().orElse(""));
        // Breaking the upper part clears both cells and drops one item at the centre of the lower
        // cell.
        assertEquals("block 0,64,0: Block{minecraft:air}\nblock 0,65,0: Block{minecraft:air}\n"
                + "dropped 1 chaos_additions:gts_red at 0.5,64.5,0.5", run("break 0 65 0"));
        run("give chaos_additions:gts_blue", "place 0 64 0 east");
        // Breaking the lower part gives the same result, so either cell removes the whole block.
        assertEquals("block 0,64,0: Block{minecraft:air}\nblock 0,65,0: Block{minecraft:air}\n"
                + "dropped 1 chaos_additions:gts_blue at 0.5,64.5,0.5", run("break 0 64 0"));
    }

    @Test
    void aHuntsBoardFillsItsThreeByTwoCellsAndBreakingACornerRemovesAllWithOneDropAtTheOrigin() {
        // The board centres on the target cell. It spans x 4 to 6 at y 64 and 65, and only the
        // target cell 5,64,5 is marked as the origin.
        assertEquals("block 4,64,5: Block{chaos_additions:hunts_board}[facing=north,is_origin=false]\n"
                + "block 5,64,5: Block{chaos_additions:hunts_board}[facing=north,is_origin=true]\n"
                + "block 6,64,5: Block{chaos_additions:hunts_board}[facing=north,is_origin=false]\n"
                + "block 4,65,5: Block{chaos_additions:hunts_board}[facing=north,is_origin=false]\n"
                + "block 5,65,5: Block{chaos_additions:hunts_board}[facing=north,is_origin=false]\n"
                + "block 6,65,5: Block{chaos_additions:hunts_board}[facing=north,is_origin=false]",
                run("as Board", "give chaos_additions:hunts_board", "place 5 64 5 north"));
        // Breaking the far top corner 6,65,5 clears all 6 cells.
        String broken = run("break 6 65 5");
        assertEquals(6, broken.lines().filter(line -> line.endsWith("Block{minecraft:air}")).count(), broken);
        // The drop is the last line and lands at the origin, not at the broken corner.
        assertEquals("dropped 1 chaos_additions:hunts_board at 5.5,64.5,5.5", broken.lines().reduce((a, b) -> b).orElse(""));
    }

    @Test
    void noPartIsPlacedWhereACellOfTheStructureIsTaken() {
        // The green block takes 20,65,20 and 20,66,20. A board at 21 64 20 would need x 20 to 22
        // at y 64 and 65, which includes 20,65,20, so it is refused with no output.
        run("as Blocked", "give chaos_additions:gts_green", "place 20 65 20");
        assertEquals("", run("give chaos_additions:hunts_board", "place 21 64 20 north"));
        // The yellow block at 20 64 20 would need 20,65,20 as its upper cell, so it is refused
        // too. Selecting slot 1 keeps the board in slot 0, and the inventory check shows both
        // items unplaced.
        assertEquals("", run("select 1", "give chaos_additions:gts_yellow", "place 20 64 20"));
        assertEquals("hand: 1 chaos_additions:gts_yellow\noffhand: 0 minecraft:air\nslot 0: 1 chaos_additions:hunts_board", run("inventory"));
    }
}
