// Stand-in for DataFixerUpper's MapCodec: a codec of an object's fields; nothing here encodes or decodes with it.
package com.mojang.serialization;

public abstract class MapCodec<A> {
}
