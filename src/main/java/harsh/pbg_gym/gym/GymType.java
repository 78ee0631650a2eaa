/*
 * Lists 18 gym types, each with a display name and a hex color string. getName gives the lowercase
 * constant name and fromString matches any letter case back to a constant, returning null for null
 * or unknown input.
 */
package harsh.pbg_gym.gym;

public enum GymType {
    NORMAL("Normal", "#CFCCCC"),
    FIRE("Fire", "#E62829"),
    WATER("Water", "#2980EF"),
    ELECTRIC("Electric", "#FAC000"),
    GRASS("Grass", "#3FA129"),
    ICE("Ice", "#3DCEF3"),
    FIGHTING("Fighting", "#FF8000"),
    POISON("Poison", "#9141CB"),
    GROUND("Ground", "#915121"),
    FLYING("Flying", "#81B9EF"),
    PSYCHIC("Psychic", "#EF4179"),
    BUG("Bug", "#91A119"),
    ROCK("Rock", "#AFA981"),
    GHOST("Ghost", "#704170"),
    DRAGON("Dragon", "#5060E1"),
    DARK("Dark", "#624D4E"),
    STEEL("Steel", "#60A1B8"),
    FAIRY("Fairy", "#EF70EF");

    private final String displayName;
    private final String hexColor;

    GymType(String displayName, String hexColor) {
        this.displayName = displayName;
        this.hexColor = hexColor;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getHexColor() {
        return hexColor;
    }

    public String getName() {
        // Lowercases the constant name, so FIRE gives "fire"; fromString("fire") turns it back
        // into FIRE through toUpperCase.
        return name().toLowerCase();
    }

    public static GymType fromString(String name) {
        if (name == null) return null;
        try {
            return GymType.valueOf(name.toUpperCase());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static GymType[] getAllTypes() {
        // values() builds a fresh array on every call, so changing the returned array has no
        // effect on the enum.
        return GymType.values();
    }
}
