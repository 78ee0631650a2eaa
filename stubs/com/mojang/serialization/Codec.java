// Stand-in for DataFixerUpper's Codec, as item data components name theirs. The stand-in saves component
// values in memory as they are, so these codecs are never asked to encode.
package com.mojang.serialization;

public interface Codec<A> {
    Codec<Integer> INT = new Codec<>() {
    };
    Codec<String> STRING = new Codec<>() {
    };
}
