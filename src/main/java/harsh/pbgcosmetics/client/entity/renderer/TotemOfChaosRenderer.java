/*
 * Client-only GeckoLib renderer for TotemOfChaosEntity. The constructor hands the renderer context
 * to GeoEntityRenderer along with a new TotemOfChaosModel, so each renderer instance owns its own
 * model.
 */
package harsh.pbgcosmetics.client.entity.renderer;

import harsh.pbgcosmetics.client.entity.model.TotemOfChaosModel;
import harsh.pbgcosmetics.entity.TotemOfChaosEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

@Environment(EnvType.CLIENT)
public class TotemOfChaosRenderer extends GeoEntityRenderer<TotemOfChaosEntity> {
    public TotemOfChaosRenderer(class_5617.class_5618 renderManager) {
        super(renderManager, new TotemOfChaosModel());
    }
}
