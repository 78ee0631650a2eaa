// Stand-in for Cobblemon's MoveTemplate: a move's data; its description is the translation of
// cobblemon.move.NAME.desc.
package com.cobblemon.mod.common.api.moves;

import com.cobblemon.mod.common.api.moves.categories.DamageCategory;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.battles.MoveTarget;

import net.minecraft.class_2561;
import net.minecraft.class_5250;

public class MoveTemplate {
    private final String name;
    private final ElementalType elementalType;
    private final DamageCategory damageCategory;
    private final double power;
    private final MoveTarget target;
    private final double accuracy;
    private final double[] effectChances;

    public MoveTemplate(String name, ElementalType elementalType, DamageCategory damageCategory, double power, MoveTarget target,
            double accuracy, double[] effectChances) {
        this.name = name;
        this.elementalType = elementalType;
        this.damageCategory = damageCategory;
        this.power = power;
        this.target = target;
        this.accuracy = accuracy;
        this.effectChances = effectChances;
    }

    public String getName() {
        return name;
    }

    public ElementalType getElementalType() {
        return elementalType;
    }

    public DamageCategory getDamageCategory() {
        return damageCategory;
    }

    public double getPower() {
        return power;
    }

    public MoveTarget getTarget() {
        return target;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public double[] getEffectChances() {
        return effectChances;
    }

    public class_5250 getDescription() {
        return class_2561.method_43471("cobblemon.move." + name + ".desc");
    }

    private int pp;

    public MoveTemplate(String name, ElementalType elementalType, DamageCategory damageCategory, double power, MoveTarget target,
            double accuracy, double[] effectChances, int pp) {
        this(name, elementalType, damageCategory, power, target, accuracy, effectChances);
        this.pp = pp;
    }

    public int getPp() {
        return pp;
    }

    /** A move known from this template. */
    public Move create() {
        return new Move(this);
    }
}
