package harsh.pbgcosmetics.client;

import dev.emi.trinkets.api.client.TrinketRendererRegistry;

import harsh.pbgcosmetics.block.CosmeticBlocks;
import harsh.pbgcosmetics.client.entity.renderer.TotemOfChaosRenderer;
import harsh.pbgcosmetics.client.entity.renderer.TrophyRenderer;
import harsh.pbgcosmetics.client.renderer.ArtilleristArmorModel;
import harsh.pbgcosmetics.client.renderer.CosmeticRenderer;
import harsh.pbgcosmetics.client.renderer.SanguineArmorModel;
import harsh.pbgcosmetics.entity.CosmeticEntities;
import harsh.pbgcosmetics.item.CapeItem;
import harsh.pbgcosmetics.item.CosmeticItems;
import harsh.pbgcosmetics.item.OffhandCosmeticItem;
import harsh.pbgcosmetics.item.SimpleCosmeticItem;

import java.io.IOException;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.blockrenderlayer.v1.BlockRenderLayerMap;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.rendering.v1.EntityModelLayerRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_1792;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client-only entrypoint, so none of this class is loaded on a dedicated server.
 */
@Environment(EnvType.CLIENT)
public class PbgcosmeticsClient implements ClientModInitializer {

    /**
     * Named after the "chaos_additions" namespace that the cape GIF and frame texture ids use.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger("chaos_additions_client");

    @Override
    public void onInitializeClient() {

        registerRenderLayers();
        registerEntityRenderers();

        EntityModelLayerRegistry.registerModelLayer(SanguineArmorModel.LAYER, SanguineArmorModel::getTexturedModelData);

        EntityModelLayerRegistry.registerModelLayer(ArtilleristArmorModel.LAYER, ArtilleristArmorModel::getTexturedModelData);

        // Register trinket renderers
        CosmeticRenderer renderer = new CosmeticRenderer();
        // Items that are neither SimpleCosmeticItem nor OffhandCosmeticItem get no trinket
        // renderer either.
        for (class_1792 item : CosmeticItems.getAllCosmeticItems()) {
            if (item instanceof SimpleCosmeticItem) {
                // All simple cosmetics share one renderer instance.
                TrinketRendererRegistry.registerRenderer(item, renderer);
            } else if (item instanceof OffhandCosmeticItem) {
                // Offhand cosmetics get no trinket renderer
            }
        }

        // Trading cards reuse the same renderer instance as the cosmetic items.
        registerTradingCardRenderers(renderer);

        // On client start, load each cape's GIF frames, or detect elytra textures from its static PNG
        ClientLifecycleEvents.CLIENT_STARTED.register(client -> {
            for (class_1792 item : CosmeticItems.getAllCosmeticItems()) {
                if (item instanceof CapeItem cape) {
                    // Try GIF animation first; falls back to static + elytra detection if no GIF
                    if (!loadGifCapeTexture(client, cape)) {
                        detectElytraTexture(client, cape);
                    }
                }
            }
        });
    }

    /**
     * Scans the static PNG for non-transparent pixels from column 22 onwards.
     * Only run if the cape doesn't have an animated GIF (GIF loading detects it directly).
     */
    private void detectElytraTexture(net.minecraft.class_310 client, CapeItem cape) {
        try {
            java.util.Optional<net.minecraft.class_3298> resource =
                    client.method_1478().method_14486(cape.staticTexture);
            // No static texture leaves hasElytraTexture at whatever value it already had.
            if (resource.isEmpty()) return;

            try (java.io.InputStream is = resource.get().method_14482();
                 net.minecraft.class_1011 image = net.minecraft.class_1011.method_4309(is)) {

                boolean found = false;
                // Any pixel with non-zero alpha at column 22 or beyond counts as elytra data
                for (int x = 22; x < image.method_4307() && !found; x++) {
                    for (int y = 0; y < image.method_4323(); y++) {
                        if ((image.method_4315(x, y) & 0xFF000000) != 0) {
                            found = true;
                            break;
                        }
                    }
                }

                // Overwrites the flag in every case, including false.
                cape.hasElytraTexture = found;
                LOGGER.info("{} elytra texture detected: {}", cape.getTextureName(), found);
            }

        } catch (IOException e) {
            LOGGER.error("Failed to scan {} for elytra data", cape.getTextureName(), e);
        }
    }

