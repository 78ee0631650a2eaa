/*
 * Draws a move-inspector tooltip on Cobblemon's battle move tiles. It hooks the end of each tile's
 * render, and when the cursor is inside that tile it draws a panel with power, accuracy, effect
 * chance and a wrapped description. While a battle is active, and the move is neither
 * self-targeted nor a status move, the panel adds an effectiveness rating against the first
 * opposing Pokémon. tooltipRenderMixin resolves the opponent's types and asks
 * MoveEffectivenessLookup for a modifier. renderCustomTooltip snaps that modifier to one of six
 * multipliers and picks a matching icon, label and multiplier text. All scaled drawing goes
 * through helpers that push and pop the matrix stack, so one draw's transform never leaks into the
 * next.
 */
package com.pridara.cobblemon_move_inspector.mixin.client;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.moves.categories.DamageCategories;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.battles.MoveTarget;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.battle.ActiveClientBattlePokemon;
import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.client.battle.ClientBattleActor;
import com.cobblemon.mod.common.client.battle.ClientBattlePokemon;
import com.cobblemon.mod.common.client.gui.battle.subscreen.BattleMoveSelection;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.pridara.cobblemon_move_inspector.client.MoveEffectivenessLookup;
import com.pridara.cobblemon_move_inspector.client.util.FontHelper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import javax.script.ScriptException;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5250;
import net.minecraft.class_5481;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(BattleMoveSelection.MoveTile.class)
public abstract class BattleMoveSelectionGUIMixin {
    /**
     * Hover hit box size in GUI pixels, measured from the tile's shadowed x and y.
     */
    private static final float MOVE_WIDTH = 92F;
    private static final float MOVE_HEIGHT = 24F;


    /**
     * The tooltip uses two backgrounds: one with room for the effectiveness row, and a status
     * variant used whenever that row is hidden.
     */
    private static final class_2960 MOVE_TOOLTIP_ICON = class_2960.method_60655("cobblemon_move_inspector", "textures/gui/battle/move_tooltip_icon.png");
    private static final class_2960 MOVE_TOOLTIP_BG = class_2960.method_60655("cobblemon_move_inspector", "textures/gui/battle/move_tooltip.png");
    private static final class_2960 MOVE_TOOLTIP_BG_STATUS = class_2960.method_60655("cobblemon_move_inspector", "textures/gui/battle/move_tooltip_status.png");
    private static final class_2960 POWER_ICON = class_2960.method_60655("cobblemon_move_inspector", "textures/gui/summary/summary_moves_icon_power.png");
    private static final class_2960 ACCURACY_ICON = class_2960.method_60655("cobblemon_move_inspector", "textures/gui/summary/summary_moves_icon_accuracy.png");
    private static final class_2960 EFFECT_ICON = class_2960.method_60655("cobblemon_move_inspector", "textures/gui/summary/summary_moves_icon_effect.png");

    /**
     * Effectiveness icons, one for each of the six snapped multipliers.
     */
    private static final class_2960 EFFECTIVE_ICON = class_2960.method_60655("cobblemon_move_inspector", "textures/gui/battle/effective_icon.png");
    private static final class_2960 EXTREMELY_EFFECTIVE_ICON = class_2960.method_60655("cobblemon_move_inspector", "textures/gui/battle/extremely_effective_icon.png");
    private static final class_2960 IMMUNE_ICON = class_2960.method_60655("cobblemon_move_inspector", "textures/gui/battle/immune_icon.png");
    private static final class_2960 MOSTLY_INEFFECTIVE_ICON = class_2960.method_60655("cobblemon_move_inspector", "textures/gui/battle/mostly_ineffective_icon.png");
    private static final class_2960 SUPER_EFFECTIVE_ICON = class_2960.method_60655("cobblemon_move_inspector", "textures/gui/battle/super_effective_icon.png");
    private static final class_2960 NOT_VERY_EFFECTIVE_ICON = class_2960.method_60655("cobblemon_move_inspector", "textures/gui/battle/not_very_effective_icon.png");


    /**
     * Shadowed tile position and move, so the tooltip follows the tile it belongs to.
     */
    @Shadow
    public float x;
    @Shadow
    public float y;
    @Shadow
    public MoveTemplate moveTemplate;

    @Shadow
    public abstract boolean isHovered(double mouseX, double mouseY);


