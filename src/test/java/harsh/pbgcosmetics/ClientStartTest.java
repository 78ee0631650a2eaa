/*
 * Checks the client side of the cosmetics package: which items get trinket renderers, and how a
 * cape finds its texture in the classpath folder. The first start sees only a PNG, so the cape
 * uses one static texture. A two-frame GIF is then written next to that PNG, and after switching
 * to Alex the cape's frame timings, frame textures and elytra flag come from the GIF. The last
 * checks read what Alex wears after using the cape and a hat.
 */
package harsh.pbgcosmetics;

import static harsh.pbgcosmetics.RegistrationTest.run;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

import dev.emi.trinkets.api.client.TrinketRendererRegistry;
import harsh.pbgcosmetics.client.renderer.CosmeticRenderer;
import harsh.pbgcosmetics.item.CapeItem;
import harsh.pbgcosmetics.item.CosmeticItems;
import harsh.pbgcosmetics.item.SanguineItems;
import host.Host;
import net.minecraft.class_1304;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

/** The cape textures are written on the test classpath, where the client's resources are looked up. */
class ClientStartTest {
    @Test
    void renderersRegisterAndEachClientStartLoadsTheCapeFromItsPngOrGif() throws Exception {
        // The folder lives under the test classpath root. A GIF left from an earlier run is
        // deleted, so the first start finds only the PNG.
        Path capes = Path.of(ClientStartTest.class.getResource("/").toURI()).resolve("assets/chaos_additions/textures/entity/cape");
        Files.createDirectories(capes);
        Files.deleteIfExists(capes.resolve("chaos_cape.gif"));
        // The opaque pixel sits in column 30. The elytra check looks for pixels right of column
        // 22, so this PNG sets hasElytraTexture, and the GIF's column 10 later clears it.
        ImageIO.write(image(30), "png", capes.resolve("chaos_cape.png").toFile());
        Host.start("Steve");

        CapeItem cape = (CapeItem) class_7923.field_41178.method_10223(Pbgcosmetics.id("chaos_cape"));
        // Only the first cosmetic gets a trinket renderer here; the cape and the sanguine
        // chestplate get none.
        assertTrue(TrinketRendererRegistry.getRenderer(CosmeticItems.getFirstCosmetic()).isPresent());
        assertFalse(TrinketRendererRegistry.getRenderer(cape).isPresent());
        assertFalse(TrinketRendererRegistry.getRenderer(SanguineItems.SANGUINE_CHESTPLATE).isPresent());
        assertTrue(cape.hasElytraTexture);
        assertEquals(cape.staticTexture, cape.getCurrentTexture());

        gif(capes.resolve("chaos_cape.gif"), image(10), image(10));
        run("as Alex", "give chaos_additions:chaos_cape", "use", "give chaos_additions:pokemon_hat", "use");
        assertFalse(cape.hasElytraTexture, "no pixel right of column 22 in the GIF's first frame");
        // Each frame lasts 70 ms, so the frames start at 0 and 70 and the loop totals 2 × 70 = 140
        // ms.
        assertArrayEquals(new long[] {0, 70}, cape.gifFrameTimestampsMs);
        assertEquals(140, cape.gifTotalDurationMs);
        // Frame texture ids follow animated_cape/<cape>/frame_<index>; index 1 is the second
        // frame, and the client's texture lookup must return it.
        class_2960 frame = class_2960.method_60655("chaos_additions", "animated_cape/chaos_cape/frame_1");
        assertEquals(frame, cape.gifFrameTextures[1]);
        assertNotNull(class_310.method_1551().method_1531().method_4619(frame));

        var alex = class_310.method_1551().field_1724;
        // The current frame depends on the time of the call, so either frame is accepted.
        assertTrue(cape.gifFrameTextures[0].equals(CapeItem.getEquippedCapeTexture(alex)) || frame.equals(CapeItem.getEquippedCapeTexture(alex)));
        // The worn hat counts for the first slot asked about, while the other slot reports false.
        assertTrue(CosmeticRenderer.hasCosmeticTrinket(alex, class_1304.field_6169), "the worn hat hides the helmet");
        assertFalse(CosmeticRenderer.hasCosmeticTrinket(alex, class_1304.field_6174));
    }

    /** A 64x32 image, transparent but for one opaque pixel in the given column. */
    private static BufferedImage image(int column) {
        // A new TYPE_INT_ARGB image is all zero, which is fully transparent. Only row 5 of the
        // given column is set.
        BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(column, 5, 0xFFFF0000);
        return image;
    }

    /** A looping GIF of the frames, 70 ms each. */
    private static void gif(Path file, BufferedImage... frames) throws IOException {
        // The first GIF writer ImageIO offers writes a multi-frame sequence started by
        // prepareWriteSequence.
        ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(file.toFile())) {
            writer.setOutput(out);
            writer.prepareWriteSequence(null);
            for (BufferedImage frame : frames) {
                // The delay sits in the GraphicControlExtension node of the native metadata tree,
                // in hundredths of a second, so 7 gives the 70 ms checked above.
                IIOMetadata metadata = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(frame), null);
                String format = metadata.getNativeMetadataFormatName();
                IIOMetadataNode root = (IIOMetadataNode) metadata.getAsTree(format);
                ((IIOMetadataNode) root.getElementsByTagName("GraphicControlExtension").item(0)).setAttribute("delayTime", "7");
                metadata.setFromTree(format, root);
                writer.writeToSequence(new IIOImage(frame, null, metadata), null);
            }
            // The sequence is ended before the try closes the stream, so the file is complete when
            // the client reads it.
            writer.endWriteSequence();
        }
    }
}
