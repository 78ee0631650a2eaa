// Stand-in for Mojang's Brigadier command library (not served by Maven Central): read-only view of a StringReader.
package com.mojang.brigadier;

public interface ImmutableStringReader {
    String getString();

    int getCursor();

    String getRemaining();

    boolean canRead(int length);

    boolean canRead();

    char peek();
}
