// Stand-in for Minecraft's Session: the signed-in player of a client.
package net.minecraft;

public class class_320 {
    private final String username;

    public class_320(String username) {
        this.username = username;
    }

    public String method_1676() {
        return username;
    }
}
