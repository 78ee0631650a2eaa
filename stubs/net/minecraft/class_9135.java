// Stand-in for Minecraft's PacketCodecs: codecs for the plain value types.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import io.netty.buffer.ByteBuf;

public interface class_9135 {
    class_9139<ByteBuf, String> field_48554 = new class_9139<>() {
        @Override
        public String decode(ByteBuf buf) {
            return class_2540.readString(buf);
        }

        @Override
        public void encode(ByteBuf buf, String value) {
            class_2540.writeString(buf, value);
        }
    };

    class_9139<ByteBuf, Integer> field_49675 = new class_9139<>() {
        @Override
        public Integer decode(ByteBuf buf) {
            return class_2540.readVarInt(buf);
        }

        @Override
        public void encode(ByteBuf buf, Integer value) {
            class_2540.writeVarInt(buf, value);
        }
    };

    /** Lists: the size, then each element. */
    static <B extends ByteBuf, V> class_9139.class_9140<B, V, List<V>> method_56363() {
        return codec -> new class_9139<>() {
            @Override
            public List<V> decode(B buf) {
                int size = class_2540.readVarInt(buf);
                List<V> list = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    list.add(codec.decode(buf));
                }
                return list;
            }

            @Override
            public void encode(B buf, List<V> list) {
                class_2540.writeVarInt(buf, list.size());
                for (V value : list) {
                    codec.encode(buf, value);
                }
            }
        };
    }
}
