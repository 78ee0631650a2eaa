/*
 * Posts Discord webhook embeds announcing shiny and legendary catches. connect builds the shared
 * WebhookClient from DiscordWebhookConfig and must run before any send, since both send methods
 * return at once while the client is null or their own config switch is off. Each send then runs a
 * background task that picks a sprite URL by probing candidate addresses with HEAD requests,
 * builds a coloured embed, and hands it to sendMessage. sendMessage adds the configured username
 * and avatar and submits the message through the client.
 */
package harsh.chaos_leaderboards.discord;

import club.minnced.discord.webhook.WebhookClient;
import club.minnced.discord.webhook.send.WebhookEmbed;
import club.minnced.discord.webhook.send.WebhookEmbedBuilder;
import club.minnced.discord.webhook.send.WebhookMessageBuilder;

import com.cobblemon.mod.common.pokemon.Pokemon;

import harsh.chaos_leaderboards.config.DiscordWebhookConfig;

import java.awt.Color;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.concurrent.CompletableFuture;

public class CatchWebhookHandler {
    public static final CatchWebhookHandler INSTANCE = new CatchWebhookHandler();
    /**
     * Replaced on each connect and left null when no client is created; both send methods check it
     * first.
     */
    private WebhookClient webhookClient = null;
    
    private CatchWebhookHandler() {}
    
    public void connect() {
        // The previous client is closed first so repeated connect calls don't leave an old one
        // open.
        if (webhookClient != null) {
            webhookClient.close();
            webhookClient = null;
        }
        DiscordWebhookConfig config = DiscordWebhookConfig.INSTANCE;
        // A client is created only when webhooks are enabled and the URL no longer contains the
        // marker text from the config.
        if (config.isWebhookEnabled() && !config.getWebhookUrl().contains("your_webhook_url_here")) {
            try {
                webhookClient = WebhookClient.withUrl(config.getWebhookUrl());
            } catch (Exception e) {
                System.err.println("[Chaos Leaderboards] Failed to connect Discord webhook: " + e.getMessage());
            }
        }
    }
    
    public void sendShinyCatchWebhook(String playerName, Pokemon pokemon) {
        if(webhookClient == null || !DiscordWebhookConfig.INSTANCE.isShinyWebhookEnabled()) return;
        
        // runAsync without an executor uses the common ForkJoinPool, so the blocking sprite probes
        // in getThumbnailUrl run off the calling thread.
        CompletableFuture.runAsync(() -> {
            try {
                String speciesName = pokemon.getSpecies().getName();
                String thumbnailUrl = getThumbnailUrl(pokemon);
                
                WebhookEmbedBuilder embed = new WebhookEmbedBuilder()
                    .setColor(hexToRGB("9ff3fb"))
                    .setTitle(new WebhookEmbed.EmbedTitle("Shiny Capture!", null))
                    .setDescription("**" + playerName + "** has captured a **Shiny " + speciesName + "**!")
                    .setThumbnailUrl(thumbnailUrl);

                sendMessage(embed.build());
            } catch (Exception e) {
                System.err.println("[Chaos Leaderboards] Error building shiny webhook: " + e.getMessage());
            }
        });
    }
    
    public void sendLegendaryCatchWebhook(String playerName, Pokemon pokemon) {
        if(webhookClient == null || !DiscordWebhookConfig.INSTANCE.isLegendaryWebhookEnabled()) return;
        
        // Same flow as the shiny variant, differing only in config switch, colour, title and
        // wording.
        CompletableFuture.runAsync(() -> {
            try {
                String speciesName = pokemon.getSpecies().getName();
                String thumbnailUrl = getThumbnailUrl(pokemon);
                
                WebhookEmbedBuilder embed = new WebhookEmbedBuilder()
                    .setColor(hexToRGB("ffbf50"))
                    .setTitle(new WebhookEmbed.EmbedTitle("Legendary Capture!", null))
                    .setDescription("**" + playerName + "** has captured a **Legendary " + speciesName + "**!")
                    .setThumbnailUrl(thumbnailUrl);

                sendMessage(embed.build());
            } catch (Exception e) {
                System.err.println("[Chaos Leaderboards] Error building legendary webhook: " + e.getMessage());
            }
        });
    }
    
