/*
 * Holds the run helper that the other cosmetics tests import, and checks what the package
 * registers: its entity types, its 7 blocks and a cosmetics tab that lists every item.
 */
package harsh.pbgcosmetics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import host.Host;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

class RegistrationTest {
    /**
     * Host.lines is cleared first, so the result holds only the lines produced by this call,
     * joined with newlines.
     */
    static String run(String... lines) {
        Host.lines.clear();
        for (String line : lines) {
            Host.line(line);
        }
        return String.join("\n", new ArrayList<>(Host.lines));
    }

    @Test
    void itemsBlocksAndEntitiesAreRegisteredAndTheCosmeticsTabListsEveryItem() throws Exception {
        Host.start("Steve");
        assertEquals("chaos_additions:totem_of_chaos\nchaos_additions:trophy", run("registry entity_type chaos_additions"));
        assertEquals(7, run("registry block chaos_additions").lines().count());
        List<String> tab = run("tab chaos_additions:cosmetics").lines().toList();
        // The tab's first line is a header showing the icon and the count of 70 stacks.
        assertTrue(tab.get(0).contains("(icon 1 chaos_additions:pokemon_hat): 70 stacks"), tab.get(0));
        // Expected lines are every item id in the chaos_additions namespace, written as "1 id" and
        // sorted. Both sides are sorted before comparing, so order doesn't matter but each item
        // must appear exactly once.
        String registered = class_7923.field_41178.method_10235().stream().filter(id -> id.method_12836().equals("chaos_additions"))
                .map(id -> "1 " + id).sorted().collect(Collectors.joining("\n"));
        assertEquals(registered, tab.stream().skip(1).sorted().collect(Collectors.joining("\n")));
    }
}
