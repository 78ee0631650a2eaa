/*
 * Registers text placeholders under the capture_xp namespace that turn a player's capture-XP data
 * into components. Inside registerPlaceholders, Placeholders.register gets one handler per id.
 * Each handler reads the player from its context, queries CaptureXPAPI, and wraps the result with
 * PlaceholderResult.value, or returns PlaceholderResult.invalid when no player is present. The
 * level display handlers also read LevelDisplayConfig on every call and append background,
 * optional shadow, main text and trailing spaces in a fixed order. The title and rank handlers
 * share parseColoredTitle, which turns a leading &#RRGGBB code and the &-codes after it into a
 * style. Nothing is stored between calls, so all state lives behind CaptureXPAPI and
 * LevelDisplayConfig.
 */
package us.dorrotec.mc.cobblemon.capturexp.placeholder

import eu.pb4.placeholders.api.PlaceholderResult
import eu.pb4.placeholders.api.Placeholders
import net.minecraft.class_2561
import net.minecraft.class_2583
import net.minecraft.class_2960
import net.minecraft.class_3222
import net.minecraft.class_5251
import us.dorrotec.mc.cobblemon.capturexp.CaptureXP
import us.dorrotec.mc.cobblemon.capturexp.api.CaptureXPAPI
import us.dorrotec.mc.cobblemon.capturexp.config.LevelDisplayConfig
import us.dorrotec.mc.cobblemon.capturexp.config.LevelDisplaySettings
import us.dorrotec.mc.cobblemon.capturexp.util.RetroFontMapper

/**
 * A stateless singleton whose only public entry point is registerPlaceholders.
 */
