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

    private final class_1661 inventory = new class_1661(this);

    public class_1661 method_31548() {
        return inventory;
    }

    /** Throws the stack out in front of the player; the stand-in world keeps no dropped items. */
    public void method_7328(class_1799 stack, boolean retainOwnership) {
    }
}
