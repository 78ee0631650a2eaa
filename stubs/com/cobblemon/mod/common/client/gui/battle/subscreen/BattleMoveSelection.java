// Stand-in for Cobblemon's battle move selection sub-screen: only its move tiles, each drawing the
// move's name.
package com.cobblemon.mod.common.client.gui.battle.subscreen;

import com.cobblemon.mod.common.api.moves.MoveTemplate;

import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * Cobblemon's tile also draws its background, type and PP; this stub's draws only the move's name.
 */
public class BattleMoveSelection {
    public static class MoveTile {
        private static final float MOVE_WIDTH = 92F;
        private static final float MOVE_HEIGHT = 24F;
        public float x;
        public float y;
        public MoveTemplate moveTemplate;

        public MoveTile(MoveTemplate moveTemplate, float x, float y) {
            this.moveTemplate = moveTemplate;
            this.x = x;
            this.y = y;
        }

        public boolean isHovered(double mouseX, double mouseY) {
            return mouseX >= x && mouseX <= x + MOVE_WIDTH && mouseY >= y && mouseY <= y + MOVE_HEIGHT;
        }

        public void render(class_332 context, int mouseX, int mouseY, float delta) {
            context.method_51433(class_310.method_1551().field_1772, moveTemplate.getName(), (int) x, (int) y, -1, false);
        }
    }
}
