// Stand-in for Minecraft's ItemStackArgument: the item a command names, made into stacks.
package net.minecraft;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

public class class_2290 {
    private final class_1792 item;

    public class_2290(class_1792 item) {
        this.item = item;
    }

    public class_1799 method_9781(int amount, boolean checkOverstack) throws CommandSyntaxException {
        // The stack gets no components here, since this stub's argument carries none.
        class_1799 stack = new class_1799(item, amount);
        if (checkOverstack && amount > stack.method_7914()) {
            throw new SimpleCommandExceptionType(new LiteralMessage("Can't give more than " + stack.method_7914() + " of "
                    + stack.method_7964().getString())).create();
        }
        return stack;
    }
}
