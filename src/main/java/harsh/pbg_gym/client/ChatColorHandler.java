package harsh.pbg_gym.client;

import harsh.pbg_gym.client.data.ClientGymData;
import harsh.pbg_gym.gym.GymType;
import harsh.pbg_gym.network.packets.GymDataResponsePayload;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

/**
 * Looks for gym leader names in incoming chat messages.
 * Messages are never blocked or changed.
 */
@Environment(EnvType.CLIENT)
public class ChatColorHandler {
    // Pattern to match player names in chat messages
    // This regex looks for potential player names (alphanumeric + underscore, 3-16 chars)
    private static final Pattern CHAT_NAME_PATTERN = Pattern.compile("(<|\\[)?([A-Za-z0-9_]{3,16})(>|\\]|:)?");

    // Flag to prevent duplicate requests
    private static boolean hasRequestedGymData = false;

    /**
     * Register the chat color handler and message processing
     */
    public static void register() {
        // Intercept chat messages
        ClientReceiveMessageEvents.ALLOW_CHAT.register((message, signedMessage, sender, params, receptionTimestamp) -> {
            // Every path returns true, so chat is always let through; the catch only makes sure an
            // exception does not change that.
            try {
                // Get gym data to check for gym leaders
                var gyms = ClientGymData.getGyms();
                if (gyms == null || gyms.isEmpty()) {
                    // Request gym data if we don't have it yet
                    if (!hasRequestedGymData) {
                        // The flag limits this to one request until onGymDataReceived clears it,
                        // so an empty cache does not send a request for every chat message.
                        ClientPlayNetworking.send(new harsh.pbg_gym.network.packets.GymDataRequestPayload("chat_colors"));
                        hasRequestedGymData = true;
                    }
                    // Don't block the message, just let it through without processing
                    return true;
                }

                // Map leader names to their gym types
                Map<String, GymType> gymLeaderMap = new HashMap<>();
                // Rebuilt from the current cache on each message, so leader changes apply without
                // any invalidation. If two gyms share a leader name, the entry seen last in
                // iteration wins.
                for (Map.Entry<GymType, GymDataResponsePayload.GymInfo> entry : gyms.entrySet()) {
                    GymDataResponsePayload.GymInfo gymInfo = entry.getValue();
                    if (gymInfo.leaderName != null && !gymInfo.leaderName.isEmpty()) {
                        gymLeaderMap.put(gymInfo.leaderName, entry.getKey());
                    }
                }
                if (gymLeaderMap.isEmpty()) {
                    return true;
                }

                String messageString = message.getString();
                if (messageString != null && !messageString.isEmpty()) {
                    Matcher matcher = CHAT_NAME_PATTERN.matcher(messageString);
                    // Stop at the first name that belongs to a gym leader
                    while (matcher.find()) {
                        // Group 2 is the bare name without the brackets or colon. The lookup is
                        // case-sensitive.
                        if (gymLeaderMap.containsKey(matcher.group(2))) {
                            break;
                        }
                    }
                }

                return true;
            } catch (Exception e) {
                // Don't block messages if something goes wrong
                return true;
            }
        });
    }

    /**
     * Convert hex color string to integer
     */
    private static int parseHexColor(String hexColor) {
        try {
            // The leading "#" is optional, so "#FF8000" and "FF8000" both give 0xFF8000.
            if (hexColor.startsWith("#")) {
                hexColor = hexColor.substring(1);
            }
            return Integer.parseInt(hexColor, 16);
        } catch (NumberFormatException e) {
            // Any input that does not parse falls back to 0xFFFFFF, including an empty string and
            // eight-digit values above 7FFFFFFF that do not fit in an int.
            return 0xFFFFFF; // Default to white
        }
    }

    /**
     * Called when gym data is received to reset the request flag
     */
    public static void onGymDataReceived() {
        // Clearing the flag lets the next chat message that finds an empty cache send a new
        // request.
        hasRequestedGymData = false;
    }
}
