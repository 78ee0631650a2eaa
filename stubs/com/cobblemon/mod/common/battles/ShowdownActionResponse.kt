// Stand-in for Cobblemon's Showdown action responses: what an actor chooses on its turn.
package com.cobblemon.mod.common.battles

import java.util.UUID

abstract class ShowdownActionResponse

/** Whatever Showdown picks by default. */
class DefaultActionResponse : ShowdownActionResponse()

class ForfeitActionResponse : ShowdownActionResponse()

/** Sends in the Pokemon of that UUID. */
class SwitchActionResponse(val newPokemonId: UUID) : ShowdownActionResponse()

/** Lets a Pokemon that has nothing to do on this request skip it. */
object PassActionResponse : ShowdownActionResponse()
