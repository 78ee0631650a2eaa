/*
 * Client-only GeckoLib renderer for TrophyEntity. The constructor passes the renderer context to
 * GeoEntityRenderer together with a fresh TrophyModel owned by this renderer instance.
 */
package harsh.pbgcosmetics.client.entity.renderer;

import harsh.pbgcosmetics.client.entity.model.TrophyModel;
import harsh.pbgcosmetics.entity.TrophyEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

@Environment(EnvType.CLIENT)
public class TrophyRenderer extends GeoEntityRenderer<TrophyEntity> {
    public TrophyRenderer(class_5617.class_5618 renderManager) {
        super(renderManager, new TrophyModel());
    }
}
