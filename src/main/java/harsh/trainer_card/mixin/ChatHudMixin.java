package harsh.trainer_card.mixin;

import harsh.trainer_card.client.data.ClientBadgeData;
import harsh.trainer_card.client.event.ChatClickHandler;

import java.util.regex.Pattern;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_338;
import net.minecraft.class_5250;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Mixin to add badges to playermessages in chatlogs
 */
@Environment(EnvType.CLIENT)
@Mixin(class_338.class)
public class ChatHudMixin {
    
    // Patterns to detect player messages vs system messages
    private static final Pattern CHAT_NAME_PATTERN = Pattern.compile("([A-Za-z0-9_]{3,16}):");
    /**
     * The leading .* lets any text precede a 3 to 16 character name of letters, digits or
     * underscores, which must be followed by a colon and whitespace.
     */
    private static final Pattern CHAT_MESSAGE_PATTERN = Pattern.compile(".*([A-Za-z0-9_]{3,16}):\\s+.*");
    /**
     * Case-insensitive; matches lines opening with Server, System or Console, optionally
     * bracketed, then a colon, > or whitespace, for example "[Server] hi".
     */
    private static final Pattern SERVER_MESSAGE_PATTERN = Pattern.compile("^(\\[?Server\\]?|\\[?System\\]?|\\[?Console\\]?)[:>\\s].*",
            Pattern.CASE_INSENSITIVE);
    /**
     * Matches numbered lines such as "3) text": digits, a closing parenthesis, then whitespace.
     */
    private static final Pattern LIST_ENTRY_PATTERN = Pattern.compile("^\\d+\\)\\s+.*");
    private static final Pattern PLAYER_NAME_PATTERN = Pattern.compile("^[A-Za-z0-9_]{3,16}$");
    
    
    /**
     * Hooks the addMessage method; a player's chat line gets that player's badges in front and its
     * names link to their profiles
     */

    @ModifyVariable(method = "method_44811(Lnet/minecraft/class_2561;Lnet/minecraft/class_7469;Lnet/minecraft/class_7591;)V", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private class_2561 addBadgesToChat(class_2561 message) {
        // argsOnly with ordinal 0 targets the first class_2561 parameter; whatever is returned
        // replaces the message for the rest of addMessage.
        String text = message.getString();
        java.util.regex.Matcher name = CHAT_NAME_PATTERN.matcher(text);
        if (!CHAT_MESSAGE_PATTERN.matcher(text).matches() || SERVER_MESSAGE_PATTERN.matcher(text).matches()
                || LIST_ENTRY_PATTERN.matcher(text).matches() || !name.find()) {
            return message;
        }
        String badges = ClientBadgeData.getPlayerBadges(name.group(1));
        message = ChatClickHandler.makePlayerNamesClickable(message);
        return badges.isEmpty() ? message : createBadgeComponentsWithTooltips(name.group(1), badges).method_10852(message);
    }
    
    /**
     * Creates badge components with tooltips for each badge
     */
    private class_5250 createBadgeComponentsWithTooltips(String playerName, String badges) {
        // An empty badges string gives an empty component; otherwise each symbol becomes its own
        // sibling, in order.
        class_5250 badgeComponents = class_2561.method_43473();
        
        // Split badges into individual characters (handle Unicode properly)
        for (int i = 0; i < badges.length(); ) {
            // Steps by code point, not char, so a symbol stored as a surrogate pair stays one
            // badge and advances i by 2.
            int codePoint = badges.codePointAt(i);
            String badgeSymbol = new String(Character.toChars(codePoint));
            
            // Get description for this badge
            String badgeDescription = ClientBadgeData.getBadgeDescription(playerName, badgeSymbol);
            
            // Create hover tooltip for this badge
            class_5250 badgeText;
            if (badgeDescription != null) {
                badgeText = class_2561.method_43470(badgeSymbol)
                    .method_27694(style -> style.method_10949(
                        new class_2568(class_2568.class_5247.field_24342, class_2561.method_43470(badgeDescription))
                    ));
            } else {
                // Fallback for unknown badges
                badgeText = class_2561.method_43470(badgeSymbol);
            }
            
            badgeComponents.method_10852(badgeText);
            i += Character.charCount(codePoint);
        }
        
        return badgeComponents;
    }

}
