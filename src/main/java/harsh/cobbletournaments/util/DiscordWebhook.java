/*
 * Posts tournament notices to a Discord webhook as single-embed messages and later edits them in
 * place. One cached WebhookClient is shared by every call and is rebuilt whenever a different URL
 * arrives. The expected flow is sendCountdownMessage to get a message ID through the callback,
 * then editCountdownMessage as the player count changes, then editToBegunMessage at the start,
 * each passing that ID. Every call is asynchronous, and failures are logged as warnings and never
 * reach the caller.
 */
package harsh.cobbletournaments.util;

import club.minnced.discord.webhook.WebhookClient;
import club.minnced.discord.webhook.send.WebhookEmbed;
import club.minnced.discord.webhook.send.WebhookEmbedBuilder;
import club.minnced.discord.webhook.send.WebhookMessage;
import club.minnced.discord.webhook.send.WebhookMessageBuilder;

import java.util.function.Consumer;

import org.slf4j.LoggerFactory;

public class DiscordWebhook {

    private static final int EMBED_COLOR = 0xFCBA03;

    /**
     * The client and the URL it was built for; getClient compares the two to decide whether the
     * cached client can be reused.
     */
    private static WebhookClient client = null;
    private static String currentUrl = null;

    private static WebhookClient getClient(String url) {
        if (client == null || !url.equals(currentUrl)) {
            // The previous client is closed before it is replaced; any error from close is ignored
            // so the switch to the new URL still happens.
            if (client != null) {
                try { client.close(); } catch (Exception ignored) {}
            }
            client = WebhookClient.withUrl(url);
            currentUrl = url;
        }
        return client;
    }

    // Simple send (no ID tracking)
    public static void send(String webhookUrl, String thumbnailUrl, String message) {
        // A null or blank URL makes the call a no-op, so leaving the webhook URL empty turns these
        // notices off.
        if (webhookUrl == null || webhookUrl.isBlank()) return;
        getClient(webhookUrl).send(buildMessage(null, message, thumbnailUrl)).exceptionally(err -> {
            LoggerFactory.getLogger("CobbleTournaments")
                    .warn("[DiscordWebhook] Failed to send: {}", err.getMessage());
            return null;
        });
    }

    // Send countdown message, get back the message ID via callback
    public static void sendCountdownMessage(String webhookUrl, String thumbnailUrl, String tournamentName,
                                            int playerCount, Consumer<Long> onMessageId) {
        if (webhookUrl == null || webhookUrl.isBlank()) return;
        // The callback runs only after Discord returns the created message; an exception thrown
        // inside the callback is caught by the same handler and logged as a failed countdown send.
        getClient(webhookUrl).send(buildCountdown(tournamentName, playerCount, thumbnailUrl))
                .thenAccept(msg -> onMessageId.accept(msg.getId()))
                .exceptionally(err -> {
                    LoggerFactory.getLogger("CobbleTournaments")
                            .warn("[DiscordWebhook] Failed to send countdown: {}", err.getMessage());
                    return null;
                });
    }

    // Edit the countdown message with updated count
    public static void editCountdownMessage(String webhookUrl, String thumbnailUrl, long messageId,
                                            String tournamentName, int playerCount) {
        // A message ID of 0 is treated as no message, so edits are skipped until the countdown
        // send has reported a real ID.
        if (webhookUrl == null || webhookUrl.isBlank() || messageId == 0) return;
        getClient(webhookUrl).edit(messageId, buildCountdown(tournamentName, playerCount, thumbnailUrl))
                .exceptionally(err -> {
                    LoggerFactory.getLogger("CobbleTournaments")
                            .warn("[DiscordWebhook] Failed to edit countdown: {}", err.getMessage());
                    return null;
                });
    }

    // Edit the countdown message to "has begun"
    public static void editToBegunMessage(String webhookUrl, String thumbnailUrl, long messageId,
                                          String tournamentName, int playerCount) {
        if (webhookUrl == null || webhookUrl.isBlank() || messageId == 0) return;
        getClient(webhookUrl).edit(messageId, buildMessage(
                tournamentName + " Tournament has begun!",
                "**Players:** " + playerCount + "/∞\n" +
                        "May the best one win!",
                thumbnailUrl
        )).exceptionally(err -> {
            LoggerFactory.getLogger("CobbleTournaments")
                    .warn("[DiscordWebhook] Failed to edit begun message: {}", err.getMessage());
            return null;
        });
    }

    /**
     * For tournamentName "Spring" and playerCount 12 this yields the author line "Spring
     * Tournament is starting in 10 minutes!" and the body "**Players:** 12/∞" followed by "Join
     * the server to participate!".
     */
    private static WebhookMessage buildCountdown(String tournamentName, int playerCount, String thumbnailUrl) {
        return buildMessage(
                tournamentName + " Tournament is starting in 10 minutes!",
                "**Players:** " + playerCount + "/∞\n" +
                        "Join the server to participate!",
                thumbnailUrl
        );
    }

    private static WebhookMessage buildMessage(String title, String body, String thumbnailUrl) {
        WebhookEmbedBuilder embed = new WebhookEmbedBuilder()
                .setColor(EMBED_COLOR)
                .setDescription(body);
        // The title goes into the embed author slot, and the thumbnail is also used as the author
        // icon; send passes a null title, so its embeds carry only the body.
        if (title != null && !title.isBlank()) {
            embed.setAuthor(new WebhookEmbed.EmbedAuthor(title,
                    thumbnailUrl != null && !thumbnailUrl.isBlank() ? thumbnailUrl : null, null));
        }
        if (thumbnailUrl != null && !thumbnailUrl.isBlank()) {
            embed.setThumbnailUrl(thumbnailUrl);
        }

        return new WebhookMessageBuilder()
                .addEmbeds(embed.build())
                .build();
    }
}
