// Stand-in for Minecraft's PacketByteBuf: wraps a netty buffer and reads and writes through it (its indices too,
// so a wrapper made in a codec moves the buffer it wraps), with Minecraft's encodings.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufAllocator;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;

public class class_2540 extends ByteBuf {
    private final ByteBuf parent;

    public class_2540(ByteBuf parent) {
        this.parent = parent;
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

    public class_2540 method_10817(Enum<?> value) {
        writeVarInt(this, value.ordinal());
        return this;
    }

    public <T extends Enum<T>> T method_10818(Class<T> type) {
        return type.getEnumConstants()[readVarInt(this)];
    }

    /** A compound written by method_10794, or null for a null one. */
    public class_2487 method_10798() {
        return (class_2487) method_30616(null);
    }

    public class_2540 method_52997(int value) {
        writeByte(value);
        return this;
    }

    public class_2540 method_10791(long value) {
        while ((value & ~0x7FL) != 0) {
            writeByte((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writeByte((int) value);
        return this;
    }

    public long method_10792() {
        long value = 0;
        int shift = 0;
        byte b;
        do {
            b = readByte();
            value |= (long) (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return value;
    }

    // Every other ByteBuf method goes to the wrapped buffer; those that return the buffer itself return this one.
    @Override public int refCnt() { return parent.refCnt(); }
    @Override public boolean release() { return parent.release(); }
    @Override public boolean release(int a0) { return parent.release(a0); }
    @Override public int capacity() { return parent.capacity(); }
    @Override public ByteBuf capacity(int a0) { parent.capacity(a0); return this; }
    @Override public int maxCapacity() { return parent.maxCapacity(); }
    @Override public ByteBufAllocator alloc() { return parent.alloc(); }
    @Override public java.nio.ByteOrder order() { return parent.order(); }
    @Override public ByteBuf order(java.nio.ByteOrder a0) { return parent.order(a0); }
    @Override public ByteBuf unwrap() { return parent.unwrap(); }
    @Override public boolean isDirect() { return parent.isDirect(); }
    @Override public boolean isReadOnly() { return parent.isReadOnly(); }
    @Override public ByteBuf asReadOnly() { parent.asReadOnly(); return this; }
    @Override public int readerIndex() { return parent.readerIndex(); }
    @Override public ByteBuf readerIndex(int a0) { parent.readerIndex(a0); return this; }
    @Override public int writerIndex() { return parent.writerIndex(); }
    @Override public ByteBuf writerIndex(int a0) { parent.writerIndex(a0); return this; }
    @Override public ByteBuf setIndex(int a0, int a1) { parent.setIndex(a0, a1); return this; }
    @Override public int readableBytes() { return parent.readableBytes(); }
    @Override public int writableBytes() { return parent.writableBytes(); }
    @Override public int maxWritableBytes() { return parent.maxWritableBytes(); }
    @Override public boolean isReadable() { return parent.isReadable(); }
    @Override public boolean isReadable(int a0) { return parent.isReadable(a0); }
    @Override public boolean isWritable() { return parent.isWritable(); }
    @Override public boolean isWritable(int a0) { return parent.isWritable(a0); }
    @Override public ByteBuf clear() { parent.clear(); return this; }
    @Override public ByteBuf markReaderIndex() { parent.markReaderIndex(); return this; }
    @Override public ByteBuf resetReaderIndex() { parent.resetReaderIndex(); return this; }
    @Override public ByteBuf markWriterIndex() { parent.markWriterIndex(); return this; }
    @Override public ByteBuf resetWriterIndex() { parent.resetWriterIndex(); return this; }
    @Override public ByteBuf discardReadBytes() { parent.discardReadBytes(); return this; }
    @Override public ByteBuf discardSomeReadBytes() { parent.discardSomeReadBytes(); return this; }
    @Override public ByteBuf ensureWritable(int a0) { parent.ensureWritable(a0); return this; }
    @Override public int ensureWritable(int a0, boolean a1) { return parent.ensureWritable(a0, a1); }
    @Override public boolean getBoolean(int a0) { return parent.getBoolean(a0); }
    @Override public byte getByte(int a0) { return parent.getByte(a0); }
    @Override public short getUnsignedByte(int a0) { return parent.getUnsignedByte(a0); }
    @Override public short getShort(int a0) { return parent.getShort(a0); }
    @Override public short getShortLE(int a0) { return parent.getShortLE(a0); }
    @Override public int getUnsignedShort(int a0) { return parent.getUnsignedShort(a0); }
    @Override public int getUnsignedShortLE(int a0) { return parent.getUnsignedShortLE(a0); }
    @Override public int getMedium(int a0) { return parent.getMedium(a0); }
    @Override public int getMediumLE(int a0) { return parent.getMediumLE(a0); }
    @Override public int getUnsignedMedium(int a0) { return parent.getUnsignedMedium(a0); }
    @Override public int getUnsignedMediumLE(int a0) { return parent.getUnsignedMediumLE(a0); }
    @Override public int getInt(int a0) { return parent.getInt(a0); }
    @Override public int getIntLE(int a0) { return parent.getIntLE(a0); }
    @Override public long getUnsignedInt(int a0) { return parent.getUnsignedInt(a0); }
    @Override public long getUnsignedIntLE(int a0) { return parent.getUnsignedIntLE(a0); }
    @Override public long getLong(int a0) { return parent.getLong(a0); }
    @Override public long getLongLE(int a0) { return parent.getLongLE(a0); }
    @Override public char getChar(int a0) { return parent.getChar(a0); }
    @Override public float getFloat(int a0) { return parent.getFloat(a0); }
    @Override public double getDouble(int a0) { return parent.getDouble(a0); }
    @Override public ByteBuf getBytes(int a0, ByteBuf a1) { parent.getBytes(a0, a1); return this; }
    @Override public ByteBuf getBytes(int a0, ByteBuf a1, int a2) { parent.getBytes(a0, a1, a2); return this; }
    @Override public ByteBuf getBytes(int a0, ByteBuf a1, int a2, int a3) { parent.getBytes(a0, a1, a2, a3); return this; }
    @Override public ByteBuf getBytes(int a0, byte[] a1) { parent.getBytes(a0, a1); return this; }
    @Override public ByteBuf getBytes(int a0, byte[] a1, int a2, int a3) { parent.getBytes(a0, a1, a2, a3); return this; }
    @Override public ByteBuf getBytes(int a0, java.nio.ByteBuffer a1) { parent.getBytes(a0, a1); return this; }
    @Override public ByteBuf getBytes(int a0, java.io.OutputStream a1, int a2) throws java.io.IOException { parent.getBytes(a0, a1, a2); return this; }
    @Override public int getBytes(int a0, java.nio.channels.GatheringByteChannel a1, int a2) throws java.io.IOException { return parent.getBytes(a0, a1, a2); }
    @Override public int getBytes(int a0, java.nio.channels.FileChannel a1, long a2, int a3) throws java.io.IOException { return parent.getBytes(a0, a1, a2, a3); }
    @Override public CharSequence getCharSequence(int a0, int a1, java.nio.charset.Charset a2) { return parent.getCharSequence(a0, a1, a2); }
    @Override public ByteBuf setBoolean(int a0, boolean a1) { parent.setBoolean(a0, a1); return this; }
    @Override public ByteBuf setByte(int a0, int a1) { parent.setByte(a0, a1); return this; }
    @Override public ByteBuf setShort(int a0, int a1) { parent.setShort(a0, a1); return this; }
    @Override public ByteBuf setShortLE(int a0, int a1) { parent.setShortLE(a0, a1); return this; }
    @Override public ByteBuf setMedium(int a0, int a1) { parent.setMedium(a0, a1); return this; }
    @Override public ByteBuf setMediumLE(int a0, int a1) { parent.setMediumLE(a0, a1); return this; }
    @Override public ByteBuf setInt(int a0, int a1) { parent.setInt(a0, a1); return this; }
    @Override public ByteBuf setIntLE(int a0, int a1) { parent.setIntLE(a0, a1); return this; }
    @Override public ByteBuf setLong(int a0, long a1) { parent.setLong(a0, a1); return this; }
    @Override public ByteBuf setLongLE(int a0, long a1) { parent.setLongLE(a0, a1); return this; }
    @Override public ByteBuf setChar(int a0, int a1) { parent.setChar(a0, a1); return this; }
    @Override public ByteBuf setFloat(int a0, float a1) { parent.setFloat(a0, a1); return this; }
    @Override public ByteBuf setDouble(int a0, double a1) { parent.setDouble(a0, a1); return this; }
    @Override public ByteBuf setBytes(int a0, ByteBuf a1) { parent.setBytes(a0, a1); return this; }
    @Override public ByteBuf setBytes(int a0, ByteBuf a1, int a2) { parent.setBytes(a0, a1, a2); return this; }
    @Override public ByteBuf setBytes(int a0, ByteBuf a1, int a2, int a3) { parent.setBytes(a0, a1, a2, a3); return this; }
    @Override public ByteBuf setBytes(int a0, byte[] a1) { parent.setBytes(a0, a1); return this; }
    @Override public ByteBuf setBytes(int a0, byte[] a1, int a2, int a3) { parent.setBytes(a0, a1, a2, a3); return this; }
    @Override public ByteBuf setBytes(int a0, java.nio.ByteBuffer a1) { parent.setBytes(a0, a1); return this; }
    @Override public int setBytes(int a0, java.io.InputStream a1, int a2) throws java.io.IOException { return parent.setBytes(a0, a1, a2); }
    @Override public int setBytes(int a0, java.nio.channels.ScatteringByteChannel a1, int a2) throws java.io.IOException { return parent.setBytes(a0, a1, a2); }
    @Override public int setBytes(int a0, java.nio.channels.FileChannel a1, long a2, int a3) throws java.io.IOException { return parent.setBytes(a0, a1, a2, a3); }
    @Override public ByteBuf setZero(int a0, int a1) { parent.setZero(a0, a1); return this; }
    @Override public int setCharSequence(int a0, CharSequence a1, java.nio.charset.Charset a2) { return parent.setCharSequence(a0, a1, a2); }
    @Override public boolean readBoolean() { return parent.readBoolean(); }
    @Override public byte readByte() { return parent.readByte(); }
    @Override public short readUnsignedByte() { return parent.readUnsignedByte(); }
    @Override public short readShort() { return parent.readShort(); }
    @Override public short readShortLE() { return parent.readShortLE(); }
    @Override public int readUnsignedShort() { return parent.readUnsignedShort(); }
    @Override public int readUnsignedShortLE() { return parent.readUnsignedShortLE(); }
    @Override public int readMedium() { return parent.readMedium(); }
    @Override public int readMediumLE() { return parent.readMediumLE(); }
    @Override public int readUnsignedMedium() { return parent.readUnsignedMedium(); }
    @Override public int readUnsignedMediumLE() { return parent.readUnsignedMediumLE(); }
    @Override public int readInt() { return parent.readInt(); }
    @Override public int readIntLE() { return parent.readIntLE(); }
    @Override public long readUnsignedInt() { return parent.readUnsignedInt(); }
    @Override public long readUnsignedIntLE() { return parent.readUnsignedIntLE(); }
    @Override public long readLong() { return parent.readLong(); }
    @Override public long readLongLE() { return parent.readLongLE(); }
    @Override public char readChar() { return parent.readChar(); }
    @Override public float readFloat() { return parent.readFloat(); }
    @Override public double readDouble() { return parent.readDouble(); }
    @Override public ByteBuf readBytes(int a0) { return parent.readBytes(a0); }
    @Override public ByteBuf readSlice(int a0) { return parent.readSlice(a0); }
    @Override public ByteBuf readRetainedSlice(int a0) { return parent.readRetainedSlice(a0); }
    @Override public ByteBuf readBytes(ByteBuf a0) { parent.readBytes(a0); return this; }
    @Override public ByteBuf readBytes(ByteBuf a0, int a1) { parent.readBytes(a0, a1); return this; }
    @Override public ByteBuf readBytes(ByteBuf a0, int a1, int a2) { parent.readBytes(a0, a1, a2); return this; }
    @Override public ByteBuf readBytes(byte[] a0) { parent.readBytes(a0); return this; }
    @Override public ByteBuf readBytes(byte[] a0, int a1, int a2) { parent.readBytes(a0, a1, a2); return this; }
    @Override public ByteBuf readBytes(java.nio.ByteBuffer a0) { parent.readBytes(a0); return this; }
    @Override public ByteBuf readBytes(java.io.OutputStream a0, int a1) throws java.io.IOException { parent.readBytes(a0, a1); return this; }
    @Override public int readBytes(java.nio.channels.GatheringByteChannel a0, int a1) throws java.io.IOException { return parent.readBytes(a0, a1); }
    @Override public CharSequence readCharSequence(int a0, java.nio.charset.Charset a1) { return parent.readCharSequence(a0, a1); }
    @Override public int readBytes(java.nio.channels.FileChannel a0, long a1, int a2) throws java.io.IOException { return parent.readBytes(a0, a1, a2); }
    @Override public ByteBuf skipBytes(int a0) { parent.skipBytes(a0); return this; }
    @Override public ByteBuf writeBoolean(boolean a0) { parent.writeBoolean(a0); return this; }
    @Override public ByteBuf writeByte(int a0) { parent.writeByte(a0); return this; }
    @Override public ByteBuf writeShort(int a0) { parent.writeShort(a0); return this; }
    @Override public ByteBuf writeShortLE(int a0) { parent.writeShortLE(a0); return this; }
    @Override public ByteBuf writeMedium(int a0) { parent.writeMedium(a0); return this; }
    @Override public ByteBuf writeMediumLE(int a0) { parent.writeMediumLE(a0); return this; }
    @Override public ByteBuf writeInt(int a0) { parent.writeInt(a0); return this; }
    @Override public ByteBuf writeIntLE(int a0) { parent.writeIntLE(a0); return this; }
    @Override public ByteBuf writeLong(long a0) { parent.writeLong(a0); return this; }
    @Override public ByteBuf writeLongLE(long a0) { parent.writeLongLE(a0); return this; }
    @Override public ByteBuf writeChar(int a0) { parent.writeChar(a0); return this; }
    @Override public ByteBuf writeFloat(float a0) { parent.writeFloat(a0); return this; }
    @Override public ByteBuf writeDouble(double a0) { parent.writeDouble(a0); return this; }
    @Override public ByteBuf writeBytes(ByteBuf a0) { parent.writeBytes(a0); return this; }
    @Override public ByteBuf writeBytes(ByteBuf a0, int a1) { parent.writeBytes(a0, a1); return this; }
    @Override public ByteBuf writeBytes(ByteBuf a0, int a1, int a2) { parent.writeBytes(a0, a1, a2); return this; }
    @Override public ByteBuf writeBytes(byte[] a0) { parent.writeBytes(a0); return this; }
    @Override public ByteBuf writeBytes(byte[] a0, int a1, int a2) { parent.writeBytes(a0, a1, a2); return this; }
    @Override public ByteBuf writeBytes(java.nio.ByteBuffer a0) { parent.writeBytes(a0); return this; }
    @Override public int writeBytes(java.io.InputStream a0, int a1) throws java.io.IOException { return parent.writeBytes(a0, a1); }
    @Override public int writeBytes(java.nio.channels.ScatteringByteChannel a0, int a1) throws java.io.IOException { return parent.writeBytes(a0, a1); }
    @Override public int writeBytes(java.nio.channels.FileChannel a0, long a1, int a2) throws java.io.IOException { return parent.writeBytes(a0, a1, a2); }
    @Override public ByteBuf writeZero(int a0) { parent.writeZero(a0); return this; }
    @Override public int writeCharSequence(CharSequence a0, java.nio.charset.Charset a1) { return parent.writeCharSequence(a0, a1); }
    @Override public int indexOf(int a0, int a1, byte a2) { return parent.indexOf(a0, a1, a2); }
    @Override public int bytesBefore(byte a0) { return parent.bytesBefore(a0); }
    @Override public int bytesBefore(int a0, byte a1) { return parent.bytesBefore(a0, a1); }
    @Override public int bytesBefore(int a0, int a1, byte a2) { return parent.bytesBefore(a0, a1, a2); }
    @Override public int forEachByte(io.netty.util.ByteProcessor a0) { return parent.forEachByte(a0); }
    @Override public int forEachByte(int a0, int a1, io.netty.util.ByteProcessor a2) { return parent.forEachByte(a0, a1, a2); }
    @Override public int forEachByteDesc(io.netty.util.ByteProcessor a0) { return parent.forEachByteDesc(a0); }
    @Override public int forEachByteDesc(int a0, int a1, io.netty.util.ByteProcessor a2) { return parent.forEachByteDesc(a0, a1, a2); }
    @Override public ByteBuf copy() { return parent.copy(); }
    @Override public ByteBuf copy(int a0, int a1) { return parent.copy(a0, a1); }
    @Override public ByteBuf slice() { return parent.slice(); }
    @Override public ByteBuf retainedSlice() { return parent.retainedSlice(); }
    @Override public ByteBuf slice(int a0, int a1) { return parent.slice(a0, a1); }
    @Override public ByteBuf retainedSlice(int a0, int a1) { return parent.retainedSlice(a0, a1); }
    @Override public ByteBuf duplicate() { return parent.duplicate(); }
    @Override public ByteBuf retainedDuplicate() { return parent.retainedDuplicate(); }
    @Override public int nioBufferCount() { return parent.nioBufferCount(); }
    @Override public java.nio.ByteBuffer nioBuffer() { return parent.nioBuffer(); }
    @Override public java.nio.ByteBuffer nioBuffer(int a0, int a1) { return parent.nioBuffer(a0, a1); }
    @Override public java.nio.ByteBuffer internalNioBuffer(int a0, int a1) { return parent.internalNioBuffer(a0, a1); }
    @Override public java.nio.ByteBuffer[] nioBuffers() { return parent.nioBuffers(); }
    @Override public java.nio.ByteBuffer[] nioBuffers(int a0, int a1) { return parent.nioBuffers(a0, a1); }
    @Override public boolean hasArray() { return parent.hasArray(); }
    @Override public byte[] array() { return parent.array(); }
    @Override public int arrayOffset() { return parent.arrayOffset(); }
    @Override public boolean hasMemoryAddress() { return parent.hasMemoryAddress(); }
    @Override public long memoryAddress() { return parent.memoryAddress(); }
    @Override public String toString(java.nio.charset.Charset a0) { return parent.toString(a0); }
    @Override public String toString(int a0, int a1, java.nio.charset.Charset a2) { return parent.toString(a0, a1, a2); }
    @Override public int hashCode() { return parent.hashCode(); }
    @Override public boolean equals(Object a0) { return parent.equals(a0); }
    @Override public int compareTo(ByteBuf a0) { return parent.compareTo(a0); }
    @Override public String toString() { return parent.toString(); }
    @Override public ByteBuf retain(int a0) { parent.retain(a0); return this; }
    @Override public ByteBuf retain() { parent.retain(); return this; }
    @Override public ByteBuf touch() { parent.touch(); return this; }
    @Override public ByteBuf touch(Object a0) { parent.touch(a0); return this; }
}
