// Stand-in for Minecraft's PacketCodecs: codecs for the plain value types.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.IntFunction;

import io.netty.buffer.ByteBuf;

/**
 * Codecs for strings, VarInts, booleans, ints, doubles and collections, built from class_9139's
 * factories; strings go through class_2540's readString and writeString.
 */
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

    /** A count (VarInt) followed by the elements. */
    static <B extends ByteBuf, V, C extends Collection<V>> class_9139<B, C> method_56376(IntFunction<C> factory,
            class_9139<? super B, V> elementCodec) {
        return new class_9139<>() {
            @Override
            public C decode(B buf) {
                int size = class_2540.readVarInt(buf);
                C collection = factory.apply(size);
                for (int i = 0; i < size; i++) {
                    collection.add(elementCodec.decode(buf));
                }
                return collection;
            }

            @Override
            public void encode(B buf, C value) {
                class_2540.writeVarInt(buf, value.size());
                for (V element : value) {
                    elementCodec.encode(buf, element);
                }
            }
        };
    }

    class_9139<ByteBuf, Integer> field_49675 = class_9139.method_56438((value, buf) -> class_2540.writeVarInt(buf, value),
            class_2540::readVarInt);

    /** Lists: the size, then each element. */
    static <B extends ByteBuf, V> class_9139.class_9140<B, V, List<V>> method_56363() {
        return codec -> method_56376(ArrayList::new, codec);
    }

    class_9139<ByteBuf, Boolean> field_48547 = class_9139.method_56438((value, buf) -> buf.writeBoolean(value), ByteBuf::readBoolean);
    class_9139<ByteBuf, Integer> field_48550 = class_9139.method_56438((value, buf) -> buf.writeInt(value), ByteBuf::readInt);
    class_9139<ByteBuf, Double> field_48553 = class_9139.method_56438((value, buf) -> buf.writeDouble(value), ByteBuf::readDouble);
}
