// Stand-in for Minecraft's PacketByteBuf: a netty buffer with Minecraft's string encoding.
package net.minecraft;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;

@SuppressWarnings("deprecation")
public class class_2540 extends DuplicatedByteBuf {
    public class_2540(ByteBuf parent) {
        super(parent);
    }

    public static void writeVarInt(ByteBuf buf, int value) {
        while ((value & ~0x7F) != 0) {
            buf.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buf.writeByte(value);
    }

    public static int readVarInt(ByteBuf buf) {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = buf.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
    }

    public static void writeString(ByteBuf buf, String string) {
        byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
        writeVarInt(buf, bytes.length);
        buf.writeBytes(bytes);
    }

    public static String readString(ByteBuf buf) {
        byte[] bytes = new byte[readVarInt(buf)];
        buf.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public class_2540 method_10814(String string) {
        writeString(this, string);
        return this;
    }

    public String method_19772() {
        return readString(this);
    }

    public class_2540 method_53002(int value) {
        writeInt(value);
        return this;
    }

    public class_2540 method_52940(double value) {
        writeDouble(value);
        return this;
    }

    public class_2540 method_52941(float value) {
        writeFloat(value);
        return this;
    }

    public class_2540 method_52964(boolean value) {
        writeBoolean(value);
        return this;
    }

    public class_2540 method_10817(Enum<?> value) {
        writeVarInt(this, value.ordinal());
        return this;
    }

    public <T extends Enum<T>> T method_10818(Class<T> type) {
        return type.getEnumConstants()[readVarInt(this)];
    }
}