    /**
     * Injected at TAIL, so the tooltip is drawn over the tile's own rendering.
     */
    @Inject(method = "render", at = @At("TAIL"))
    public void tooltipRenderMixin(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci)
            throws ScriptException, IOException {
        // Uses the fixed MOVE_WIDTH by MOVE_HEIGHT box with inclusive edges, so a cursor exactly
        // on x + 92 still counts as inside.
        if (!isTooltipHovered(mouseX, mouseY)) {
            return;
        }
        // Stays null when there is no battle, the opposing side has no actors, or the move targets
        // self; the tooltip is then drawn without the effectiveness row.
        Float effectiveness = null;
        ClientBattle battle = CobblemonClient.INSTANCE.getBattle();
        if (battle != null) {
            // Only side two's first actor is considered, and only that actor's first active slot,
            // which must exist for the get(0) call below.
            List<ClientBattleActor> enemies = battle.getSide2().getActors();
            if (!enemies.isEmpty() && moveTemplate.getTarget() != MoveTarget.self) {
                ClientBattleActor firstEnemy = enemies.get(0);
                ActiveClientBattlePokemon activePokemon = firstEnemy.getActivePokemon().get(0);
                ClientBattlePokemon firstActivePokemon = activePokemon.getBattlePokemon();
                // Types are read from a Pokemon created from the battle Pokémon's properties, and
                // this happens on every frame the tile is hovered.
                Pokemon opponentPokemon = firstActivePokemon.getProperties().create();
                ElementalType opponentFirstType = opponentPokemon.getPrimaryType();
                ElementalType opponentSecondType = opponentPokemon.getSecondaryType();
                effectiveness = MoveEffectivenessLookup.getModifier(moveTemplate, opponentFirstType, opponentSecondType, firstEnemy.getUuid());
            }
        }
        // Runs whenever the tile is hovered, whether or not an effectiveness value was found.
        renderCustomTooltip(context, effectiveness);
    }

    private boolean isTooltipHovered(double mouseX, double mouseY) {
        return mouseX >= x && mouseX <= x + MOVE_WIDTH &&
                mouseY >= y && mouseY <= y + MOVE_HEIGHT;
    }

