// Stand-in for Minecraft's PlayerEntity: what the server and client player share.
package net.minecraft;

import java.util.UUID;

import com.mojang.authlib.GameProfile;

public abstract class class_1657 extends class_1309 {
    protected class_1657(String name, UUID uuid) {
        super(name, uuid);
    }

    public boolean method_7337() {
        return false;
    }

    public boolean method_7325() {
        return false;
    }

    public GameProfile method_7334() {
        return new GameProfile(method_5667(), method_5477().getString());
    }

    /** A player's height, standing. */
    public float method_17682() {
        return 1.8f;
    }
}
