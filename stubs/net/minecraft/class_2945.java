// Stand-in for Minecraft's DataTracker: the entity values synced to clients; its builder gathers them.
package net.minecraft;

public class class_2945 {
    public static class class_9222 {
        private final class_1297 entity;

        public class_9222(class_1297 entity) {
            this.entity = entity;
        }
    }
}
