/*
 * Registers REI exclusion zones for the two shop screens. For each screen, the zone is one
 * rectangle that starts at the origin and spans the screen's field_22789 by field_22790 values.
 */
package harsh.shopmod.client.rei;

import harsh.shopmod.client.MultiShopScreen;
import harsh.shopmod.client.ShopScreen;

import java.util.Collection;
import java.util.Collections;

import me.shedaniel.math.Rectangle;
import me.shedaniel.rei.api.client.plugins.REIClientPlugin;
import me.shedaniel.rei.api.client.registry.screen.ExclusionZones;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class ShopModREIPlugin implements REIClientPlugin {
    
    @Override
    public void registerExclusionZones(ExclusionZones zones) {
        // Register exclusion zones for our shop screens
        zones.register(ShopScreen.class, screen -> {
            return java.util.Collections.singletonList(new me.shedaniel.math.Rectangle(0, 0, screen.field_22789, screen.field_22790));
        });
        
        // The lambda reads the fields each time it runs, so the zone follows the screen's current
        // values. MultiShopScreen gets the same full rectangle as ShopScreen.
        zones.register(MultiShopScreen.class, screen -> {
            return java.util.Collections.singletonList(new me.shedaniel.math.Rectangle(0, 0, screen.field_22789, screen.field_22790));
        });
    }
}
