// Stand-in for Mojang's Brigadier command library (not served by Maven Central): double arguments with optional bounds.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

public class DoubleArgumentType implements ArgumentType<Double> {
    private final double minimum;
    private final double maximum;

    private DoubleArgumentType(double minimum, double maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public static DoubleArgumentType doubleArg() {
        return doubleArg(-Double.MAX_VALUE);
    }

    public static DoubleArgumentType doubleArg(double min) {
        return doubleArg(min, Double.MAX_VALUE);
    }

    public static DoubleArgumentType doubleArg(double min, double max) {
        return new DoubleArgumentType(min, max);
    }

    public static double getDouble(CommandContext<?> context, String name) {
        return context.getArgument(name, Double.class);
    }

    public double getMinimum() {
        return minimum;
    }

    public double getMaximum() {
        return maximum;
    }

    @Override
    public Double parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        double result = reader.readDouble();
        String error = null;
        if (result < minimum) {
            error = "Double must not be less than " + minimum + ", found " + result;
        } else if (result > maximum) {
            error = "Double must not be more than " + maximum + ", found " + result;
        }
        if (error != null) {
            reader.setCursor(start);
            throw new SimpleCommandExceptionType(new LiteralMessage(error)).createWithContext(reader);
        }
        return result;
    }

    /**
     * Always writes both bounds, unlike Brigadier, which gives "double()" when unbounded and
     * "double(min)" when only a minimum is set; this stub also lacks Brigadier's equals and
     * hashCode.
     */
    @Override
    public String toString() {
        return "double(" + minimum + ", " + maximum + ")";
    }
}
