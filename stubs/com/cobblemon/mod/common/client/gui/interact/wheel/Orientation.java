// Stand-in for Cobblemon's Orientation: where on the interact wheel an option sits.
package com.cobblemon.mod.common.client.gui.interact.wheel;

public enum Orientation {
    NORTH, EAST, SOUTH, WEST
}
