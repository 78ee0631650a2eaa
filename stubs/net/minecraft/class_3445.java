// Stand-in for Minecraft's Stat: one statistic, a stat type with its key.
package net.minecraft;

public record class_3445<T>(class_3448<T> type, T key) {
}
