// Stand-in for Cobblemon's PlayerInteractOptionsPacket: the server's answer to a player interacting with
// another, naming that other player.
package com.cobblemon.mod.common.net.messages.client

import java.util.UUID

class PlayerInteractOptionsPacket(val targetId: UUID)
