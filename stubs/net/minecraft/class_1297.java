// Stand-in for Minecraft's Entity: a name, a UUID and the world it stands in.
package net.minecraft;

import java.util.UUID;

public abstract class class_1297 {
    private final String name;
    private final UUID uuid;
    private int air = 300;
    private boolean submerged;

    protected class_1297(String name, UUID uuid) {
        this.name = name;
        this.uuid = uuid;
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    public UUID method_5667() {
        return uuid;
    }

    public int method_5669() {
        return air;
    }

    public int method_5748() {
        return 300;
    }

    public boolean method_5869() {
        return submerged;
    }

    /** The world this entity is in; kinds of entity that are in one say which. */
    public class_1937 method_37908() {
        return null;
    }
}
