// Stand-in for Minecraft's StringNbtReader: the stand-in NBT has no text form to read back, so it refuses.
package net.minecraft;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

public final class class_2522 {
    private class_2522() {
    }

    public static class_2487 method_10718(String snbt) throws CommandSyntaxException {
        throw new SimpleCommandExceptionType(new LiteralMessage("Cannot read NBT text: " + snbt)).create();
    }
}
