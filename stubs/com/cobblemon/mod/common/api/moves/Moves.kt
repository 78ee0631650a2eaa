// Stand-in for Cobblemon's Moves: the loaded moves by name (Showdown ids); the stand-in loads those that the
// suite's data names, from rows of name, type, category, power, accuracy and PP.
package com.cobblemon.mod.common.api.moves

import com.cobblemon.mod.common.api.moves.categories.DamageCategories
import com.cobblemon.mod.common.api.types.ElementalTypes
import com.cobblemon.mod.common.battles.MoveTarget
import java.util.Locale

object Moves {
    private val moves = LinkedHashMap<String, MoveTemplate>()

    init {
        val data = """
            thunderbolt electric special 90 100 15, thunderwave electric status 0 90 20, quickattack normal physical 40 100 30,
            doubleteam normal status 0 0 15, scald water special 80 100 15, icebeam ice special 90 100 10, roar normal status 0 0 20,
            toxic poison status 0 90 10, dynamicpunch fighting physical 100 50 5, stoneedge rock physical 100 80 5,
            earthquake ground physical 100 100 10, icepunch ice physical 75 100 15, shadowball ghost special 80 100 15,
            psychic psychic special 90 100 10, focusblast fighting special 120 70 5, bodyslam normal physical 85 100 15,
            rest psychic status 0 0 5, sleeptalk normal status 0 0 10, recover normal status 0 0 5,
            dragonclaw dragon physical 80 100 15, extremespeed normal physical 80 100 5, firepunch fire physical 75 100 15,
            roost flying status 0 0 5, bravebird flying physical 120 100 15, spikes ground status 0 0 20,
            whirlwind normal status 0 0 20, crunch dark physical 80 100 15, pursuit dark physical 40 100 20,
            waterfall water physical 80 100 15, surf water special 90 100 15, hydropump water special 110 80 5,
            flamethrower fire special 90 100 15, sludgebomb poison special 90 100 10, hypnosis psychic status 0 60 20,
            crosschop fighting physical 100 80 5, dragondance dragon status 0 0 20, curse ghost status 0 0 10,
            bulkup fighting status 0 0 20, hiddenpower normal special 60 100 15, voltswitch electric special 70 100 20,
            uturn bug physical 70 100 20, fissure ground physical 0 30 5, psystrike psychic special 100 100 10,
            aeroblast flying special 100 95 5, dragonascent flying physical 120 100 5, dragonpulse dragon special 85 100 10,
            waterspout water special 150 100 5, thunder electric special 110 70 10, originpulse water special 110 85 10,
            precipiceblades ground physical 120 85 10""".trimIndent()
        for (row in data.split(Regex(",\\s*"))) {
            val cell = row.trim().split(" ")
            // Every move gets MoveTarget.normal and no effect chances, unlike Cobblemon, which
            // reads each move's target and secondary chances from its data (earthquake, for one,
            // hits all adjacent Pokemon).
            moves[cell[0]] = MoveTemplate(cell[0], ElementalTypes.INSTANCE.get(cell[1]), DamageCategories.INSTANCE.get(cell[2]),
                cell[3].toDouble(), MoveTarget.normal, cell[4].toDouble(), DoubleArray(0), cell[5].toInt())
        }
    }

    fun getByName(name: String): MoveTemplate? = moves[name.lowercase(Locale.ROOT)]
}