object CaptureXPPlaceholderProvider {
    /**
     * One call registers 19 ids: level, level_styled, level_display, the seven level_display_N
     * variants and nine data placeholders.
     */
    fun registerPlaceholders() {
        CaptureXP.LOGGER.info("Starting CaptureXP placeholder registration...")

        // Player level placeholder
        Placeholders.register(class_2960.method_60655("capture_xp", "level")) { ctx, _ ->
            val player: class_3222? = ctx.player()
            // ctx.player() can be null when a placeholder is resolved without a player, and every
            // handler here then answers with invalid instead of a value.
            if (player != null) {
                val level = CaptureXPAPI.getPlayerLevel(player)
                // The level goes through plain toString, so it is shown without the retro font
                // used by the styled variants below.
                PlaceholderResult.value(class_2561.method_43470(level.toString()))
            } else {
                PlaceholderResult.invalid("Player not found")
            }
        }

        // Player level styled with background, shadow and retro-font layers
        Placeholders.register(class_2960.method_60655("capture_xp", "level_styled")) { ctx, _ ->
            val player: class_3222? = ctx.player()
            if (player != null) {
                val playerLevel = CaptureXPAPI.getPlayerLevel(player)
                // Settings are chosen by the current level and looked up on every resolution, not
                // captured once at registration.
                val levelDisplaySettings = LevelDisplayConfig.get().getSettingsForLevel(playerLevel)

                // The same retro string feeds both the shadow layer and the main layer, so both
                // show identical characters.
                val retroLevelText = RetroFontMapper.toRetroFont(playerLevel.toString())

                // The digit count picks the trailing padding: 7 gives length 1 and singleDigit, 42
                // gives doubleDigit, and any length of 3 or more, such as 150 or 1000, falls to
                // tripleDigit. A negative level like -5 counts its minus sign, which gives length
                // 2.
                val spacesAfter = when (playerLevel.toString().length) {
                    1 -> levelDisplaySettings.trailingSpaces.singleDigit
                    2 -> levelDisplaySettings.trailingSpaces.doubleDigit
                    else -> levelDisplaySettings.trailingSpaces.tripleDigit
                }

                // method_43473 gives the empty root that every layer is appended to. Parts render
                // in append order, so reordering the appends changes how the layers stack.
                val finalTextComponent = class_2561.method_43473()

                // The background style is built from field_24360 with the retro_gray identifier
                // and has no color.
                val backgroundStyle = class_2583.field_24360.method_27704(
                    class_2960.method_60655("minecraft", "retro_gray")
                )
                // negativeSpaceChar sits in the same component as the background character, so it
                // shares the background style.
                finalTextComponent.method_10852(class_2561.method_43470(
                    levelDisplaySettings.backgroundChar + levelDisplaySettings.negativeSpaceChar
                ).method_10862(backgroundStyle))

                // When shadow is disabled, no shadow component is added and the main text follows
                // the background directly.
                if (levelDisplaySettings.shadow.enabled) {
                    // getOrThrow throws if method_27719 cannot parse shadow.color. Nothing in this
                    // handler catches it, so the exception leaves the placeholder handler.
                    val shadowColor = class_5251.method_27719(levelDisplaySettings.shadow.color).getOrThrow()
                    val shadowStyle = class_2583.field_24360.method_27704(
                        class_2960.method_60655("minecraft", "retro_gray")
                    ).method_27703(shadowColor)
                    // offsetChar and shadow.negativeSpaceChar are placed in the same colored
                    // component as the shadow text, so they take the shadow style as well.
                    finalTextComponent.method_10852(class_2561.method_43470(
                        retroLevelText + levelDisplaySettings.shadow.offsetChar + levelDisplaySettings.shadow.negativeSpaceChar
                    ).method_10862(shadowStyle))
                }

                // The main text gets a fresh style with the same retro_gray identifier but no
                // color, unlike the shadow layer.
                val mainTextStyle = class_2583.field_24360.method_27704(
                    class_2960.method_60655("minecraft", "retro_gray")
                )
                finalTextComponent.method_10852(class_2561.method_43470(
                    retroLevelText
                ).method_10862(mainTextStyle))

                // Trailing spaces are appended without a style, after all the font-styled layers.
                finalTextComponent.method_10852(class_2561.method_43470(spacesAfter))

                // The composed root is returned. level_display below builds exactly the same
                // layers from the same settings.
                PlaceholderResult.value(finalTextComponent)
            } else {
                PlaceholderResult.invalid("Player not found")
            }
        }

        // Player level display built from background, shadow and retro-font layers
        Placeholders.register(class_2960.method_60655("capture_xp", "level_display")) { ctx, _ ->
            val player: class_3222? = ctx.player()
            if (player != null) {
                val playerLevel = CaptureXPAPI.getPlayerLevel(player)
                // This is the same per-resolution settings lookup as in level_styled, so both ids
                // render identically for a given level.
                val levelDisplaySettings = LevelDisplayConfig.get().getSettingsForLevel(playerLevel)

                // Convert level to retro font
                val retroLevelText = RetroFontMapper.toRetroFont(playerLevel.toString())

                // Determine spaces after based on level digit count
                val spacesAfter = when (playerLevel.toString().length) {
                    1 -> levelDisplaySettings.trailingSpaces.singleDigit
                    2 -> levelDisplaySettings.trailingSpaces.doubleDigit
                    else -> levelDisplaySettings.trailingSpaces.tripleDigit
                }

                // Build the final text component
                val finalTextComponent = class_2561.method_43473()

                // 1. Background layer with negative space
                val backgroundStyle = class_2583.field_24360.method_27704(
                    class_2960.method_60655("minecraft", "retro_gray")
                )
                finalTextComponent.method_10852(class_2561.method_43470(
                    levelDisplaySettings.backgroundChar + levelDisplaySettings.negativeSpaceChar
                ).method_10862(backgroundStyle))

                // 2. Shadow layer with negative space
                if (levelDisplaySettings.shadow.enabled) {
                    // As in level_styled, an unparseable shadow.color makes getOrThrow throw out
                    // of this handler.
                    val shadowColor = class_5251.method_27719(levelDisplaySettings.shadow.color).getOrThrow()
                    val shadowStyle = class_2583.field_24360.method_27704(
                        class_2960.method_60655("minecraft", "retro_gray")
                    ).method_27703(shadowColor)
                    finalTextComponent.method_10852(class_2561.method_43470(
                        retroLevelText + levelDisplaySettings.shadow.offsetChar + levelDisplaySettings.shadow.negativeSpaceChar
                    ).method_10862(shadowStyle))
                }

                // 3. Main text layer
                val mainTextStyle = class_2583.field_24360.method_27704(
                    class_2960.method_60655("minecraft", "retro_gray")
                )
                finalTextComponent.method_10852(class_2561.method_43470(
                    retroLevelText
                ).method_10862(mainTextStyle))

                // 4. Trailing spaces
                finalTextComponent.method_10852(class_2561.method_43470(spacesAfter))

                // Only this root component is returned, and it holds the layers in the numbered
                // order above.
                PlaceholderResult.value(finalTextComponent)
            } else {
                PlaceholderResult.invalid("Player not found")
            }
        }

        // Variants level_display_2 through level_display_8
        // Each uses a different background character from the settings.
        listOf(
            "level_display_2" to { s: LevelDisplaySettings -> s.backgroundChar2 },
            "level_display_3" to { s: LevelDisplaySettings -> s.backgroundChar3 },
            "level_display_4" to { s: LevelDisplaySettings -> s.backgroundChar4 },
            "level_display_5" to { s: LevelDisplaySettings -> s.backgroundChar5 },
            "level_display_6" to { s: LevelDisplaySettings -> s.backgroundChar6 },
            "level_display_7" to { s: LevelDisplaySettings -> s.backgroundChar7 },
            "level_display_8" to { s: LevelDisplaySettings -> s.backgroundChar8 },
        ).forEach { (id, bgChar) ->
            Placeholders.register(class_2960.method_60655("capture_xp", id)) { ctx, _ ->
                val player: class_3222? = ctx.player()
                // bgChar is the selector taken from the pair. Each registered lambda captures its
                // own selector, so only the background character differs among the seven ids.
                if (player != null) {
                    val playerLevel = CaptureXPAPI.getPlayerLevel(player)
                    val levelDisplaySettings = LevelDisplayConfig.get().getSettingsForLevel(playerLevel)
                    val retroLevelText = RetroFontMapper.toRetroFont(playerLevel.toString())
                    // The digit-count padding rule is the same as in level_styled: 1 digit gives
                    // singleDigit, 2 gives doubleDigit, and anything longer gives tripleDigit.
                    val spacesAfter = when (playerLevel.toString().length) {
                        1 -> levelDisplaySettings.trailingSpaces.singleDigit
                        2 -> levelDisplaySettings.trailingSpaces.doubleDigit
                        else -> levelDisplaySettings.trailingSpaces.tripleDigit
                    }
                    val finalTextComponent = class_2561.method_43473()

                    val backgroundStyle = class_2583.field_24360.method_27704(
                        class_2960.method_60655("minecraft", "retro_gray")
                    )
                    // For level_display_3, for example, bgChar(levelDisplaySettings) returns
                    // backgroundChar3, followed by the shared negativeSpaceChar.
                    finalTextComponent.method_10852(
                        class_2561.method_43470(bgChar(levelDisplaySettings) + levelDisplaySettings.negativeSpaceChar)
                            .method_10862(backgroundStyle)
                    )

                    if (levelDisplaySettings.shadow.enabled) {
                        // getOrThrow throws here too when shadow.color cannot be parsed.
                        val shadowColor = class_5251.method_27719(levelDisplaySettings.shadow.color).getOrThrow()
                        val shadowStyle = class_2583.field_24360.method_27704(
                            class_2960.method_60655("minecraft", "retro_gray")
                        ).method_27703(shadowColor)
                        finalTextComponent.method_10852(
                            class_2561.method_43470(
                                retroLevelText + levelDisplaySettings.shadow.offsetChar + levelDisplaySettings.shadow.negativeSpaceChar
                            ).method_10862(shadowStyle)
                        )
                    }

                    // The main text reuses backgroundStyle instead of building a separate style.
                    // It carries the same retro_gray identifier and no color, so it looks like the
                    // main layer of level_display.
                    finalTextComponent.method_10852(
                        class_2561.method_43470(retroLevelText)
                            .method_10862(backgroundStyle)
                    )
                    // The padding is added last and unstyled, the same as in the other display
                    // handlers.
                    finalTextComponent.method_10852(class_2561.method_43470(spacesAfter))
                    PlaceholderResult.value(finalTextComponent)
                } else {
                    PlaceholderResult.invalid("Player not found")
                }
            }
        }

        // Player's current experience points
        Placeholders.register(class_2960.method_60655("capture_xp", "experience")) { ctx, _ ->
            val player: class_3222? = ctx.player()
            if (player != null) {
                val experience = CaptureXPAPI.getCurrentExperience(player)
                // The value is printed exactly as CaptureXPAPI returns it, with no number
                // formatting.
                PlaceholderResult.value(class_2561.method_43470(experience.toString()))
            } else {
                PlaceholderResult.invalid("Player not found")
            }
        }

        // Player's total experience points
        Placeholders.register(class_2960.method_60655("capture_xp", "total_experience")) { ctx, _ ->
            val player: class_3222? = ctx.player()
            if (player != null) {
                val totalExperience = CaptureXPAPI.getTotalExperience(player)
                // Total experience is printed raw, like experience, and has no separators or
                // units.
                PlaceholderResult.value(class_2561.method_43470(totalExperience.toString()))
            } else {
                PlaceholderResult.invalid("Player not found")
            }
        }

        // Required experience for next level
        Placeholders.register(class_2960.method_60655("capture_xp", "next_level_experience")) { ctx, _ ->
            val player: class_3222? = ctx.player()
            if (player != null) {
                // The required amount is shown as returned, and nothing here subtracts the current
                // experience.
                val nextLevelExp = CaptureXPAPI.getNextLevelExperience(player)
                PlaceholderResult.value(class_2561.method_43470(nextLevelExp.toString()))
            } else {
                PlaceholderResult.invalid("Player not found")
            }
        }

        // Player's current title (with color formatting)
        Placeholders.register(class_2960.method_60655("capture_xp", "title")) { ctx, _ ->
            val player: class_3222? = ctx.player()
            if (player != null) {
                val title = CaptureXPAPI.getPlayerTitle(player)
                // The title passes through parseColoredTitle, so a leading &#RRGGBB code becomes a
                // style instead of visible text.
                PlaceholderResult.value(parseColoredTitle(title))
            } else {
                PlaceholderResult.invalid("Player not found")
            }
        }

        // Player's current title/rank (with color formatting) - alias for title
        Placeholders.register(class_2960.method_60655("capture_xp", "rank")) { ctx, _ ->
            val player: class_3222? = ctx.player()
            if (player != null) {
                // rank repeats the title handler and gives identical output for the same player.
                val title = CaptureXPAPI.getPlayerTitle(player)
                PlaceholderResult.value(parseColoredTitle(title))
            } else {
                PlaceholderResult.invalid("Player not found")
            }
        }

        // Player's server rank (leaderboard position)
        Placeholders.register(class_2960.method_60655("capture_xp", "server_rank")) { ctx, _ ->
            val player: class_3222? = ctx.player()
            if (player != null) {
                val rank = CaptureXPAPI.getPlayerServerRank(player)
                // A rank of 0 or less prints the literal Unranked. Positive ranks print as
                // numbers, so 3 becomes "3".
                PlaceholderResult.value(class_2561.method_43470(if (rank > 0) rank.toString() else "Unranked"))
            } else {
                PlaceholderResult.invalid("Player not found")
            }
        }

        // Player's captured Pokémon count
        Placeholders.register(class_2960.method_60655("capture_xp", "captured_pokemon")) { ctx, _ ->
            val player: class_3222? = ctx.player()
            if (player != null) {
                val count = CaptureXPAPI.getCapturedPokemonCount(player)
                // The count is shown as a bare number with no label.
                PlaceholderResult.value(class_2561.method_43470(count.toString()))
            } else {
                PlaceholderResult.invalid("Player not found")
            }
        }

        // Player's unlocked titles count
        Placeholders.register(class_2960.method_60655("capture_xp", "unlocked_titles_count")) { ctx, _ ->
            val player: class_3222? = ctx.player()
            if (player != null) {
                val count = CaptureXPAPI.getUnlockedTitlesCount(player)
                // The count is printed raw, like captured_pokemon.
                PlaceholderResult.value(class_2561.method_43470(count.toString()))
            } else {
                PlaceholderResult.invalid("Player not found")
            }
        }

        // Player's unlocked titles list
        Placeholders.register(class_2960.method_60655("capture_xp", "unlocked_titles")) { ctx, _ ->
            val player: class_3222? = ctx.player()
            if (player != null) {
                val titles = CaptureXPAPI.getUnlockedTitlesString(player)
                // The list string is used as given, without parseColoredTitle, so any & codes in
                // it stay literal text.
                PlaceholderResult.value(class_2561.method_43470(titles))
            } else {
                PlaceholderResult.invalid("Player not found")
            }
        }

        // This line is reached only if every register call above returned without throwing.
        CaptureXP.LOGGER.info("CaptureXP placeholders registered successfully!")
    }

