/*
 * Holds one schedule line from the config JSON. Its getters uppercase day and type, so "saturday"
 * and "SATURDAY" compare alike, and they replace a JSON null with a fallback.
 */
package harsh.cobbletournaments.data;

import com.google.gson.annotations.SerializedName;

public class TournamentScheduleEntry {

    @SerializedName("day")
    private String day = "SATURDAY";

    @SerializedName("time")
    private String time = "20:00";

    @SerializedName("type")
    private String type = "RANDOMS";

    @SerializedName("gen")
    private String gen = "gen9";

    @SerializedName("ruleset")
    private String ruleset = "";

    /**
     * A null day gives "", not the "SATURDAY" default, while a null type falls back to "RANDOMS".
     */
    public String getDay() { return day != null ? day.toUpperCase() : ""; }
    public String getTime() { return time != null ? time : ""; }
    public String getType() { return type != null ? type.toUpperCase() : "RANDOMS"; }
    public String getGen() { return gen != null ? gen : "gen9"; }
    public String getRuleset() { return ruleset != null ? ruleset : ""; }
}
