/*
 * Points GeckoLib at the trophy entity's geometry, texture and animation files, resolving each
 * fixed path through Pbgcosmetics.id.
 */
package harsh.pbgcosmetics.client.entity.model;

import harsh.pbgcosmetics.Pbgcosmetics;
import harsh.pbgcosmetics.entity.TrophyEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public class TrophyModel extends GeoModel<TrophyEntity> {
    @Override
    public class_2960 getModelResource(TrophyEntity animatable) {
        return Pbgcosmetics.id("geo/entity/trophy.geo.json");
    }

    @Override
    public class_2960 getTextureResource(TrophyEntity animatable) {
        // The passed entity is ignored, so every trophy renders with this single texture whatever
        // its state; per-entity looks would need a branch on the animatable here.
        return Pbgcosmetics.id("textures/entity/trophy.png");
    }

    @Override
    public class_2960 getAnimationResource(TrophyEntity animatable) {
        return Pbgcosmetics.id("animations/entity/trophy.animation.json");
    }
}
