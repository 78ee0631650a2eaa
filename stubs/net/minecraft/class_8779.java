// Stand-in for Minecraft's AdvancementEntry: an advancement by id, with its criteria and the title it is
// announced by (null for one with no display).
package net.minecraft;

import java.util.List;

public record class_8779(class_2960 id, List<String> criteria, String title) {

    public class_2960 comp_1919() {
        return id;
    }

    /** The advancement, with a display titled as announced (no description, a plain icon) when it has a title. */
    public class_161 comp_1920() {
        return new class_161(java.util.Optional.ofNullable(title).map(t -> new class_185(class_2561.method_43470(t),
                class_2561.method_43473(), class_1799.field_8037)));
    }
}
