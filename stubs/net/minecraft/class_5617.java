// Stand-in for Minecraft's EntityRendererFactory: makes an entity's renderer from the renderers' context.
package net.minecraft;

@FunctionalInterface
public interface class_5617<T extends class_1297> {
    class_897<T> create(class_5618 context);

    class class_5618 {
        private final class_5599 modelLoader;

        public class_5618(class_5599 modelLoader) {
            this.modelLoader = modelLoader;
        }

        public class_5599 method_32170() {
            return modelLoader;
        }
    }
}
