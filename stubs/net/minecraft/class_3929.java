// Stand-in for Minecraft's HandledScreens: the screen a client opens for each kind of menu.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_3929 {
    private static final Map<class_3917<?>, class_3930<?, ?>> PROVIDERS = new HashMap<>();

    public static <M extends class_1703, U extends class_465<M>> void method_17542(class_3917<? extends M> type,
            class_3930<M, U> provider) {
        PROVIDERS.put(type, provider);
    }

    /** Makes the client's copy of the menu and opens its screen, as the game does on the server's open packet. */
    @SuppressWarnings("unchecked")
    public static <T extends class_1703> void method_17541(class_3917<T> type, class_310 client, int id, class_2561 title) {
        class_3930<T, ?> provider = (class_3930<T, ?>) PROVIDERS.get(type);
        if (provider == null) {
            return;
        }
        T handler = type.create(id, client.field_1724.method_31548());
        class_437 screen = provider.create(handler, client.field_1724.method_31548(), title);
        client.field_1724.field_7512 = handler;
        client.method_1507(screen);
    }

    public interface class_3930<T extends class_1703, U extends class_437> {
        U create(T handler, class_1661 inventory, class_2561 title);
    }
}
