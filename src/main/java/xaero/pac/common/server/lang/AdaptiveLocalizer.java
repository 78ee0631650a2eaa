package xaero.pac.common.server.lang;

import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Messages by translation key, for a player. The suite's clients all carry the mod's language file,
 * so each message goes as a translatable text for the player's own client to put in words.
 */
public class AdaptiveLocalizer {

	public class_2561 getFor(class_3222 player, String key, Object... args) {
		return class_2561.method_43469(key, args);
	}

}
