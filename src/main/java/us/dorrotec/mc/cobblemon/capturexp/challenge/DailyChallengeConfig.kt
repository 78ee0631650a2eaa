/*
 * Holds a fixed, in-code table of daily challenge settings. For each of 75 lowercase species names
 * it records a difficulty tier, coin and XP rewards, a target count range, a preferred challenge
 * kind and item rewards. The table is built once per instance by an apply block over a mutable
 * map, and is then exposed only under the read-only Map type. The three tier getters scan that map
 * on every call and return the names whose difficulty matches, in the order the entries were put.
 * A default entry and three scalar settings sit beside the table as plain values.
 */
package us.dorrotec.mc.cobblemon.capturexp.challenge

/**
 * Every property is a val set by its own initializer, and the class takes no constructor
 * parameters, so each instance carries identical values. Changing a reward, a tier or a setting
 * means editing this source and building a new instance.
 */
class DailyChallengeConfig {
    /**
     * Carries the same numbers as an easy-tier entry: 100 coins, 10000 XP and exactly one target.
     * It names CAPTURE and an empty item list explicitly, so it does not take the RANDOM default
     * that PokemonChallengeInfo would otherwise supply.
     */
    val defaultPokemonInfo = PokemonChallengeInfo(
        difficulty = ChallengeDifficulty.EASY,
        coinReward = 100,
        xpReward = 10000,
        minCount = 1,
        maxCount = 1,
        preferredType = PreferredChallengeType.CAPTURE,
        itemRewards = emptyList()
    )

