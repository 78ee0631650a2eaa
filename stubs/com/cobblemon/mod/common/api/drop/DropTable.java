// Stand-in for Cobblemon's DropTable: what a Pokemon drops when it dies; a new table drops nothing.
package com.cobblemon.mod.common.api.drop;

public class DropTable {
}
