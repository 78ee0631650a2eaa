// Stand-in for Minecraft's DataComponentTypes: the item stack components the suite sets and reads. Texts
// are sent as their plain string; custom data and model data are not sent.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import io.netty.buffer.ByteBuf;

/**
 * Only seven component types are registered, each under its vanilla id, with a packet codec and no
 * save codec.
 */
public final class class_9334 {
    private static final class_9139<ByteBuf, class_2561> TEXT = new class_9139<>() {
        @Override
        public class_2561 decode(ByteBuf buf) {
            return class_2561.method_43470(class_2540.readString(buf));
        }

        @Override
        public void encode(ByteBuf buf, class_2561 value) {
            class_2540.writeString(buf, value.getString());
        }
    };
    private static final class_9139<ByteBuf, class_9290> LORE = new class_9139<>() {
        @Override
        public class_9290 decode(ByteBuf buf) {
            List<class_2561> lines = new ArrayList<>();
            // The stub reads any count of lore lines, while Minecraft's lore codec caps the list
            // at 256.
            for (int i = class_2540.readVarInt(buf); i > 0; i--) {
                lines.add(TEXT.decode(buf));
            }
            return new class_9290(lines);
        }

        @Override
        public void encode(ByteBuf buf, class_9290 value) {
            class_2540.writeVarInt(buf, value.comp_2400().size());
            value.comp_2400().forEach(line -> TEXT.encode(buf, line));
        }
    };

    public static final class_9331<Integer> field_50071 = register("max_stack_size", class_9135.field_49675);
    public static final class_9331<Integer> field_50072 = register("max_damage", class_9135.field_49675);
    public static final class_9331<Integer> field_49629 = register("damage", class_9135.field_49675);
    public static final class_9331<class_2561> field_49631 = register("custom_name", TEXT);
    public static final class_9331<class_9290> field_49632 = register("lore", LORE);
    public static final class_9331<class_9279> field_49628 = register("custom_data", null);
    public static final class_9331<class_9280> field_49637 = register("custom_model_data", null);

    private static <T> class_9331<T> register(String name, class_9139<? super class_9129, T> packetCodec) {
        return class_2378.method_10230(class_7923.field_49658, class_2960.method_60656(name),
                class_9331.<T>method_57873().method_57882(packetCodec).method_57880());
    }
}