    /**
     * Loads an animated GIF cape texture, registers every frame as a dynamic texture,
     * and populates the parallel frame arrays on {@code cape}.
     *
     * <p>GIF frames may be sub-frames (only a portion of the canvas has new content);
     * this method composites them onto a full-canvas buffer, respecting disposal methods,
     * so each uploaded texture covers the full logical screen.</p>
     *
     * <p>After compositing it scans the first frame for non-transparent pixels from
     * column 22 onwards to detect whether this cape supports elytras, superseding
     * the static-PNG detection path when a GIF is present.</p>
     *
     * @return {@code true} if a GIF was found and successfully loaded; {@code false}
     *     if no {@code .gif} exists for this cape or loading it failed
     *     (fall back to static PNG + scan)
     */
    private boolean loadGifCapeTexture(net.minecraft.class_310 client, CapeItem cape) {
        // Sub-frames can be small or offset, so they are composited onto a full canvas
        // respecting disposalMethod so that every uploaded frame covers the whole canvas
        net.minecraft.class_2960 gifId = net.minecraft.class_2960.method_60655(
                "chaos_additions", "textures/entity/cape/" + cape.getTextureName() + ".gif");
        // No GIF resource is the normal case for a static cape, not an error.
        java.util.Optional<net.minecraft.class_3298> res = client.method_1478().method_14486(gifId);

        if (res.isEmpty()) {
            LOGGER.info("No {}.gif found, using static PNG", cape.getTextureName());
            return false;
        }

        // The catch below turns any failure into false, so the caller falls back to the static
        // PNG. That covers a missing GIF reader from next(), absent metadata nodes and unparsable
        // attributes.
        try (java.io.InputStream is = res.get().method_14482();
             javax.imageio.stream.ImageInputStream iis =
                    javax.imageio.ImageIO.createImageInputStream(is)) {
            javax.imageio.ImageReader reader =
                    javax.imageio.ImageIO.getImageReadersByFormatName("gif").next();
            reader.setInput(iis);

            // GIF logical canvas size
            javax.imageio.metadata.IIOMetadataNode streamRoot =
                    (javax.imageio.metadata.IIOMetadataNode) reader.getStreamMetadata()
                            .getAsTree("javax_imageio_gif_stream_1.0");
            javax.imageio.metadata.IIOMetadataNode screenDesc =
                    (javax.imageio.metadata.IIOMetadataNode) streamRoot
                            .getElementsByTagName("LogicalScreenDescriptor").item(0);

            // The canvas takes the logical screen size, not the first frame's size, because
            // sub-frames may be smaller or offset.
            int screenW = Integer.parseInt(screenDesc.getAttribute("logicalScreenWidth"));
            int screenH = Integer.parseInt(screenDesc.getAttribute("logicalScreenHeight"));

            // Passing true makes the reader scan the whole stream to get an exact count.
            int numFrames = reader.getNumImages(true);
            String name   = cape.getTextureName();

            java.util.List<net.minecraft.class_2960> frameIds  = new java.util.ArrayList<>();
            java.util.List<Long>                      timestamps = new java.util.ArrayList<>();
            long cumulative = 0;

            // Compositing state
            java.awt.image.BufferedImage canvas     = new java.awt.image.BufferedImage(
                    screenW, screenH, java.awt.image.BufferedImage.TYPE_INT_ARGB);
            // Both buffers start fully transparent.
            java.awt.image.BufferedImage prevCanvas = new java.awt.image.BufferedImage(
                    screenW, screenH, java.awt.image.BufferedImage.TYPE_INT_ARGB);

            for (int i = 0; i < numFrames; i++) {
                java.awt.image.BufferedImage rawFrame = reader.read(i);

                javax.imageio.metadata.IIOMetadataNode imgRoot =
                        (javax.imageio.metadata.IIOMetadataNode)
                                reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");

                // Where this sub-frame sits on the canvas
                javax.imageio.metadata.IIOMetadataNode imgDesc =
                        (javax.imageio.metadata.IIOMetadataNode)
                                imgRoot.getElementsByTagName("ImageDescriptor").item(0);
                int frameX = Integer.parseInt(imgDesc.getAttribute("imageLeftPosition"));
                int frameY = Integer.parseInt(imgDesc.getAttribute("imageTopPosition"));

                // Disposal method (what to do AFTER this frame is consumed)
                javax.imageio.metadata.IIOMetadataNode gce =
                        (javax.imageio.metadata.IIOMetadataNode)
                                imgRoot.getElementsByTagName("GraphicControlExtension").item(0);
                // A frame without a graphic control extension is treated as doNotDispose.
                String disposal = gce != null ? gce.getAttribute("disposalMethod") : "doNotDispose";

                // Used only when there is no graphic control extension.
                int delayMs = 50;
                if (gce != null) {
                    int cs = Integer.parseInt(gce.getAttribute("delayTime"));
                    // GIF delays are in hundredths of a second, with a floor of 20 ms. For
                    // example, 5 gives 50 ms, and 0 or 1 gives 20 ms.
                    delayMs = Math.max(cs * 10, 20);
                }

                // Save canvas before drawing for "restoreToPrevious"
                java.awt.Graphics2D pg = prevCanvas.createGraphics();
                pg.setComposite(java.awt.AlphaComposite.Src);
                // The snapshot must come before the draw. Otherwise restoreToPrevious would
                // restore this frame's own content.
                pg.drawImage(canvas, 0, 0, null);
                pg.dispose();

                // Draw sub-frame onto canvas
                java.awt.Graphics2D cg = canvas.createGraphics();
                // The sub-frame is drawn over what is already on the canvas, so transparent pixels
                // let earlier frames show through.
                cg.drawImage(rawFrame, frameX, frameY, null);
                cg.dispose();

                // Upload a copy of the current full-canvas state
                net.minecraft.class_1011 native_ = new net.minecraft.class_1011(screenW, screenH, false);
                for (int x = 0; x < screenW; x++) {
                    for (int y = 0; y < screenH; y++) {
                        int argb = canvas.getRGB(x, y);
                        int a = (argb >>> 24) & 0xFF;
                        int r = (argb >> 16) & 0xFF;
                        int g = (argb >> 8) & 0xFF;
                        int b = (argb & 0xFF);
                        // Red and blue trade places, so ARGB 0xFF112233 is stored as 0xFF332211.
                        native_.method_4305(x, y, (a << 24) | (b << 16) | (g << 8) | r);
                    }
                }

                // Detect elytra from the first fully-composited frame
                if (i == 0) {
                    boolean hasElytra = false;
                    for (int x = 22; x < screenW && !hasElytra; x++) {
                        for (int y = 0; y < screenH; y++) {
                            if ((canvas.getRGB(x, y) & 0xFF000000) != 0) {
                                hasElytra = true;
                                break;
                            }
                        }
                    }
                    cape.hasElytraTexture = hasElytra;
                    LOGGER.info("{} elytra detected from GIF: {}", name, hasElytra);
                }

                net.minecraft.class_1043 tex    = new net.minecraft.class_1043(native_);
                net.minecraft.class_2960  frameId = net.minecraft.class_2960.method_60655(
                        "chaos_additions", "animated_cape/" + name + "/frame_" + i);
                client.method_1531().method_4616(frameId, tex);

                // Each timestamp is the frame's start time, the sum of earlier delays. Delays of
                // 50 and 100 give timestamps 0 and 50 and a total of 150.
                timestamps.add(cumulative);
                frameIds.add(frameId);
                cumulative += delayMs;

                // Apply disposal AFTER registering the frame
                switch (disposal) {
                    case "restoreToBackgroundColor" -> {
                        java.awt.Graphics2D dg = canvas.createGraphics();
                        dg.setComposite(java.awt.AlphaComposite.Clear);
                        // Only the sub-frame's rectangle is cleared to transparent. No background
                        // colour is painted.
                        dg.fillRect(frameX, frameY, rawFrame.getWidth(), rawFrame.getHeight());
                        dg.dispose();
                    }
                    case "restoreToPrevious" -> {
                        java.awt.Graphics2D rg = canvas.createGraphics();
                        rg.setComposite(java.awt.AlphaComposite.Src);
                        rg.drawImage(prevCanvas, 0, 0, null);
                        rg.dispose();
                    }
                    // "doNotDispose" and anything else → leave canvas intact
                    default -> {
                    }
                }
            }

            reader.dispose();

            // These are parallel arrays. Texture i is shown from timestamp i until the next one,
            // and the total duration is the loop length.
            cape.gifFrameTextures     = frameIds.toArray(new net.minecraft.class_2960[0]);
            cape.gifFrameTimestampsMs = timestamps.stream().mapToLong(l -> l).toArray();
            cape.gifTotalDurationMs   = cumulative;

            LOGGER.info("Loaded animated cape {}: {} frames, {}ms total",
                    name, numFrames, cumulative);
            return true;

        } catch (Exception e) {
            LOGGER.error("Failed to load {}.gif", cape.getTextureName(), e);
            return false;
        }
    }

