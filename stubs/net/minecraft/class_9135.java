// Stand-in for Minecraft's PacketCodecs: codecs for the plain value types.
package net.minecraft;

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
}
