package harsh.trainer_card.client.event;

import harsh.trainer_card.client.screen.Trainer_UI;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.minecraft.class_124;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2583;
import net.minecraft.class_310;
import net.minecraft.class_5250;

/**
 * Client-only helpers for turning player names in chat text into links that run the trainer card
 * command.
 */
@Environment(EnvType.CLIENT)
public class ChatClickHandler {

    // Regex pattern to match player names in common chat formats
    private static final Pattern PLAYER_NAME_PATTERN = Pattern.compile(
            "(?:^(?:[\u24d8\u24d6\u24d5\u24d4\u259b\ud83e\udcbb\u2073\u208f\u03a2\u215d\u215f\u2827\u281e\u2877\u2848\u2404\u2418\u243b\\s]*)(?:[A-Za-z]+\\s+)?([a-zA-Z0-9_]{3,16}):|<([a-zA-Z0-9_]{3,16})>|\\[([a-zA-Z0-9_]{3,16})\\])"
    );

    public static void initialize() {
        ClientReceiveMessageEvents.GAME.register((message, overlay) -> {
            if (overlay) return; // Don't process action bar messages
        });
    }

    /**
     * Does nothing while client.field_1724 is null; otherwise builds a Trainer_UI for exactly the
     * name given, with no check that such a player exists.
     */
    public static void openTrainerCardForPlayer(String playerName) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return;

        // Open the trainer card for the specific player
        Trainer_UI specificTrainerUI = new Trainer_UI(playerName);

        client.method_1507(specificTrainerUI);
    }

    /**
     * Works on getString() text only, so any styling on sub-parts of originalMessage is lost. Gaps
     * between matches take only the style read from originalMessage, and each whole match becomes
     * its own clickable piece.
     */
    public static class_2561 makePlayerNamesClickable(class_2561 originalMessage) {
        String messageString = originalMessage.getString();
        Matcher matcher = PLAYER_NAME_PATTERN.matcher(messageString);

        // Returns the same instance untouched when nothing matches.
        if (!matcher.find()) {
            return originalMessage; // No player names found, return original
        }

        // Reset matcher for actual processing
        matcher.reset();

        // Build a new message with clickable player names
        class_5250 newMessage = class_2561.method_43473();
        // Index in messageString just past the last emitted match; everything before it has
        // already been appended.
        int lastEnd = 0;

        // Names are 3 to 16 letters, digits or underscores, in one of three forms. The first is
        // "Name:" at the start of the message, optionally after a leading word and some prefix
        // symbols; the others are "<Name>" and "[Name]".
        while (matcher.find()) {
            String playerName = null;
            // The whole match (brackets, colon or prefix included) is what gets shown. Only the
            // bare name goes into the command and hover text, e.g. "<Alex_01>" shows as is but
            // runs "/profile Alex_01".
            String fullMatch = matcher.group(0);

            // Extract player name from the different capture groups
            if (matcher.group(1) != null) {
                playerName = matcher.group(1); // Standard format
            } else if (matcher.group(2) != null) {
                playerName = matcher.group(2); // Angle bracket format
            } else if (matcher.group(3) != null) {
                playerName = matcher.group(3); // Square bracket format
            }

            // A skipped match leaves lastEnd unchanged, so its text is still emitted later as part
            // of the next gap.
            if (playerName == null) continue;

            // Add any text before this match
            if (matcher.start() > lastEnd) {
                String beforeText = messageString.substring(lastEnd, matcher.start());
                newMessage.method_10852(class_2561.method_43470(beforeText).method_10862(originalMessage.method_10866()));
            }

            // Add the clickable player name
            class_5250 clickablePlayerName = class_2561.method_43470(fullMatch)
                    .method_10862(class_2583.field_24360
                            .method_10977(class_124.field_1054)
                            .method_30938(true)
                            .method_10958(new class_2558(
                                    class_2558.class_2559.field_11750,
                                    "/profile " + playerName
                            ))
                            .method_10949(new class_2568(
                                    class_2568.class_5247.field_24342,
                                    class_2561.method_43470("Click to view " + playerName + "'s Trainer Card")
                                            .method_27692(class_124.field_1068)
                            ))
                    );

            newMessage.method_10852(clickablePlayerName);
            // The next gap starts right after this match, so no text is duplicated.
            lastEnd = matcher.end();
        }

        // Add any remaining text after the last match
        if (lastEnd < messageString.length()) {
            String afterText = messageString.substring(lastEnd);
            newMessage.method_10852(class_2561.method_43470(afterText).method_10862(originalMessage.method_10866()));
        }

        return newMessage;
    }
}
