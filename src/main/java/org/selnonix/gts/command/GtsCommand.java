/*
 * Builds the whole /gts tree in one register call, each branch ending in a lambda that hands open
 * the screen to show. open gets the source's player, passes it to that screen callback on the
 * platform's opener and returns 1 as the command's result. The pokemon and items branches take an
 * optional one-word sort and pass "NONE" when it is absent. search needs its term, a greedy string
 * that takes the rest of the line, spaces included.
 */
package org.selnonix.gts.command;

import static com.mojang.brigadier.arguments.StringArgumentType.getString;
import static com.mojang.brigadier.arguments.StringArgumentType.greedyString;
import static com.mojang.brigadier.arguments.StringArgumentType.word;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_2170;
import net.minecraft.class_3222;

import org.selnonix.gts.util.IScreenOpener;

/**
 * /gts opens the station for the player who runs it: all listings, or one listing by its id (the
 * broadcast of a new listing runs that), or with a word the Pokémon, item, manage, expired, history
 * and search screens, through the platform's screen opener. A word that is no listing id is answered
 * that no such listing exists.
 */
public class GtsCommand {

    public static void register(CommandDispatcher<class_2168> dispatcher, IScreenOpener opener) {
        dispatcher.register(class_2170.method_9247("gts")
                .executes(context -> open(context, opener::openAllListings))
                .then(class_2170.method_9247("pokemon")
                        .executes(context -> open(context, player -> opener.openPokemonListings(player, "NONE")))
                        .then(class_2170.method_9244("sort", word()).executes(context -> open(context,
                                player -> opener.openPokemonListings(player, getString(context, "sort"))))))
                .then(class_2170.method_9247("items")
                        .executes(context -> open(context, player -> opener.openItemListings(player, "NONE")))
                        .then(class_2170.method_9244("sort", word()).executes(context -> open(context,
                                player -> opener.openItemListings(player, getString(context, "sort"))))))
                .then(class_2170.method_9247("manage").executes(context -> open(context, opener::openManageListings)))
                .then(class_2170.method_9247("expired").executes(context -> open(context, opener::openExpiredListings)))
                .then(class_2170.method_9247("history").executes(context -> open(context, opener::openHistory)))
                .then(class_2170.method_9247("search").then(class_2170.method_9244("term", greedyString()).executes(context ->
                        open(context, player -> opener.openFilteredListings(player, getString(context, "term"))))))
                .then(class_2170.method_9244("listing", word()).executes(context -> {
                    // Brigadier tries a literal child before an argument, so words such as manage
                    // or history reach their own branch and only other words land here.
                    UUID listing;
                    try {
                        // Only text in UUID form gets past this parse; a well-formed id is handed
                        // to the opener without checking here that such a listing exists.
                        listing = UUID.fromString(getString(context, "listing"));
                    } catch (IllegalArgumentException e) {
                        context.getSource().method_9213(class_2561.method_43470("No such listing exists."));
                        // Zero is the command's result when it did not succeed, returned after the
                        // message is sent to the source.
                        return 0;
                    }
                    return open(context, player -> opener.openSingleListing(player, listing));
                })));
    }

    /**
     * Declares CommandSyntaxException so that a failure to get a player from the source goes up to
     * the dispatcher; the callback is not run then.
     */
    private static int open(CommandContext<class_2168> context, Consumer<class_3222> screen) throws CommandSyntaxException {
        screen.accept(context.getSource().method_9207());
        return 1;
    }
}
