// Stand-in for Mojang's Brigadier command library (not served by Maven Central): marker for the kinds of syntax error.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
