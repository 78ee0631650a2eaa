// Stand-in for DataFixerUpper's Codec, as item data components name theirs. The stand-in saves component
// values in memory as they are, so these codecs are never asked to encode; the item stack's codec writes JSON.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

public interface Codec<A> {
    Codec<Integer> INT = new Codec<>() {
    };
    Codec<String> STRING = new Codec<>() {
    };

    /** Writes the value in the format; the stand-in's codecs that never encode leave this out. */
    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
        throw new UnsupportedOperationException("this stand-in codec does not encode");
    }

    /** Reads a value, paired with what is left of the input. */
    default <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
        throw new UnsupportedOperationException("this stand-in codec does not decode");
    }
}
