// Stand-in for Minecraft's PacketByteBuf: a netty buffer with Minecraft's string encoding.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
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

    public class_2540 method_10804(int value) {
        writeVarInt(this, value);
        return this;
    }

    public int method_10816() {
        return readVarInt(this);
    }

    public class_2540 method_10797(UUID uuid) {
        writeLong(uuid.getMostSignificantBits());
        writeLong(uuid.getLeastSignificantBits());
        return this;
    }

    public UUID method_10790() {
        return new UUID(readLong(), readLong());
    }

    public class_2540 method_52974(long value) {
        writeLong(value);
        return this;
    }

    public class_2540 method_10812(class_2960 id) {
        return method_10814(id.toString());
    }

    public class_2960 method_10810() {
        return class_2960.method_60654(method_19772());
    }

    /** A tag as its type byte and payload (a null one as type 0), as Minecraft sends NBT. */
    public class_2540 method_10794(class_2520 nbt) {
        try {
            if (nbt == null) {
                writeByte(0);
            } else {
                writeByte(nbt.method_10711());
                nbt.method_10713(new ByteBufOutputStream(this));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    public class_2520 method_30616(class_2505 sizeTracker) {
        byte type = readByte();
        if (type == 0) {
            return null;
        }
        try {
            return (class_2520) class_2520.read(type, new ByteBufInputStream(this));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A compound written by method_10794, or null. */
    public class_2487 method_10798() {
        return (class_2487) method_30616(null);
    }
}