    /**
     * mutableMapOf yields an insertion-ordered map, so each tier getter lists names in the order
     * of the put calls below. The apply block fills the map once during construction and returns
     * that same map. It is then held under the read-only Map type, so code using this property
     * sees no put method without a cast.
     */
    val pokemonInfo: Map<String, PokemonChallengeInfo> = mutableMapOf<String, PokemonChallengeInfo>().apply {
        // Easy - Generation 1 (regular)
        put(
            "pidgey",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.EASY,
                coinReward = 100, xpReward = 10000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        // Within one tier, entries differ only in their key. Every entry in this map sets minCount
        // and maxCount to 1, so the target count is exactly one, and every entry leaves
        // itemRewards at its empty default.
        put(
            "rattata",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.EASY,
                coinReward = 100, xpReward = 10000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        // Each key here is put only once. If a key were put a second time, the later value would
        // replace the earlier one, and the key would keep its first position in the iteration
        // order.
        put(
            "caterpie",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.EASY,
                coinReward = 100, xpReward = 10000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        put(
            "weedle",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.EASY,
                coinReward = 100, xpReward = 10000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        put(
            "zubat",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.EASY,
                coinReward = 100, xpReward = 10000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        put(
            "oddish",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.EASY,
                coinReward = 100, xpReward = 10000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        put(
            "diglett",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.EASY,
                coinReward = 100, xpReward = 10000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        put(
            "meowth",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.EASY,
                coinReward = 100, xpReward = 10000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        put(
            "poliwag",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.EASY,
                coinReward = 100, xpReward = 10000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        put(
            "bellsprout",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.EASY,
                coinReward = 100, xpReward = 10000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        put(
            "geodude",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.EASY,
                coinReward = 100, xpReward = 10000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        put(
            "paras",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.EASY,
                coinReward = 100, xpReward = 10000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        // The table keeps insertion order, so a position can be traced by counting puts: psyduck
        // is the 13th easy entry, and getEasyPokemonList()[12] returns "psyduck".
        put(
            "psyduck",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.EASY,
                coinReward = 100, xpReward = 10000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        put(
            "mankey",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.EASY,
                coinReward = 100, xpReward = 10000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        put(
            "machop",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.EASY,
                coinReward = 100, xpReward = 10000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        put(
            "spearow",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.EASY,
                coinReward = 100, xpReward = 10000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        put(
            "ekans",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.EASY,
                coinReward = 100, xpReward = 10000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        put(
            "sandshrew",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.EASY,
                coinReward = 100, xpReward = 10000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        put(
            "tentacool",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.EASY,
                coinReward = 100, xpReward = 10000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        put(
            "shellder",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.EASY,
                coinReward = 100, xpReward = 10000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        put(
            "gastly",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.EASY,
                coinReward = 100, xpReward = 10000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        put(
            "drowzee",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.EASY,
                coinReward = 100, xpReward = 10000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        put(
            "krabby",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.EASY,
                coinReward = 100, xpReward = 10000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        // goldeen here and seaking under Hard are separate keys, so each keeps its own tier. A
        // species' tier comes only from the difficulty field of its entry, never from any link
        // between names.
        put(
            "goldeen",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.EASY,
                coinReward = 100, xpReward = 10000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        // This is the last easy entry. Because the map keeps insertion order, getEasyPokemonList
        // returns 25 names, running from pidgey to doduo in the order written above.
        put(
            "doduo",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.EASY,
                coinReward = 100, xpReward = 10000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )

        // Medium
        put(
            "vulpix",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.MEDIUM,
                coinReward = 200, xpReward = 20000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        // Medium entries double the easy rewards, giving 200 coins and 20000 XP. In every tier the
        // XP reward is 100 times the coin reward: 100 to 10000, 200 to 20000 and 300 to 30000.
        put(
            "growlithe",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.MEDIUM,
                coinReward = 200, xpReward = 20000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        put(
            "abra",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.MEDIUM,
                coinReward = 200, xpReward = 20000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        put(
            "ponyta",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.MEDIUM,
                coinReward = 200, xpReward = 20000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        put(
            "slowpoke",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.MEDIUM,
                coinReward = 200, xpReward = 20000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        put(
            "seel",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.MEDIUM,
                coinReward = 200, xpReward = 20000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        put(
            "clefairy",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.MEDIUM,
                coinReward = 200, xpReward = 20000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        put(
            "jigglypuff",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.MEDIUM,
                coinReward = 200, xpReward = 20000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        put(
            "venonat",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.MEDIUM,
                coinReward = 200, xpReward = 20000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        // Map lookup compares keys exactly and is case-sensitive. pokemonInfo["pikachu"] returns
        // this entry with 200 coins, while pokemonInfo["Pikachu"] returns null, so callers must
        // use the lowercase form.
        put(
            "pikachu",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.MEDIUM,
                coinReward = 200, xpReward = 20000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        // Keys carry no punctuation, as this one shows. A caller holding a spelled-out name must
        // reduce it to this exact string to find the entry; any other spelling yields null.
        put(
            "farfetchd",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.MEDIUM,
                coinReward = 200, xpReward = 20000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        put(
            "onix",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.MEDIUM,
                coinReward = 200, xpReward = 20000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        put(
            "grimer",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.MEDIUM,
                coinReward = 200, xpReward = 20000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        put(
            "exeggcute",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.MEDIUM,
                coinReward = 200, xpReward = 20000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        put(
            "cubone",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.MEDIUM,
                coinReward = 200, xpReward = 20000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        put(
            "lickitung",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.MEDIUM,
                coinReward = 200, xpReward = 20000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        put(
            "koffing",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.MEDIUM,
                coinReward = 200, xpReward = 20000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        put(
            "rhyhorn",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.MEDIUM,
                coinReward = 200, xpReward = 20000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        put(
            "tangela",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.MEDIUM,
                coinReward = 200, xpReward = 20000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        put(
            "horsea",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.MEDIUM,
                coinReward = 200, xpReward = 20000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        put(
            "voltorb",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.MEDIUM,
                coinReward = 200, xpReward = 20000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        put(
            "staryu",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.MEDIUM,
                coinReward = 200, xpReward = 20000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        put(
            "magnemite",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.MEDIUM,
                coinReward = 200, xpReward = 20000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        put(
            "hitmonlee",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.MEDIUM,
                coinReward = 200, xpReward = 20000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        // This is the last medium entry. getMediumPokemonList yields 25 names, with vulpix first
        // and hitmonchan last.
        put(
            "hitmonchan",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.MEDIUM,
                coinReward = 200, xpReward = 20000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )

        // Hard
        put(
            "pidgeotto",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.HARD,
                coinReward = 300, xpReward = 30000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        // Hard entries triple the easy rewards, giving 300 coins and 30000 XP. In this table the
        // rewards depend only on the tier, never on the species within it.
        put(
            "raticate",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.HARD,
                coinReward = 300, xpReward = 30000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        put(
            "fearow",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.HARD,
                coinReward = 300, xpReward = 30000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        put(
            "arbok",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.HARD,
                coinReward = 300, xpReward = 30000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        put(
            "sandslash",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.HARD,
                coinReward = 300, xpReward = 30000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        put(
            "golbat",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.HARD,
                coinReward = 300, xpReward = 30000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        put(
            "gloom",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.HARD,
                coinReward = 300, xpReward = 30000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        put(
            "parasect",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.HARD,
                coinReward = 300, xpReward = 30000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        put(
            "venomoth",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.HARD,
                coinReward = 300, xpReward = 30000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        put(
            "dugtrio",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.HARD,
                coinReward = 300, xpReward = 30000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        put(
            "persian",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.HARD,
                coinReward = 300, xpReward = 30000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        put(
            "golduck",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.HARD,
                coinReward = 300, xpReward = 30000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        put(
            "primeape",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.HARD,
                coinReward = 300, xpReward = 30000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        put(
            "poliwhirl",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.HARD,
                coinReward = 300, xpReward = 30000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        put(
            "weepinbell",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.HARD,
                coinReward = 300, xpReward = 30000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        put(
            "graveler",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.HARD,
                coinReward = 300, xpReward = 30000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        put(
            "haunter",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.HARD,
                coinReward = 300, xpReward = 30000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        put(
            "hypno",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.HARD,
                coinReward = 300, xpReward = 30000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        put(
            "kingler",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.HARD,
                coinReward = 300, xpReward = 30000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        put(
            "electrode",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.HARD,
                coinReward = 300, xpReward = 30000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        put(
            "marowak",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.HARD,
                coinReward = 300, xpReward = 30000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        put(
            "weezing",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.HARD,
                coinReward = 300, xpReward = 30000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        put(
            "rhydon",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.HARD,
                coinReward = 300, xpReward = 30000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        put(
            "seadra",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.HARD,
                coinReward = 300, xpReward = 30000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )
        // This is the last entry overall. The map now holds 75 names, 25 per tier, and
        // getHardPokemonList returns them from pidgeotto through seaking. The apply block ends
        // here, and the filled map becomes the property's value.
        put(
            "seaking",
            PokemonChallengeInfo(
                difficulty = ChallengeDifficulty.HARD,
                coinReward = 300, xpReward = 30000, minCount = 1, maxCount = 1,
                preferredType = PreferredChallengeType.CAPTURE
            )
        )

    }

    /**
     * This setting and the two below are fixed vals with literal values and no setter, so they
     * cannot change while the program runs. No method in this class reads any of them.
     */
    val enableChallenges = true
    /**
     * A plain count of 3. The tier getters return every matching name regardless of it, so any cap
     * on active challenges has to be applied by whatever code reads this value.
     */
    val maxActiveChallenges = 3
    val operatorCommandPermissionLevel = 2

    /**
     * Settings for a single species. The constructor checks none of its values, including whether
     * minCount is at most maxCount; every entry in pokemonInfo uses 1 for both. As a data class,
     * two instances with equal fields compare equal. copy can derive a variant: for example,
     * copy(coinReward = 150) on an easy entry keeps its 10000 XP and its CAPTURE type.
     */
    data class PokemonChallengeInfo(
        val difficulty: ChallengeDifficulty,
        val coinReward: Int,
        val xpReward: Int,
        val minCount: Int = 1,
        val maxCount: Int = 1,
        val preferredType: PreferredChallengeType = PreferredChallengeType.RANDOM,
        val itemRewards: List<ItemReward> = emptyList()
    )

    /**
     * RANDOM is the default for preferredType in PokemonChallengeInfo. Yet every entry in
     * pokemonInfo, and defaultPokemonInfo as well, names CAPTURE, so CAPTURE is the only value
     * this table holds.
     */
    enum class PreferredChallengeType {
        CAPTURE, DEFEAT, RANDOM
    }

    /**
     * A single item grant, pairing an item name string with an amount. No check is made on either
     * field. No entry in this table lists any item, so every itemRewards list here is empty.
     */
    data class ItemReward(
        val itemName: String,
        val itemAmount: Int
    )

    /**
     * Each call filters all 75 entries into a new map, then copies its keys into a fresh list. The
     * caller may therefore keep or change the result without touching pokemonInfo. Nothing is
     * cached, so every call costs one full pass. The list keeps insertion order, and it is empty
     * only if no entry has EASY difficulty.
     */
    fun getEasyPokemonList(): List<String> =
        pokemonInfo.filter { it.value.difficulty == ChallengeDifficulty.EASY }.keys.toList()

    /**
     * Makes the same full pass as the easy getter, but matches MEDIUM. With the table as written,
     * it returns 25 names starting with vulpix.
     */
    fun getMediumPokemonList(): List<String> =
        pokemonInfo.filter { it.value.difficulty == ChallengeDifficulty.MEDIUM }.keys.toList()

    /**
     * Makes the same pass again for HARD. Each entry has exactly one difficulty and the map holds
     * one entry per key, so every name in the table appears in exactly one of the three tier
     * lists.
     */
    fun getHardPokemonList(): List<String> =
        pokemonInfo.filter { it.value.difficulty == ChallengeDifficulty.HARD }.keys.toList()
}
