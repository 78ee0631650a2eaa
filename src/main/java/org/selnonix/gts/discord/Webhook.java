/*
 * Builds a Discord webhook body with Gson, one embed holding a title and a description, and posts
 * it through a single shared HttpClient. newListing returns once the request is handed to
 * sendAsync, so callers do not wait on the network.
 */
package org.selnonix.gts.discord;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.selnonix.gts.Gts;
import org.selnonix.gts.Listing.Listing;
import org.selnonix.gts.util.Utils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Posts new listings to the configured Discord webhook, in the background; a failed post is only
 * logged.
 */
public class Webhook {
    private static final Logger LOGGER = LoggerFactory.getLogger("gts");
    private static final HttpClient CLIENT = HttpClient.newHttpClient();

    public static void newListing(Listing listing) {
        JsonObject embed = new JsonObject();
        embed.addProperty("title", "New GTS listing");
        // Double asterisks are Discord's bold markdown; a price of 1500 appears as "**$1,500**".
        embed.addProperty("description", "**" + listing.getSellerName() + "** listed **" + listing.getListingName()
                + "** for **$" + Utils.formatPrice(listing.getPrice()) + "**");
        JsonArray embeds = new JsonArray();
        embeds.add(embed);
        JsonObject body = new JsonObject();
        body.add("embeds", embeds);

        // URI.create throws IllegalArgumentException for a malformed URL, in the caller's thread
        // before any request is sent.
        HttpRequest request = HttpRequest.newBuilder(URI.create(Gts.config.getDiscord().getWebhookUrl()))
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(body.toString()))
                .build();
        // An HTTP error status still completes the future normally, so only failures to send or
        // connect reach this log.
        CLIENT.sendAsync(request, HttpResponse.BodyHandlers.discarding()).exceptionally(error -> {
            LOGGER.warn("Webhook post failed: {}", error.toString());
            return null;
        });
    }
}
