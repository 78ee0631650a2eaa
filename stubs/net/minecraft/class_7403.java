// Stand-in for Minecraft's DataWriter: writes a generated file.
package net.minecraft;

import java.io.IOException;
import java.nio.file.Path;

import com.google.common.hash.HashCode;

public interface class_7403 {
    void method_43346(Path path, byte[] data, HashCode hash) throws IOException;
}
