// Stand-in for Minecraft's Formatting: the chat colours and styles.
package net.minecraft;

public enum class_124 {
    field_1074('0'), field_1058('1'), field_1077('2'), field_1062('3'), field_1079('4'), field_1064('5'),
    field_1065('6'), field_1080('7'), field_1063('8'), field_1078('9'), field_1060('a'), field_1075('b'),
    field_1061('c'), field_1076('d'), field_1054('e'), field_1068('f'), field_1051('k'), field_1067('l'),
    field_1055('m'), field_1073('n'), field_1056('o'), field_1070('r');

    private final char code;

    class_124(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }

    private static final String[] NAMES = {"black", "dark_blue", "dark_green", "dark_aqua", "dark_red", "dark_purple",
            "gold", "gray", "dark_gray", "blue", "green", "aqua", "red", "light_purple", "yellow", "white", "obfuscated",
            "bold", "strikethrough", "underline", "italic", "reset"};

    /** The formatting of that name, or null. */
    public static class_124 method_533(String name) {
        for (class_124 formatting : values()) {
            if (NAMES[formatting.ordinal()].equals(name)) {
                return formatting;
            }
        }
        return null;
    }

    public String method_537() {
        return NAMES[ordinal()];
    }

    private static final Integer[] COLORS = {0x000000, 0x0000AA, 0x00AA00, 0x00AAAA, 0xAA0000, 0xAA00AA, 0xFFAA00, 0xAAAAAA,
            0x555555, 0x5555FF, 0x55FF55, 0x55FFFF, 0xFF5555, 0xFF55FF, 0xFFFF55, 0xFFFFFF};

    /** The RGB colour of a colour formatting, or null for the styles. */
    public Integer method_532() {
        return ordinal() < COLORS.length ? COLORS[ordinal()] : null;
    }

    /** The text without its formatting codes (section sign and one character). */
    public static String method_539(String text) {
        return text == null ? null : text.replaceAll("(?i)\u00a7[0-9a-fk-or]", "");
    }
}