    /**
     * Safely parses a title that might be using the &#RRGGBB format
     * Returns a styled Text component with the color and formatting applied
     */
    private fun parseColoredTitle(title: String): class_2561 {
        // The try covers the hex parse and the index math. Any exception gives back the raw title
        // unstyled, so "&#GG0000Hero" fails toInt(16) and prints with its code visible.
        return try {
            // Check if title starts with &# (hex color code format)
            if (title.startsWith("&#") && title.length >= 9) {
                // Extract color (characters 2-7, which is RRGGBB)
                val colorStr = title.substring(2, 8)

                // Parse hex color
                val colorInt = colorStr.toInt(16)
                // The six hex digits form a 24-bit RGB value, so FF8800 becomes 16746496.
                val color = class_5251.method_27717(colorInt)

                // The formatting codes come after the color
                // Start with just the color
                var style = class_2583.field_24360.method_27703(color)
                // Index 8 is the first character after "&#" and the six hex digits. The length ≥ 9
                // check guarantees a character exists here, while "&#FF8800" by itself takes the
                // plain-text branch.
                var textStart = 8

                // Parse formatting codes that follow the color
                var i = textStart
                // The loop consumes &x pairs as long as they continue. The i + 1 check stops at a
                // trailing lone &, which then stays in the text. Tracing "&#FF8800&l&oHero": at
                // i=8 bold is set, at i=10 italic is set, at i=12 the loop stops on H, and the
                // text is Hero.
                while (i < title.length && title[i] == '&' && i + 1 < title.length) {
                    // Codes are matched case-insensitively. An unrecognized letter such as &c
                    // breaks the while loop before i advances, so "&c" and everything after it
                    // become visible text.
                    when (title[i + 1].lowercaseChar()) {
                        'l' -> style = style.method_10982(true)
                        'o' -> style = style.method_10978(true)
                        'n' -> style = style.method_30938(true)
                        'm' -> style = style.method_36140(true)
                        'k' -> style = style.method_36141(true)
                        else -> break // Not a valid formatting code, stop parsing
                    }
                    // i advances by two only after a recognized code, so it always lands on the
                    // first unconsumed character, which the substring below starts from.
                    i += 2 // Move past &x
                }

                // Extract text after formatting codes
                val actualText = title.substring(i)

                // Return text with style
                class_2561.method_43470(actualText).method_10862(style)
            } else {
                // If it's not the custom format, return as-is
                class_2561.method_43470(title)
            }
        } catch (e: Exception) {
            // If any parsing fails, return the original title as plain text
            class_2561.method_43470(title)
        }
    }
}