    private void renderCustomTooltip(class_332 context, Float effectiveness) {
        int tooltipX = 20;
        // Anchors the panel to the bottom of the scaled window, 147 pixels up (84 + 59 + 4); for
        // example, a scaled height of 360 gives tooltipY 213.
        int tooltipY = class_310.method_1551().method_22683().method_4502() -  84 - 59 - 4;
        int width = 195;
        int height = 56;
        class_327 uniformFont = FontHelper.getUniformOrDefault();
        // Falls back to the client's default font when no uniform font is available; the
        // description always uses the default font.
        if (uniformFont == null) {
            uniformFont = class_310.method_1551().field_1772;
        }
        class_327 descriptionFont = class_310.method_1551().field_1772;

        // A non-null modifier alone is not enough, because status moves never show the
        // effectiveness row; this flag also chooses the background and the description line limit.
        boolean showEffectiveness = (effectiveness != null && moveTemplate.getDamageCategory() != DamageCategories.INSTANCE.getSTATUS());

        // Draw background
        context.method_25290(showEffectiveness? MOVE_TOOLTIP_BG : MOVE_TOOLTIP_BG_STATUS, tooltipX, tooltipY, 0, 0, width, height, width, height);


        // power
        drawScaledString(context, uniformFont, class_2561.method_43471("cobblemon.ui.power").method_27692(class_124.field_1067), tooltipX + 18, tooltipY + 9, 1f, -1);
        // Icons are 10 by 10 textures drawn at 0.66 scale, so each covers about 6.6 screen pixels.
        blitScaled(context, POWER_ICON, tooltipX + 8.5f, tooltipY + 9.5f, 10, 10, 0.66f);
        // Values are right-aligned so they end at tooltipX + 73, whatever the digit count.
        drawScaledRightComponent(context, uniformFont, getPowerString().method_27692(class_124.field_1067), tooltipX + 73, tooltipY + 9, 1f, -1);

        // accuracy
        drawScaledString(context, uniformFont, class_2561.method_43471("cobblemon.ui.accuracy").method_27692(class_124.field_1067), tooltipX + 18, tooltipY + 25, 1f, -1);
        blitScaled(context, ACCURACY_ICON, tooltipX + 8.5f, tooltipY + 26f, 10, 10, 0.66f);
        drawScaledRightComponent(context, uniformFont, getAccuracyComponent().method_27692(class_124.field_1067), tooltipX + 73, tooltipY + 25, 1f, -1);

        // effect
        drawScaledString(context, uniformFont, class_2561.method_43471("cobblemon.ui.effect").method_27692(class_124.field_1067), tooltipX + 18, tooltipY + 41.5f, 1f, -1);
        blitScaled(context, EFFECT_ICON, tooltipX + 8.5f, tooltipY + 42.5f, 10, 10, 0.66f);
        drawScaledRightComponent(context, uniformFont, getEffectComponent().method_27692(class_124.field_1067), tooltipX + 73, tooltipY + 41.5f, 1f, -1);

        // description
        int maxLines = showEffectiveness ? 4 : 6;
        int lineHeight = 6;
        // Wraps at 200 pixels of unscaled width, but the lines are drawn at 0.5 scale, so the text
        // column is about 100 pixels wide; lines past maxLines are dropped.
        List<class_5481> descLines = descriptionFont.method_1728(moveTemplate.getDescription(), 200);
        for (int i = 0; i < Math.min(maxLines, descLines.size()); i++) {
            drawScaledSequence(context, descriptionFont, descLines.get(i), tooltipX + 85, tooltipY + 11 + (i * lineHeight), 0.5f, -1);
        }

        // Only show effectiveness if valid
        if (showEffectiveness) {
            // Effectiveness is non-null here because showEffectiveness checked it, so unboxing to
            // double cannot fail.
            double nearest = nearestMultiplier(effectiveness);
            class_2960 icon = getEffectivenessIcon(nearest);
            String effectivenessText = getEffectivenessText(nearest);
            String multiplierText = getEffectivenessMultiplierText(nearest);

            // The row sits at tooltipY + 43, below the fourth description line at tooltipY + 29,
            // which is why only four lines are kept when this row is shown.
            blitScaled(context, icon, tooltipX + 84, tooltipY + 43, 12, 12, 0.5f);
            drawScaledString(context, descriptionFont, class_2561.method_43470(effectivenessText).method_27692(class_124.field_1067), tooltipX + 94, tooltipY + 44.5f, 0.5f, -1);
            drawScaledString(context, descriptionFont, class_2561.method_43470(multiplierText).method_27692(class_124.field_1067), tooltipX + 168, tooltipY + 44.5f, 0.5f, -1);
        }
    }

    /**
     * Input is always one of the six snapped values, so each value lands in exactly one branch: 0
     * immune, 0.25 mostly ineffective, 0.5 not very effective, 1 effective, 2 super effective, 4
     * extremely effective. The thresholds here must stay in step with the two text methods below.
     */
    private class_2960 getEffectivenessIcon(double nearest) {
        if (nearest <= 0.0) return IMMUNE_ICON;
        if (nearest <= 0.25) return MOSTLY_INEFFECTIVE_ICON;
        if (nearest <= 0.5) return NOT_VERY_EFFECTIVE_ICON;
        if (nearest < 2.0) return EFFECTIVE_ICON;
        if (nearest < 4.0) return SUPER_EFFECTIVE_ICON;
        return EXTREMELY_EFFECTIVE_ICON;
    }

    private String getEffectivenessText(double nearest) {
        if (nearest <= 0.0) return "Has No Effect";
        if (nearest <= 0.25) return "Mostly Ineffective";
        if (nearest <= 0.5) return "Not Very Effective";
        if (nearest < 2.0) return "Effective";
        if (nearest < 4.0) return "Super Effective";
        return "Extremely Effective";
    }

    private String getEffectivenessMultiplierText(double nearest) {
        if (nearest <= 0.0) return "0.00x";
        if (nearest <= 0.25) return "0.25x";
        if (nearest <= 0.5) return "0.50x";
        if (nearest < 2.0) return "1.00x";
        if (nearest < 4.0) return "2.00x";
        return "4.00x";
    }
    
