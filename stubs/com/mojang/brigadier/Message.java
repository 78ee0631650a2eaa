// Stand-in for Mojang's Brigadier command library (not served by Maven Central): a message text, e.g. of a syntax error.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
