/*
 * Supplies GeckoLib with the geometry, texture and animation resource ids for the totem of chaos
 * entity, each built through Pbgcosmetics.id from a fixed path under geo, textures or animations.
 */
package harsh.pbgcosmetics.client.entity.model;

import harsh.pbgcosmetics.Pbgcosmetics;
import harsh.pbgcosmetics.entity.TotemOfChaosEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public class TotemOfChaosModel extends GeoModel<TotemOfChaosEntity> {
    @Override
    public class_2960 getModelResource(TotemOfChaosEntity animatable) {
        // The animatable argument is never read, so every totem instance shares one model, texture
        // and animation set.
        return Pbgcosmetics.id("geo/entity/totem_of_chaos.geo.json");
    }

    @Override
    public class_2960 getTextureResource(TotemOfChaosEntity animatable) {
        return Pbgcosmetics.id("textures/entity/totem_of_chaos.png");
    }

    @Override
    public class_2960 getAnimationResource(TotemOfChaosEntity animatable) {
        return Pbgcosmetics.id("animations/entity/totem_of_chaos.animation.json");
    }
}
