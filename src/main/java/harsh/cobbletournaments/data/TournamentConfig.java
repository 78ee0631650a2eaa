/*
 * Holds the tournament settings that are read from and written to a single JSON file through Gson:
 * lobby and arena positions, the level used for randoms, Discord webhook and thumbnail strings, a
 * timezone name and the list of schedule entries. Gson builds the object with its no-argument
 * constructor, so any key missing from the file keeps the default set on its field. A key set to
 * null in the file does become null, which is why the string and list getters substitute
 * fallbacks.
 */
package harsh.cobbletournaments.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Tournament configuration with scheduling and Discord webhook support.
 *
 * Schedule format (24-hour):
 * "schedule": [
 *   {
 *     "day": "SATURDAY",
 *     "time": "20:00",
 *     "type": "RANDOMS",
 *     "gen": "gen9",
 *     "ruleset": ""
 *   }
 * ]
 */
public class TournamentConfig {

    /**
     * Shared by load and save, so saved files come out indented and can still be read back by
     * load.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    @SerializedName("lobbyLocation")
    private Location lobbyLocation = new Location();

    @SerializedName("arenaLocation")
    private Location arenaLocation = new Location();

    @SerializedName("randomsLevel")
    private int randomsLevel = 50;

    @SerializedName("discordWebhookUrl")
    private String discordWebhookUrl = "";

    @SerializedName("discordThumbnailUrl")
    private String discordThumbnailUrl = "";

    /** Timezone for schedule, e.g. "GMT+1" */
    @SerializedName("scheduleTimezone")
    private String scheduleTimezone = "GMT+1";

    @SerializedName("schedule")
    private List<TournamentScheduleEntry> schedule = new ArrayList<>();

    /**
     * Nested JSON object for a position and facing. Its getters hand out this same mutable
     * instance, so setter calls change the config that the next save writes.
     */
    public static class Location {
        @SerializedName("world")
        private String world = "minecraft:overworld";
        @SerializedName("x")
        private double x = 0;
        @SerializedName("y")
        private double y = 64;
        @SerializedName("z")
        private double z = 0;
        @SerializedName("yaw")
        private float yaw = 0;
        @SerializedName("pitch")
        private float pitch = 0;

        public String getWorld() { return world; }
        public double getX() { return x; }
        public double getY() { return y; }
        public double getZ() { return z; }
        public float getYaw() { return yaw; }
        public float getPitch() { return pitch; }

        public void setWorld(String world) { this.world = world; }
        public void setX(double x) { this.x = x; }
        public void setY(double y) { this.y = y; }
        public void setZ(double z) { this.z = z; }
        public void setYaw(float yaw) { this.yaw = yaw; }
        public void setPitch(float pitch) { this.pitch = pitch; }
    }

    public Location getLobbyLocation() { return lobbyLocation; }
    public Location getArenaLocation() { return arenaLocation; }
    public int getRandomsLevel() { return randomsLevel; }
    /**
     * Checking for null guards against an explicit null in the JSON, since a missing key would
     * already keep the empty default.
     */
    public String getDiscordWebhookUrl() { return discordWebhookUrl != null ? discordWebhookUrl : ""; }
    public String getDiscordThumbnailUrl() { return discordThumbnailUrl != null ? discordThumbnailUrl : ""; }
    public String getScheduleTimezone() { return scheduleTimezone != null ? scheduleTimezone : "GMT+1"; }
    /**
     * When schedule is null, a new empty list is returned on each call, so entries added to it are
     * not kept and are never saved.
     */
    public List<TournamentScheduleEntry> getSchedule() { return schedule != null ? schedule : new ArrayList<>(); }

    /**
     * Reads the whole file and maps it onto a new instance. A missing file throws IOException, and
     * an empty file makes Gson return null instead of a config.
     */
    public static TournamentConfig load(Path path) throws IOException {
        String json = Files.readString(path);
        return GSON.fromJson(json, TournamentConfig.class);
    }

    public void save(Path path) throws IOException {
        String json = GSON.toJson(this);
        // Creates the parent folders first so the first save succeeds before they exist.
        // writeString then replaces any existing file.
        Files.createDirectories(path.getParent());
        Files.writeString(path, json);
    }
}
