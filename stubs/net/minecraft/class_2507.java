// Stand-in for Minecraft's NbtIo: a compound written to and read from a file as uncompressed binary NBT.
package net.minecraft;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class class_2507 {
    public static void method_10630(class_2487 compound, Path path) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(Files.newOutputStream(path)))) {
            out.writeByte(compound.method_10711());
            out.writeUTF("");
            compound.method_10713(out);
        }
    }

    public static class_2487 method_10633(Path path) throws IOException {
        // A missing file throws here, whereas Minecraft's NbtIo gives null for it.
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(Files.newInputStream(path)))) {
            if (in.readByte() != 10) {
                throw new IOException("Root tag must be a named compound tag");
            }
            in.readUTF();
            return class_2487.read(in);
        }
    }
}
