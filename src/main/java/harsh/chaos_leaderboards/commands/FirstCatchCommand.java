/*
 * Registers the /firstcatch command tree with four subcommands, list, check, unmark and stats,
 * each sent to a handler on this singleton. Every handler reads from or changes the shared
 * FirstCatchTracker.INSTANCE and replies with texts from Messages.INSTANCE, filling named
 * placeholders such as species, player, date and count. Handlers return 1 when they find or change
 * something and 0 when there is nothing to show or remove, and that value becomes the Brigadier
 * command result.
 */
package harsh.chaos_leaderboards.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import harsh.chaos_leaderboards.FirstCatchTracker;
import harsh.chaos_leaderboards.config.Messages;
import harsh.chaos_leaderboards.data.FirstCatchRecord;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_7157;

/**
 * Command for first catch tracking
 */
public class FirstCatchCommand {
    
    /**
     * The constructor is private, so this is the only instance and register is called on it.
     */
    public static final FirstCatchCommand INSTANCE = new FirstCatchCommand();
    
    private FirstCatchCommand() {}
    
    public void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess) {
        // The requires predicate sits on the root literal, so a source that fails method_9259(2)
        // cannot reach any of the four subcommands.
        dispatcher.register(class_2170.method_9247("firstcatch")
                .requires(source -> source.method_9259(2)) // OP level 2
                
                // /firstcatch list
                .then(class_2170.method_9247("list")
                        .executes(this::listFirstCatches))
                
                // /firstcatch check <species>
                .then(class_2170.method_9247("check")
                        .then(class_2170.method_9244("species", StringArgumentType.string())
                                .executes(this::checkSpecies)))
                
                // /firstcatch unmark <species>
                .then(class_2170.method_9247("unmark")
                        .then(class_2170.method_9244("species", StringArgumentType.string())
                                .executes(this::unmarkSpecies)))
                
                // /firstcatch stats
                .then(class_2170.method_9247("stats")
                        .executes(this::showStats)));
    }
    
    /**
     * Returns 0 only for an empty record list and 1 after listing any number of records.
     */
    private int listFirstCatches(CommandContext<class_2168> context) {
        var records = FirstCatchTracker.INSTANCE.getAllFirstCatches();
        
        if (records.isEmpty()) {
            context.getSource().method_9226(() -> Messages.INSTANCE.get("firstcatch.list.empty"), false);
            return 0;
        }
        
        context.getSource().method_9226(() -> Messages.INSTANCE.get("firstcatch.list.header"), false);
        
        // A new formatter is built on each call, because SimpleDateFormat is not thread-safe and
        // must not be shared. The pattern gives an abbreviated month, a two-digit day, a
        // four-digit year and 24-hour time, in the JVM's default time zone and locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy HH:mm");
        
        for (FirstCatchRecord record : records) {
            String dateStr = dateFormat.format(new Date(record.getTimestamp()));

            // The click command appends the stored species name as a quoted string. The unmark argument is
            // StringArgumentType.string(), which reads a single unquoted word or a quoted string.
            class_2561 message = Messages.INSTANCE.get("firstcatch.list.entry",
                    "species", record.getSpeciesName(),
                    "player", record.getPlayerName(),
                    "date", dateStr
            )
                    .method_27661().method_27694(s -> s
                            .method_10949(new class_2568(class_2568.class_5247.field_24342, class_2561.method_43470("Click to unmark")))
                            .method_10958(new class_2558(class_2558.class_2559.field_11745, "/firstcatch unmark \"" + record.getSpeciesName().replace("\\", "\\\\").replace("\"", "\\\"") + "\"")));

            // The click command escapes backslashes before quotes, so the backslashes added for
            // quotes are not doubled again. For example, a stored name a"b becomes /firstcatch
            // unmark "a\"b". The message is built before the lambda, so the lambda captures an
            // effectively final value.
            context.getSource().method_9226(() -> message, false);

        }
        
        return 1;
    }
    
    private int checkSpecies(CommandContext<class_2168> context) {
        String species = StringArgumentType.getString(context, "species");
        // The argument is passed to getFirstCatch exactly as typed. The not-caught reply echoes
        // the typed text, while the caught reply uses the name stored in the record.
        FirstCatchRecord record = FirstCatchTracker.INSTANCE.getFirstCatch(species);
        
        if (record == null) {
            context.getSource().method_9226(() -> Messages.INSTANCE.get("firstcatch.check.not_caught", "species", species), false);
            return 0;
        }
        
        // Uses the same pattern as list, so both subcommands show dates in the same form.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy HH:mm");
        String dateStr = dateFormat.format(new Date(record.getTimestamp()));
        
        context.getSource().method_9226(() -> Messages.INSTANCE.get("firstcatch.check.caught",
                "species", record.getSpeciesName(),
                "player", record.getPlayerName(),
                "date", dateStr
        ), false);
        
        return 1;
    }
    
    private int unmarkSpecies(CommandContext<class_2168> context) {
        String species = StringArgumentType.getString(context, "species");
        // The boolean from markAsUncaught alone decides which message is sent and whether the
        // result is 1 or 0.
        boolean removed = FirstCatchTracker.INSTANCE.markAsUncaught(species);
        
        if (removed) {
            context.getSource().method_9226(() -> Messages.INSTANCE.get("firstcatch.unmark.success", "species", species), true);
            return 1;
        } else {
            context.getSource().method_9226(() -> Messages.INSTANCE.get("firstcatch.unmark.not_found", "species", species), false);
            return 0;
        }
    }
    
    private int showStats(CommandContext<class_2168> context) {
        // The tracker's count is passed unchanged as the count placeholder, and the command
        // returns 1 even when the count is zero.
        int total = FirstCatchTracker.INSTANCE.getTotalUniqueSpeciesCaught();

        context.getSource().method_9226(() ->
                Messages.INSTANCE.get("firstcatch.stats", "count", total
        ), false);
        return 1;
    }
}
