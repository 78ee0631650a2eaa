// Stand-in for Cobblemon's PartyPosition: a place in a party, 0 to 5.
package com.cobblemon.mod.common.api.storage.party;

public record PartyPosition(int slot) {
}
