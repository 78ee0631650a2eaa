/*
 * Keeps a single instance, INSTANCE, whose Settings load reads from discord_webhook.json in the
 * Fabric config directory and save writes back; the getters only read the current Settings.
 * Nothing here changes Settings except load, so save writes either the defaults or what was last
 * read. A read or parse failure is printed to stderr and leaves the previous Settings in place.
 */
package harsh.chaos_leaderboards.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Singleton holding the Discord webhook settings. A missing file is written from the defaults, with
 * the webhook off and a placeholder URL; the keys a file has override them.
 */
public class DiscordWebhookConfig {
    public static final DiscordWebhookConfig INSTANCE = new DiscordWebhookConfig();

    /**
     * Pretty printing writes the JSON indented over several lines, which keeps the generated file
     * easy to edit by hand.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final File CONFIG_FILE = FabricLoader.getInstance().getConfigDir().resolve("Chaos_Leaderboards/discord_webhook.json").toFile();

    private Settings settings = new Settings();

    private static class Settings {
        /**
         * The freshly written defaults have the shiny and legendary switches on beside this master
         * flag. Each getter returns its own field, so how they combine is left to callers.
         */
        boolean webhookEnabled = false;
        String webhookUrl = "https://discord.com/api/webhooks/your_webhook_url_here";
        boolean shinyWebhookEnabled = true;
        boolean legendaryWebhookEnabled = true;
        String webhookUsername = "Chaos Leaderboards";
        String webhookAvatarUrl = "";
    }

    private DiscordWebhookConfig() {}

    public void load() {
        if (!CONFIG_FILE.exists()) {
            CONFIG_FILE.getParentFile().mkdirs();
            save();
            return;
        }

        try (FileReader reader = new FileReader(CONFIG_FILE)) {
            Settings loaded = GSON.fromJson(reader, Settings.class);
            // Gson yields null for an empty file. Keeping the old Settings then means no getter
            // has to handle a null holder.
            if (loaded != null) {
                settings = loaded;
            }
        } catch (Exception e) {
            System.err.println("[Chaos Leaderboards] Error loading Discord webhook config: " + e.getMessage());
        }
    }

    public void save() {
        // FileWriter truncates the file before writing, so a failure part way through can leave it
        // incomplete. The message is only printed.
        try (FileWriter writer = new FileWriter(CONFIG_FILE)) {
            GSON.toJson(settings, writer);
        } catch (Exception e) {
            System.err.println("[Chaos Leaderboards] Error saving Discord webhook config: " + e.getMessage());
        }
    }

    public boolean isWebhookEnabled() { return settings.webhookEnabled; }
    public String getWebhookUrl() { return settings.webhookUrl; }
    public boolean isShinyWebhookEnabled() { return settings.shinyWebhookEnabled; }
    public boolean isLegendaryWebhookEnabled() { return settings.legendaryWebhookEnabled; }
    public String getWebhookUsername() { return settings.webhookUsername; }
    public String getWebhookAvatarUrl() { return settings.webhookAvatarUrl; }
}
