// Stand-in for Minecraft's NativeImage: pixels in memory, each an ABGR int.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class class_1011 implements AutoCloseable {
    private final int width;
    private final int height;
    private final int[] pixels;

    public class_1011(int width, int height, boolean useStb) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public static class_1011 method_4309(InputStream stream) throws IOException {
        BufferedImage read = ImageIO.read(stream);
        if (read == null) {
            throw new IOException("Bad image");
        }
        class_1011 image = new class_1011(read.getWidth(), read.getHeight(), false);
        for (int x = 0; x < image.width; x++) {
            for (int y = 0; y < image.height; y++) {
                int argb = read.getRGB(x, y);
                image.method_4305(x, y, (argb & 0xFF00FF00) | ((argb >> 16) & 0xFF) | ((argb & 0xFF) << 16));
            }
        }
        return image;
    }

    public int method_4307() {
        return width;
    }

    public int method_4323() {
        return height;
    }

    public int method_4315(int x, int y) {
        // An x at or past the width reads into the next row without error, unlike Minecraft, which
        // throws for a pixel outside the image.
        return pixels[y * width + x];
    }

    public void method_4305(int x, int y, int color) {
        pixels[y * width + x] = color;
    }

    @Override
    public void close() {
    }
}
