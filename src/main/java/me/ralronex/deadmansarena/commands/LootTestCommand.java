/*
 * Registers an operator-only /testloot command that builds loot for wave 5 from the loot manager
 * and sends it to the calling player's client as a loot-choice packet. The sender then gets a
 * count of the items sent. Registration takes the dispatcher directly, so whoever registers the
 * mod's commands must call register with it.
 */
package me.ralronex.deadmansarena.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import java.util.List;

import me.ralronex.deadmansarena.NovaRaids;
import me.ralronex.deadmansarena.data.LootItem;
import me.ralronex.deadmansarena.network.LootChoicePayload;
import me.ralronex.deadmansarena.network.NetworkHandler;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7157;

public class LootTestCommand {

    /**
     * The parameters match a command-registration callback, though only the dispatcher is used.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher,
                               class_7157 registryAccess,
                               class_2170.class_5364 environment) {
        // Permission level 2 is checked directly on the source, not through a permission node.
        dispatcher.register(class_2170.method_9247("testloot")
                .requires(source -> source.method_9259(2)) // Require OP
                .executes(LootTestCommand::testLootUI));
    }

    private static int testLootUI(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();

        // Sources with no player entity, such as the console, get an error and a 0 result.
        if (!(source.method_9228() instanceof class_3222 player)) {
            source.method_9213(class_2561.method_43470("This command can only be used by players!"));
            return 0;
        }

        // Get the mod instance
        NovaRaids mod = NovaRaids.INSTANCE;
        // Nothing is generated or sent if the mod or its loot manager isn't available.
        if (mod == null || mod.getLootManager() == null) {
            source.method_9213(class_2561.method_43470("Loot system not initialized!"));
            return 0;
        }

        // Generate test loot
        List<LootItem> testLoot = mod.getLootManager().generateLootForWave(5);

        // Send to player
        LootChoicePayload testPacket = new LootChoicePayload(testLoot, 5, 5);
        // The same wave number, 5, is used for generation and for both numeric fields of the
        // packet.
        NetworkHandler.sendLootChoicePacket(player, testPacket);

        // The false flag keeps the feedback from being broadcast to other operators.
        source.method_9226(() -> class_2561.method_43470("Sent test loot UI with " + testLoot.size() + " items"), false);

        return 1;
    }
}