    /**
     * Returns the option closest to value, and the strict less-than keeps the earlier, smaller
     * option on ties: 1.5 gives 1.0 and 3.0 gives 2.0. Negative values snap to 0.0, values above 4
     * snap to 4.0, and NaN matches nothing, so it stays 0.0.
     */
    private double nearestMultiplier(double value) {
        double[] options = {0.0, 0.25, 0.5, 1.0, 2.0, 4.0};
        double best = options[0];
        double bestDiff = Double.MAX_VALUE;
        for (double opt : options) {
            double diff = Math.abs(opt - value);
            if (diff < bestDiff) {
                best = opt;
                bestDiff = diff;
            }
        }
        // The two-decimal round trip through Locale.ROOT returns the same value, since every
        // option is exactly representable.
        return Double.parseDouble(String.format(Locale.ROOT, "%.2f", best));
    }


    /**
     * A power of zero or less shows an em dash; positive powers are truncated to an int, so 40.0
     * shows as "40".
     */
    private class_5250 getPowerString() {
        if (moveTemplate.getPower() <= 0) {
            return class_2561.method_43470("\u2014");
        } else {
            return class_2561.method_43470(Integer.toString((int)moveTemplate.getPower()));
        }
    }



    /**
     * Accuracy is rounded rather than truncated, so 99.6 shows as "100%"; zero or less shows an em
     * dash.
     */
    private class_5250 getAccuracyComponent() {
        double accuracy = moveTemplate.getAccuracy();
        if (accuracy <= 0.0) {
            return class_2561.method_43470("\u2014");
        } else {
            return class_2561.method_43470(Integer.toString((int)Math.round(accuracy)) + "%");
        }
    }


    private class_5250 getEffectComponent() {
        // Only the first effect chance is shown, so chances {30.0, 10.0} display "30%"; an empty
        // array shows an em dash.
        if (moveTemplate.getEffectChances().length == 0) return class_2561.method_43470("\u2014");
        return class_2561.method_43470(Integer.toString((int)Math.round(moveTemplate.getEffectChances()[0])) + "%");
    }

    /**
     * Translating before scaling keeps (x, y) in unscaled GUI coordinates while only the glyphs
     * shrink; text is drawn at the origin without a shadow, and pop undoes both transforms.
     */
    private void drawScaledString(class_332 context, class_327 renderer, class_2561 text, float x, float y, float scale, int color) {
        context.method_51448().method_22903();
        context.method_51448().method_46416(x, y, 0);
        context.method_51448().method_22905(scale, scale, 1f);
        context.method_51439(renderer, text, 0, 0, color, false);
        context.method_51448().method_22909();
    }

    /**
     * Same transform sequence as drawScaledString, for lines that are already wrapped.
     */
    private void drawScaledSequence(class_332 context, class_327 renderer, class_5481 text, float x, float y, float scale, int color) {
        context.method_51448().method_22903();
        context.method_51448().method_46416(x, y, 0);
        context.method_51448().method_22905(scale, scale, 1f);
        context.method_51430(renderer, text, 0, 0, color, false);
        context.method_51448().method_22909();
    }

    /**
     * Measures the unscaled width and multiplies it by scale to find the left edge; for example,
     * width 20 at scale 0.5 with rightX 93 starts at x 83.
     */
    private void drawScaledRight(class_332 context, class_327 renderer, String text, float rightX, float y, float scale, int color) {
        int w = renderer.method_1727(text);
        float x = rightX - (w * scale);
        drawScaledString(context, renderer, class_2561.method_43470(text), x, y, scale, color);
    }

    /**
     * Component version of drawScaledRight; at the scale of 1 used here, it simply starts at
     * rightX minus the text width.
     */
    private void drawScaledRightComponent(class_332 context, class_327 renderer, class_5250 text, float rightX, float y, float scale, int color) {
        int w = renderer.method_27525(text);
        float x = rightX - (w * scale);
        drawScaledString(context, renderer, text, x, y, scale, color);
    }

    /**
     * Scales first, then divides the coordinates by scale so the texture lands near (x, y) on
     * screen. The int cast truncates, so x 28.5 at 0.66 becomes 43, which draws at about 28.38.
     */
    private void blitScaled(class_332 context, class_2960 texture, float x, float y, int width, int height, float scale) {
        context.method_51448().method_22903();
        context.method_51448().method_22905(scale, scale, 1f);
        context.method_25290(texture, (int)(x / scale), (int)(y / scale), 0, 0, width, height, width, height);
        context.method_51448().method_22909();
    }

}
