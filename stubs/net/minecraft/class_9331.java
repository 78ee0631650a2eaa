// Stand-in for Minecraft's ComponentType: one kind of data on an item stack, with the codecs it is saved and
// sent with.
package net.minecraft;

import com.mojang.serialization.Codec;

/**
 * Keeps a save codec and a packet codec but exposes only the packet codec, unlike Minecraft's
 * component type, which also gives out its save codec.
 */
public final class class_9331<T> {
    private final Codec<T> codec;
    private final class_9139<? super class_9129, T> packetCodec;

    private class_9331(Codec<T> codec, class_9139<? super class_9129, T> packetCodec) {
        this.codec = codec;
        this.packetCodec = packetCodec;
    }

    public static <T> class_9332<T> method_57873() {
        return new class_9332<>();
    }

    public class_9139<? super class_9129, T> method_57876() {
        return packetCodec;
    }

    @Override
    public String toString() {
        return String.valueOf(class_7923.field_49658.method_10221(this));
    }

    public static final class class_9332<T> {
        private Codec<T> codec;
        private class_9139<? super class_9129, T> packetCodec;

        public class_9332<T> method_57881(Codec<T> codec) {
            this.codec = codec;
            return this;
        }

        public class_9332<T> method_57882(class_9139<? super class_9129, T> packetCodec) {
            this.packetCodec = packetCodec;
            return this;
        }

        public class_9331<T> method_57880() {
            return new class_9331<>(codec, packetCodec);
        }
    }
}