    private void sendMessage(WebhookEmbed embed) {
        DiscordWebhookConfig config = DiscordWebhookConfig.INSTANCE;
        WebhookMessageBuilder message = new WebhookMessageBuilder()
            .setUsername(config.getWebhookUsername())
            .addEmbeds(embed);
        
        String avatarUrl = config.getWebhookAvatarUrl();
        // An avatar is set only for a non-null, non-blank value; otherwise the message goes
        // without one.
        if (avatarUrl != null && !avatarUrl.isBlank()) {
            message.setAvatarUrl(avatarUrl);
        }
        
        // send returns a future; failures are logged in exceptionally and nothing waits for
        // delivery.
        webhookClient.send(message.build()).exceptionally(e -> {
            System.err.println("[Chaos Leaderboards] Failed to send Discord webhook: " + e.getMessage());
            return null;
        });
    }
    
    /**
     * Tries candidates in order and returns the first that answers 200: the form-specific animated
     * sprite, the plain animated sprite, then a numbered static image; the final default is
     * returned without probing. Each probe can take up to 3 s to connect and 3 s to read, so a
     * fully failing lookup can block for around 18 s.
     */
    private String getThumbnailUrl(Pokemon pokemon) {
        boolean shiny = pokemon.getShiny();
        String baseUrl = "https://play.pokemonshowdown.com/sprites/%route%/%pokemon%%form%.gif";
        
        // Try with the showdown form ID unless it is the normal form
        if (!pokemon.getForm().formOnlyShowdownId().equalsIgnoreCase("normal")) {
            // For example a shiny Vulpix with form id alola produces the path
            // ani-shiny/vulpix-alola.gif; species names are lowercased but the form id is used as
            // returned.
            String url = baseUrl
                .replace("%route%", (shiny) ? "ani-shiny" : "ani")
                .replace("%pokemon%", pokemon.getSpecies().getName().toLowerCase())
                .replace("%form%", "-" + pokemon.getForm().formOnlyShowdownId());
            if(isUrlAccessible(url)) return url;
        }
        
        // Fallback to no form
        String url = baseUrl
            .replace("%route%", (shiny) ? "ani-shiny" : "ani")
            .replace("%pokemon%", pokemon.getSpecies().getName().toLowerCase())
            .replace("%form%", "");
        if(isUrlAccessible(url)) return url;
        
        // External Fallback
        String fallback = "https://sprites.example/sprites/pokemon/" + 
                          pokemon.getSpecies().getNationalPokedexNumber() + ".png";
        if(isUrlAccessible(fallback)) return fallback;
        
        return "https://play.pokemonshowdown.com/sprites/ani/substitute.gif";
    }
    
    private boolean isUrlAccessible(String url) {
        try {
            java.net.URI uri = new java.net.URI(url);
            java.net.HttpURLConnection connection = (java.net.HttpURLConnection) uri.toURL().openConnection();
            // HEAD asks only for headers, so a probe does not download the image.
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            connection.connect();
            // Only status 200 counts; any other code, a timeout or any exception returns false.
            return (connection.getResponseCode() == 200);
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * Maps the lowercase primary type name to an embed colour, using the default colour for any
     * name not listed.
     */
    private int genTypeColor(Pokemon pokemon) {
        return switch (pokemon.getPrimaryType().getName()) {
            case "bug" -> hexToRGB("91A119");
            case "dark" -> hexToRGB("624D4E");
            case "dragon" -> hexToRGB("5060E1");
            case "electric" -> hexToRGB("FAC000");
            case "fairy" -> hexToRGB("EF70EF");
            case "fighting" -> hexToRGB("FF8000");
            case "fire" -> hexToRGB("E62829");
            case "flying" -> hexToRGB("81B9EF");
            case "ghost" -> hexToRGB("704170");
            case "grass" -> hexToRGB("3FA129");
            case "ground" -> hexToRGB("915121");
            case "ice" -> hexToRGB("3DCEF3");
            case "poison" -> hexToRGB("9141CB");
            case "psychic" -> hexToRGB("EF4179");
            case "rock" -> hexToRGB("AFA981");
            case "steel" -> hexToRGB("60A1B8");
            case "water" -> hexToRGB("2980EF");
            default -> hexToRGB("9FA19F");
        };
    }
    
    private int hexToRGB(String hex) {
        // Parses six hex digits and splits them into bytes, e.g. 123456 gives r=0x12, g=0x34,
        // b=0x56; Color.getRGB also sets the top alpha byte to 0xFF, so the returned int is
        // negative.
        int hexVal = Integer.parseInt(hex, 16);
        int r = (hexVal >> 16) & 0xFF;
        int g = (hexVal >> 8) & 0xFF;
        int b = hexVal & 0xFF;
        return new Color(r, g, b).getRGB();
    }
}
