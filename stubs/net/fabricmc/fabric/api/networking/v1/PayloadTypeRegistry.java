// Stand-in for Fabric API's payload type registry: the codec of each payload id, one registry a direction.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PayloadTypeRegistry<B> {
    private static final PayloadTypeRegistry<class_9129> PLAY_S2C = new PayloadTypeRegistry<>();
    private static final PayloadTypeRegistry<class_9129> PLAY_C2S = new PayloadTypeRegistry<>();
    private final Map<class_2960, class_9139<? super B, ?>> codecs = new HashMap<>();

    public static PayloadTypeRegistry<class_9129> playS2C() {
        return PLAY_S2C;
    }

    public static PayloadTypeRegistry<class_9129> playC2S() {
        return PLAY_C2S;
    }

    public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super B, T> codec) {
        if (codecs.putIfAbsent(id.comp_2242(), codec) != null) {
            throw new IllegalArgumentException("Packet type " + id.comp_2242() + " is already registered!");
        }
    }

    /** The codec registered for an id; sending a payload whose type nobody registered fails, as in Fabric. */
    @SuppressWarnings("unchecked")
    public class_9139<B, class_8710> codec(class_2960 id) {
        class_9139<? super B, ?> codec = codecs.get(id);
        if (codec == null) {
            throw new IllegalArgumentException("Payload " + id + " is not registered");
        }
        return (class_9139<B, class_8710>) codec;
    }
}
