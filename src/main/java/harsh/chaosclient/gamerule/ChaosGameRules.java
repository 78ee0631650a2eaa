/*
 * Registers the boolean game rule disableConcreteFalling, false by default, which
 * FallingBlockMixin reads on every scheduled tick.
 */
package harsh.chaosclient.gamerule;

import net.fabricmc.fabric.api.gamerule.v1.GameRuleFactory;
import net.fabricmc.fabric.api.gamerule.v1.GameRuleRegistry;
import net.minecraft.class_1928;

public class ChaosGameRules {
    public static final class_1928.class_4313<class_1928.class_4310> DISABLE_CONCRETE_FALLING = GameRuleRegistry.register(
            "disableConcreteFalling",
            class_1928.class_5198.field_24098,
            GameRuleFactory.createBooleanRule(false)
    );

    /**
     * Calling this loads the class, which runs the static initializer above and registers the rule
     * once.
     */
    public static void register() {}
}