    private void registerTradingCardRenderers(CosmeticRenderer renderer) {
        class_7923.field_41178.method_10220()
                .filter(item -> {
                    class_2960 id = class_7923.field_41178.method_10221(item);
                    // Scans the whole item registry, including other mods' items. For example,
                    // trading_card:foo_card matches, while trading_card:card_pack does not.
                    return id.method_12836().equals("trading_card") && id.method_12832().endsWith("_card");
                })
                .forEach(item -> TrinketRendererRegistry.registerRenderer(item, renderer));
    }

    private void registerRenderLayers() {
        BlockRenderLayerMap.INSTANCE.putBlock(
                CosmeticBlocks.getBlock("hunts_board"),
                class_1921.method_23581()
        );

        // Each color maps to a block named gts_<color>, for example gts_red.
        String[] colors = {"red", "black", "blue", "green", "purple", "yellow"};
        for (String color : colors) {
            BlockRenderLayerMap.INSTANCE.putBlock(
                    CosmeticBlocks.getBlock("gts_" + color),
                    class_1921.method_23581()
            );
        }
    }

    private void registerEntityRenderers() {
        EntityRendererRegistry.register(CosmeticEntities.TOTEM_OF_CHAOS, TotemOfChaosRenderer::new);
        EntityRendererRegistry.register(CosmeticEntities.TROPHY, TrophyRenderer::new);
    }
}
