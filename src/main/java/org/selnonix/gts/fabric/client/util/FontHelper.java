package org.selnonix.gts.fabric.client.util;

import java.util.Map;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_377;

import org.selnonix.gts.fabric.mixin.FontManagerAccessor;
import org.selnonix.gts.fabric.mixin.MinecraftClientAccessor;

/**
 * Draws and measures the GTS screens' text in Cobblemon's "uniform" font, or the game's font where
 * that one is not loaded.
 */
public class FontHelper {
	private static final class_2960 UNIFORM_FONT_ID = class_2960.method_60656("uniform");

	/**
	 * The accessors exist only where the mixins are applied; without them, or without the uniform
	 * font, this is the game's font.
	 */
	private static class_327 getFont() {
		class_310 client = class_310.method_1551();
		try {
			Map<class_2960, class_377> fontSets =
					((FontManagerAccessor) ((MinecraftClientAccessor) client).getFontManager()).getFontSets();
			class_377 uniform = fontSets.get(UNIFORM_FONT_ID);
			if (uniform != null) {
				return new class_327(id -> uniform, false);
			}
		} catch (ClassCastException e) {
			// Mixins not applied
		}
		return client.field_1772;
	}

	public static class_2561 createBoldText(String text) {
		return class_2561.method_43470(text).method_27692(class_124.field_1067);
	}

	public static void drawText(class_332 context, class_2561 text, int x, int y, int color, boolean shadow) {
		context.method_51439(getFont(), text, x, y, color, shadow);
	}

	public static int getTextWidth(class_2561 text) {
		return getFont().method_27525(text);
	}
}
