// Stand-in for Cobblemon's Priority: the order in which event subscribers are called, highest first.
package com.cobblemon.mod.common.api;

public enum Priority {
    HIGHEST, HIGH, NORMAL, LOW, LOWEST
}
