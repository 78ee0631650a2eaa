/*
 * Holds the station's settings as plain fields behind getters, with no setters; a Config made by
 * its default constructor carries the values set here, such as 8 listings per player lasting 72
 * hours each.
 */
package org.selnonix.gts.config;

/**
 * The station's settings, read from config/gts/config.json.
 */
public class Config {
    private int maxListingsPerPlayer = 8;
    /**
     * In hours: the default 72 is 72 × 3,600,000 = 259,200,000 ms.
     */
    private long listingDurationHours = 72;
    private boolean broadcastListings = true;
    private Discord discord = new Discord();

    public int getMaxListingsPerPlayer() {
        return maxListingsPerPlayer;
    }

    public long getListingDurationHours() {
        return listingDurationHours;
    }

    public boolean isBroadcastListings() {
        return broadcastListings;
    }

    public Discord getDiscord() {
        return discord;
    }

    /**
     * New listings are posted to this Discord webhook when useWebhooks is on.
     */
    public static class Discord {
        private boolean useWebhooks = false;
        private String webhookUrl = "";

        public boolean isUseWebhooks() {
            return useWebhooks;
        }

        public String getWebhookUrl() {
            return webhookUrl;
        }
    }
}
