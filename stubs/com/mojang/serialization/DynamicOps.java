// Stand-in for DataFixerUpper's DynamicOps: a format that codecs write to and read from (the stand-in's only
// one is JsonOps).
package com.mojang.serialization;

public interface DynamicOps<T> {
}
