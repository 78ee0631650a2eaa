// Stand-in for GeckoLib's GeoEntityRenderer: an entity renderer for a GeckoLib model; draws nothing.
package software.bernie.geckolib.renderer;

import net.minecraft.class_1297;
import net.minecraft.class_5617;
import net.minecraft.class_897;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

public class GeoEntityRenderer<T extends class_1297 & GeoAnimatable> extends class_897<T> {
    private final GeoModel<T> model;

    public GeoEntityRenderer(class_5617.class_5618 context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }
}
