/*
 * Registers an operator-only server command, introduction, that sends a ShowIntroductionPayload to
 * one chosen player. With only the player argument, the payload carries an empty category string.
 * Adding a one-word category argument sends that word instead. Each branch replies to the command
 * source without broadcasting to operators and returns 1 as its success count. register() only
 * hooks the registration callback, so it must be called before commands are registered.
 */
package harsh.chaosclient.command;

import com.mojang.brigadier.arguments.StringArgumentType;

import harsh.chaosclient.network.ShowIntroductionPayload;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class IntroductionCommand {
    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // The method_9259(2) permission check sits on the root literal, so it covers both the
            // bare-player form and the category form.
            dispatcher.register(class_2170.method_9247("introduction")
                    .requires(source -> source.method_9259(2))
                    .then(class_2170.method_9244("player", class_2186.method_9305())
                            .executes(ctx -> {
                                class_3222 target = class_2186.method_9315(ctx, "player");
                                // The empty string marks the form without a category, so both
                                // branches send the same payload type.
                                ServerPlayNetworking.send(target, new ShowIntroductionPayload(""));
                                ctx.getSource().method_9226(() -> class_2561.method_43470("Sent introduction to " + target.method_5477().getString()), false);
                                return 1;
                            })
                            .then(class_2170.method_9244("category", StringArgumentType.word())
                                    .executes(ctx -> {
                                        class_3222 target = class_2186.method_9315(ctx, "player");
                                        // StringArgumentType.word() reads a single unquoted token,
                                        // so a category like town_intro parses but one containing
                                        // spaces does not.
                                        String category = StringArgumentType.getString(ctx, "category");
                                        ServerPlayNetworking.send(target, new ShowIntroductionPayload(category));
                                        ctx.getSource().method_9226(() -> class_2561.method_43470("Sent \"" + category + "\" introduction to " + target.method_5477().getString()), false);
                                        return 1;
                                    }))));
        });
    }
}
