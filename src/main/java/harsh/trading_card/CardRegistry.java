/*
 * Builds a static catalogue of trading cards at class load time and turns it into registered game
 * items on demand. The static block calls addCard once per card, and each call writes the same
 * name key into four parallel maps: type, generation, Pokédex number and rarity. The generation is
 * derived from the number by determineGenerationFromPokedex. registerCards later walks those maps,
 * creates one TradingCardItem per name and registers it under a lowercased identifier. The public
 * getters accept a card id, strip "_card" to recover the map key, and fall back to fixed defaults
 * when the key is absent.
 */
package harsh.trading_card;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Every member is static, so all state lives in the four maps. Nothing else in the file writes to
 * those maps, so they are fully populated as soon as the class initialises. That happens before
 * any public method here can run.
 */
public class CardRegistry {

    /**
     * Static fields and the static block run in textual order. The logger and the four maps must
     * therefore stay declared above the static block. If they moved below it, the addCard calls
     * would hit uninitialised fields, including the warning path in
     * determineGenerationFromPokedex.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger("trading_card_registry");

    // Maps to store all card data
    private static final Map<String, String> CARD_TYPES = new HashMap<>();
    /**
     * The four maps share one key set, the card name exactly as written in addCard, case included.
     * Both addCard overloads write all four maps for every name. The generation map holds the
     * strings "1" through "9" rather than integers, so callers compare against those exact
     * strings.
     */
    private static final Map<String, String> CARD_GENERATIONS = new HashMap<>();
    /**
     * Pokédex numbers are boxed Integers. getPokedexNumber unboxes them with a default of 0 for
     * unknown keys.
     */
    private static final Map<String, Integer> CARD_POKEDEX_NUMBERS = new HashMap<>();
    /**
     * Rarity is a free-form string. The values used in the static block are "common", "uncommon",
     * "rare" and "legendary". getCardsByRarity matches them with case-sensitive equals.
     */
    private static final Map<String, String> CARD_RARITIES = new HashMap<>();

    // Adds a card, deriving its generation from the Pokédex number
    private static void addCard(String name, String type, int pokedexNumber, String rarity) {
        // The generation is computed before any map is touched. For example, Pokédex number 25
        // falls in the 1 to 151 range and yields "1". A number outside every range still stores
        // "1", after a warning is logged.
        String generation = determineGenerationFromPokedex(pokedexNumber);
        // HashMap.put replaces any existing entry. Adding the same name twice therefore overwrites
        // all four values with the later call's data rather than creating a second card.
        CARD_TYPES.put(name, type);
        CARD_GENERATIONS.put(name, generation);
        CARD_POKEDEX_NUMBERS.put(name, pokedexNumber);
        CARD_RARITIES.put(name, rarity);
    }

    // Initialize all Pokémon card data
    static {
        // Generation 1 (Kanto) - Pokédex #1-151
        addCard("bulbasaur", "grass", 1, "common");
        // Names in this block become map keys, registry paths and display names at once. A name
        // must be unique and is matched case-sensitively by every getter, so "ivysaur" and
        // "Ivysaur" would be two distinct cards.
        addCard("ivysaur", "grass", 2, "uncommon");
        addCard("venusaur", "grass", 3, "rare");
        addCard("charmander", "fire", 4, "common");
        addCard("charmeleon", "fire", 5, "uncommon");
        addCard("charizard", "fire", 6, "rare");
        // Mixed-case names keep their case in the map key and in cardId ("Squirtle_card").
        // normalizeNameForIdentifier lowercases the registry path to "squirtle_card", and
        // generateDisplayName produces "Squirtle Card".
        addCard("Squirtle", "water", 7, "common");
        addCard("Wartortle", "water", 8, "uncommon");
        addCard("Blastoise", "water", 9, "rare");
        addCard("caterpie", "bug", 10, "common");
        addCard("metapod", "bug", 11, "uncommon");
        addCard("butterfree", "bug", 12, "rare");
        addCard("weedle", "bug", 13, "common");
        addCard("kakuna", "bug", 14, "uncommon");
        addCard("beedrill", "bug", 15, "rare");
        addCard("pidgey", "normal", 16, "common");
        addCard("pidgeotto", "normal", 17, "uncommon");
        addCard("pidgeot", "normal", 18, "rare");
        addCard("rattata", "normal", 19, "common");
        addCard("raticate", "normal", 20, "rare");
        addCard("spearow", "normal", 21, "common");
        addCard("fearow", "normal", 22, "rare");
        addCard("ekans", "poison", 23, "common");
        addCard("arbok", "poison", 24, "rare");
        // Because the key is "Pikachu", getCardType("Pikachu_card") returns "electric".
        // getCardType("pikachu_card") finds no key after stripping "_card" and returns the default
        // "normal".
        addCard("Pikachu", "electric", 25, "common");
        addCard("Raichu", "electric", 26, "rare");
        addCard("sandshrew", "ground", 27, "common");
        addCard("sandslash", "ground", 28, "rare");
        // The name has no separator, so generateDisplayName capitalises only the first letter. The
        // result is "Nidoranf Card", and the registry path is "nidoranf_card".
        addCard("nidoranf", "poison", 29, "common");
        addCard("nidorina", "poison", 30, "uncommon");
        addCard("nidoqueen", "poison", 31, "rare");
        addCard("nidoranm", "poison", 32, "common");
        addCard("nidorino", "poison", 33, "uncommon");
        addCard("nidoking", "poison", 34, "rare");
        // Rarity strings are not tied to the generation or the number. This card starts as
        // "uncommon" while its neighbours start as "common", so rarity must be set explicitly for
        // each card.
        addCard("clefairy", "fairy", 35, "uncommon");
        addCard("clefable", "fairy", 36, "rare");
        addCard("vulpix", "fire", 37, "common");
        addCard("ninetales", "fire", 38, "rare");
        addCard("jigglypuff", "normal", 39, "common");
        addCard("wigglytuff", "normal", 40, "rare");
        addCard("zubat", "poison", 41, "common");
        addCard("golbat", "poison", 42, "uncommon");
        addCard("oddish", "grass", 43, "common");
        addCard("gloom", "grass", 44, "uncommon");
        addCard("vileplume", "grass", 45, "rare");
        addCard("paras", "bug", 46, "common");
        addCard("parasect", "bug", 47, "rare");
        addCard("venonat", "bug", 48, "common");
        addCard("venomoth", "bug", 49, "rare");
        addCard("diglett", "ground", 50, "common");
        addCard("dugtrio", "ground", 51, "rare");
        addCard("meowth", "normal", 52, "common");
        addCard("persian", "normal", 53, "rare");
        addCard("Psyduck", "water", 54, "common");
        addCard("Golduck", "water", 55, "rare");
        addCard("mankey", "fighting", 56, "common");
        addCard("primeape", "fighting", 57, "rare");
        addCard("growlithe", "fire", 58, "common");
        addCard("arcanine", "fire", 59, "rare");
        addCard("Poliwag", "water", 60, "common");
        addCard("Poliwhirl", "water", 61, "uncommon");
        addCard("Poliwrath", "water", 62, "rare");
        addCard("abra", "psychic", 63, "common");
        addCard("kadabra", "psychic", 64, "uncommon");
        addCard("alakazam", "psychic", 65, "rare");
        addCard("machop", "fighting", 66, "common");
        addCard("machoke", "fighting", 67, "uncommon");
        addCard("machamp", "fighting", 68, "rare");
        addCard("bellsprout", "grass", 69, "common");
        addCard("weepinbell", "grass", 70, "uncommon");
        addCard("victreebel", "grass", 71, "rare");
        addCard("Tentacool", "water", 72, "common");
        addCard("Tentacruel", "water", 73, "rare");
        addCard("geodude", "rock", 74, "common");
        addCard("graveler", "rock", 75, "uncommon");
        addCard("golem", "rock", 76, "rare");
        addCard("ponyta", "fire", 77, "common");
        addCard("rapidash", "fire", 78, "rare");
        addCard("Slowpoke", "water", 79, "common");
        addCard("Slowbro", "water", 80, "rare");
        addCard("Magnemite", "electric", 81, "common");
        addCard("Magneton", "electric", 82, "rare");
        // Names without punctuation pass through unchanged apart from casing. The display name
        // becomes "Farfetchd Card".
        addCard("farfetchd", "normal", 83, "uncommon");
        addCard("doduo", "normal", 84, "common");
        addCard("dodrio", "normal", 85, "rare");
        addCard("Seel", "water", 86, "common");
        addCard("Dewgong", "water", 87, "rare");
        addCard("grimer", "poison", 88, "common");
        addCard("muk", "poison", 89, "rare");
        addCard("Shellder", "water", 90, "common");
        addCard("Cloyster", "water", 91, "rare");
        addCard("gastly", "ghost", 92, "common");
        addCard("haunter", "ghost", 93, "uncommon");
        addCard("gengar", "ghost", 94, "rare");
        addCard("onix", "rock", 95, "uncommon");
        addCard("drowzee", "psychic", 96, "common");
        addCard("hypno", "psychic", 97, "rare");
        addCard("Krabby", "water", 98, "common");
        addCard("Kingler", "water", 99, "rare");
        addCard("Voltorb", "electric", 100, "common");
        addCard("Electrode", "electric", 101, "rare");
        addCard("exeggcute", "grass", 102, "common");
        addCard("exeggutor", "grass", 103, "rare");
        addCard("cubone", "ground", 104, "common");
        addCard("marowak", "ground", 105, "rare");
        addCard("hitmonlee", "fighting", 106, "rare");
        addCard("hitmonchan", "fighting", 107, "rare");
        addCard("lickitung", "normal", 108, "uncommon");
        addCard("koffing", "poison", 109, "common");
        addCard("weezing", "poison", 110, "rare");
        addCard("rhyhorn", "ground", 111, "common");
        addCard("rhydon", "ground", 112, "rare");
        addCard("chansey", "normal", 113, "uncommon");
        addCard("tangela", "grass", 114, "common");
        addCard("kangaskhan", "normal", 115, "uncommon");
        addCard("Horsea", "water", 116, "common");
        addCard("Seadra", "water", 117, "rare");
        addCard("Goldeen", "water", 118, "common");
        addCard("Seaking", "water", 119, "rare");
        addCard("Staryu", "water", 120, "common");
        addCard("Starmie", "water", 121, "rare");
        // The underscore turns into a space in the display name while the dot stays: "mr._mime"
        // becomes "mr. mime", then "Mr. Mime Card". The registry path keeps both characters as
        // "mr._mime_card".
        addCard("mr._mime", "psychic", 122, "rare");
        addCard("scyther", "bug", 123, "rare");
        addCard("Jynx", "water", 124, "rare");
        addCard("Electabuzz", "electric", 125, "rare");
        addCard("magmar", "fire", 126, "rare");
        addCard("pinsir", "bug", 127, "rare");
        addCard("tauros", "normal", 128, "uncommon");
        addCard("Magikarp", "water", 129, "common");
        addCard("Gyarados", "water", 130, "rare");
        addCard("Lapras", "water", 131, "rare");
        addCard("ditto", "normal", 132, "uncommon");
        addCard("eevee", "normal", 133, "uncommon");
        addCard("Vaporeon", "water", 134, "rare");
        addCard("Jolteon", "electric", 135, "rare");
        addCard("flareon", "fire", 136, "rare");
        addCard("porygon", "normal", 137, "uncommon");
        addCard("omanyte", "rock", 138, "common");
        addCard("omastar", "rock", 139, "rare");
        addCard("kabuto", "rock", 140, "common");
        addCard("kabutops", "rock", 141, "rare");
        addCard("aerodactyl", "rock", 142, "rare");
        addCard("snorlax", "normal", 143, "rare");
        addCard("articuno", "ice", 144, "legendary");
        addCard("zapdos", "electric", 145, "legendary");
        addCard("moltres", "fire", 146, "legendary");
        addCard("dratini", "dragon", 147, "common");
        addCard("dragonair", "dragon", 148, "uncommon");
        addCard("dragonite", "dragon", 149, "rare");
        addCard("mewtwo", "psychic", 150, "legendary");
        // Number 151 is the inclusive upper bound of the first range, so this card gets generation
        // "1". The next entry, 152, falls into "2".
        addCard("mew", "psychic", 151, "legendary");

        // Generation 2 (Johto) - Pokédex #152-251
        addCard("chikorita", "grass", 152, "common");
        // The first entry of this block is 152, the inclusive lower bound of generation "2".
        // Number 153 here also resolves to "2".
        addCard("bayleef", "grass", 153, "uncommon");
        addCard("meganium", "grass", 154, "rare");
        addCard("cyndaquil", "fire", 155, "common");
        addCard("quilava", "fire", 156, "uncommon");
        addCard("typhlosion", "fire", 157, "rare");
        addCard("Totodile", "water", 158, "common");
        addCard("Croconaw", "water", 159, "uncommon");
        addCard("Feraligatr", "water", 160, "rare");
        addCard("sentret", "normal", 161, "common");
        addCard("furret", "normal", 162, "rare");
        addCard("hoothoot", "normal", 163, "common");
        addCard("noctowl", "normal", 164, "rare");
        addCard("ledyba", "bug", 165, "common");
        addCard("ledian", "bug", 166, "rare");
        addCard("spinarak", "bug", 167, "common");
        addCard("ariados", "bug", 168, "rare");
        addCard("crobat", "poison", 169, "rare");
        addCard("Chinchou", "water", 170, "common");
        addCard("Lanturn", "water", 171, "rare");
        addCard("Pichu", "electric", 172, "common");
        addCard("cleffa", "fairy", 173, "common");
        addCard("igglybuff", "normal", 174, "common");
        addCard("togepi", "fairy", 175, "common");
        addCard("togetic", "fairy", 176, "uncommon");
        addCard("natu", "psychic", 177, "common");
        addCard("xatu", "psychic", 178, "rare");
        addCard("Mareep", "electric", 179, "common");
        addCard("Flaaffy", "electric", 180, "uncommon");
        addCard("Ampharos", "electric", 181, "rare");
        addCard("bellossom", "grass", 182, "rare");
        addCard("Marill", "water", 183, "common");
        addCard("Azumarill", "water", 184, "rare");
        addCard("sudowoodo", "rock", 185, "rare");
        addCard("Politoed", "water", 186, "rare");
        addCard("hoppip", "grass", 187, "common");
        addCard("skiploom", "grass", 188, "uncommon");
        addCard("jumpluff", "grass", 189, "rare");
        addCard("aipom", "normal", 190, "uncommon");
        addCard("sunkern", "grass", 191, "common");
        addCard("sunflora", "grass", 192, "rare");
        addCard("yanma", "bug", 193, "uncommon");
        addCard("Wooper", "water", 194, "common");
        addCard("Quagsire", "water", 195, "rare");
        addCard("espeon", "psychic", 196, "rare");
        addCard("umbreon", "dark", 197, "rare");
        addCard("murkrow", "dark", 198, "uncommon");
        addCard("Slowking", "water", 199, "rare");
        addCard("misdreavus", "ghost", 200, "uncommon");
        addCard("unown", "psychic", 201, "uncommon");
        addCard("wobbuffet", "psychic", 202, "uncommon");
        addCard("girafarig", "normal", 203, "uncommon");
        addCard("pineco", "bug", 204, "common");
        addCard("forretress", "bug", 205, "rare");
        addCard("dunsparce", "normal", 206, "uncommon");
        addCard("gligar", "ground", 207, "uncommon");
        addCard("steelix", "steel", 208, "rare");
        addCard("snubbull", "fairy", 209, "common");
        addCard("granbull", "fairy", 210, "rare");
        addCard("Qwilfish", "water", 211, "rare");
        addCard("scizor", "bug", 212, "rare");
        addCard("shuckle", "bug", 213, "uncommon");
        addCard("heracross", "bug", 214, "rare");
        addCard("sneasel", "dark", 215, "uncommon");
        addCard("teddiursa", "normal", 216, "common");
        addCard("ursaring", "normal", 217, "rare");
        addCard("slugma", "fire", 218, "common");
        addCard("magcargo", "fire", 219, "rare");
        addCard("Swinub", "ice", 220, "common");
        addCard("Piloswine", "ice", 221, "rare");
        addCard("Corsola", "water", 222, "rare");
        addCard("Remoraid", "water", 223, "common");
        addCard("Octillery", "water", 224, "rare");
        addCard("Delibird", "ice", 225, "rare");
        addCard("Mantine", "water", 226, "rare");
        addCard("skarmory", "steel", 227, "rare");
        addCard("houndour", "dark", 228, "common");
        addCard("houndoom", "dark", 229, "rare");
        addCard("Kingdra", "water", 230, "rare");
        addCard("phanpy", "ground", 231, "common");
        addCard("donphan", "ground", 232, "rare");
        addCard("porygon2", "normal", 233, "uncommon");
        addCard("stantler", "normal", 234, "uncommon");
        addCard("smeargle", "normal", 235, "uncommon");
        addCard("tyrogue", "fighting", 236, "common");
        addCard("hitmontop", "fighting", 237, "rare");
        addCard("Smoochum", "ice", 238, "common");
        addCard("Elekid", "electric", 239, "common");
        addCard("magby", "fire", 240, "common");
        addCard("miltank", "normal", 241, "uncommon");
        addCard("blissey", "normal", 242, "rare");
        addCard("raikou", "electric", 243, "legendary");
        addCard("entei", "fire", 244, "legendary");
        addCard("suicune", "water", 245, "legendary");
        addCard("larvitar", "rock", 246, "common");
        addCard("pupitar", "rock", 247, "uncommon");
        addCard("tyranitar", "rock", 248, "rare");
        addCard("lugia", "psychic", 249, "legendary");
        // The hyphen is handled by the hyphen branch in generateDisplayName, which capitalises
        // each part, giving "Ho-Oh Card". The registry path "ho-oh_card" keeps the hyphen.
        addCard("ho-oh", "fire", 250, "legendary");
        // Number 251 is the inclusive upper bound of generation "2".
        addCard("celebi", "psychic", 251, "legendary");

        // Generation 3 (Hoenn) - Pokédex #252-386
        addCard("treecko", "grass", 252, "common");
        // The block starts at 252, the lower bound of generation "3". Number 253 resolves to "3"
        // as well.
        addCard("grovyle", "grass", 253, "uncommon");
        addCard("sceptile", "grass", 254, "rare");
        addCard("torchic", "fire", 255, "common");
        addCard("combusken", "fire", 256, "uncommon");
        addCard("blaziken", "fire", 257, "rare");
        addCard("Mudkip", "water", 258, "common");
        addCard("Marshtomp", "water", 259, "uncommon");
        addCard("Swampert", "water", 260, "rare");
        addCard("poochyena", "dark", 261, "common");
        addCard("mightyena", "dark", 262, "rare");
        addCard("zigzagoon", "normal", 263, "common");
        addCard("linoone", "normal", 264, "rare");
        addCard("wurmple", "bug", 265, "common");
        addCard("silcoon", "bug", 266, "uncommon");
        addCard("beautifly", "bug", 267, "rare");
        addCard("cascoon", "bug", 268, "uncommon");
        addCard("dustox", "bug", 269, "rare");
        addCard("Lotad", "water", 270, "common");
        addCard("Lombre", "water", 271, "uncommon");
        addCard("Ludicolo", "water", 272, "rare");
        addCard("seedot", "grass", 273, "common");
        addCard("nuzleaf", "grass", 274, "uncommon");
        addCard("shiftry", "grass", 275, "rare");
        addCard("taillow", "normal", 276, "common");
        addCard("swellow", "normal", 277, "rare");
        addCard("Wingull", "water", 278, "common");
        addCard("Pelipper", "water", 279, "rare");
        addCard("ralts", "psychic", 280, "common");
        addCard("kirlia", "psychic", 281, "uncommon");
        addCard("gardevoir", "psychic", 282, "rare");
        addCard("surskit", "bug", 283, "common");
        addCard("masquerain", "bug", 284, "rare");
        addCard("shroomish", "grass", 285, "common");
        addCard("breloom", "grass", 286, "rare");
        addCard("slakoth", "normal", 287, "common");
        addCard("vigoroth", "normal", 288, "uncommon");
        addCard("slaking", "normal", 289, "rare");
        addCard("nincada", "bug", 290, "common");
        addCard("ninjask", "bug", 291, "rare");
        addCard("shedinja", "bug", 292, "rare");
        addCard("whismur", "normal", 293, "common");
        addCard("loudred", "normal", 294, "uncommon");
        addCard("exploud", "normal", 295, "rare");
        addCard("makuhita", "fighting", 296, "common");
        addCard("hariyama", "fighting", 297, "rare");
        addCard("azurill", "normal", 298, "common");
        addCard("nosepass", "rock", 299, "uncommon");
        addCard("skitty", "normal", 300, "common");
        addCard("delcatty", "normal", 301, "rare");
        addCard("sableye", "dark", 302, "rare");
        addCard("mawile", "steel", 303, "uncommon");
        addCard("aron", "steel", 304, "common");
        addCard("lairon", "steel", 305, "uncommon");
        addCard("aggron", "steel", 306, "rare");
        addCard("meditite", "fighting", 307, "common");
        addCard("medicham", "fighting", 308, "rare");
        addCard("Electrike", "electric", 309, "common");
        addCard("Manectric", "electric", 310, "rare");
        addCard("Plusle", "electric", 311, "rare");
        addCard("Minun", "electric", 312, "rare");
        addCard("volbeat", "bug", 313, "uncommon");
        addCard("illumise", "bug", 314, "uncommon");
        addCard("roselia", "grass", 315, "uncommon");
        addCard("gulpin", "poison", 316, "common");
        addCard("swalot", "poison", 317, "rare");
        addCard("Carvanha", "water", 318, "common");
        addCard("Sharpedo", "water", 319, "rare");
        addCard("Wailmer", "water", 320, "common");
        addCard("Wailord", "water", 321, "rare");
        addCard("numel", "fire", 322, "common");
        addCard("camerupt", "fire", 323, "rare");
        addCard("torkoal", "fire", 324, "rare");
        addCard("spoink", "psychic", 325, "common");
        addCard("grumpig", "psychic", 326, "rare");
        addCard("spinda", "normal", 327, "uncommon");
        addCard("trapinch", "ground", 328, "common");
        addCard("vibrava", "ground", 329, "uncommon");
        addCard("flygon", "ground", 330, "rare");
        addCard("cacnea", "grass", 331, "common");
        addCard("cacturne", "grass", 332, "rare");
        addCard("swablu", "normal", 333, "common");
        addCard("altaria", "dragon", 334, "rare");
        addCard("zangoose", "normal", 335, "uncommon");
        addCard("seviper", "poison", 336, "uncommon");
        addCard("lunatone", "rock", 337, "rare");
        addCard("solrock", "rock", 338, "rare");
        addCard("Barboach", "water", 339, "common");
        addCard("Whiscash", "water", 340, "rare");
        addCard("Corphish", "water", 341, "common");
        addCard("Crawdaunt", "water", 342, "rare");
        addCard("baltoy", "ground", 343, "common");
        addCard("claydol", "ground", 344, "rare");
        addCard("lileep", "rock", 345, "common");
        addCard("cradily", "rock", 346, "rare");
        addCard("anorith", "rock", 347, "common");
        addCard("armaldo", "rock", 348, "rare");
        addCard("Feebas", "water", 349, "common");
        addCard("Milotic", "water", 350, "rare");
        addCard("castform", "normal", 351, "uncommon");
        addCard("kecleon", "normal", 352, "uncommon");
        addCard("shuppet", "ghost", 353, "common");
        addCard("banette", "ghost", 354, "rare");
        addCard("duskull", "ghost", 355, "common");
        addCard("dusclops", "ghost", 356, "rare");
        addCard("tropius", "grass", 357, "rare");
        addCard("chimecho", "psychic", 358, "rare");
        addCard("absol", "dark", 359, "rare");
        addCard("wynaut", "psychic", 360, "common");
        addCard("Snorunt", "ice", 361, "common");
        addCard("Glalie", "ice", 362, "rare");
        addCard("Spheal", "ice", 363, "common");
        addCard("Sealeo", "ice", 364, "uncommon");
        addCard("Walrein", "ice", 365, "rare");
        addCard("Clamperl", "water", 366, "common");
        addCard("Huntail", "water", 367, "rare");
        addCard("Gorebyss", "water", 368, "rare");
        addCard("Relicanth", "water", 369, "rare");
        addCard("Luvdisc", "water", 370, "rare");
        addCard("bagon", "dragon", 371, "common");
        addCard("shelgon", "dragon", 372, "uncommon");
        addCard("salamence", "dragon", 373, "rare");
        addCard("beldum", "steel", 374, "common");
        addCard("metang", "steel", 375, "uncommon");
        addCard("metagross", "steel", 376, "rare");
        addCard("regirock", "rock", 377, "legendary");
        addCard("regice", "ice", 378, "legendary");
        addCard("registeel", "steel", 379, "legendary");
        addCard("latias", "dragon", 380, "legendary");
        addCard("latios", "dragon", 381, "legendary");
        addCard("Kyogre", "water", 382, "legendary");
        addCard("groudon", "ground", 383, "legendary");
        addCard("rayquaza", "dragon", 384, "legendary");
        addCard("jirachi", "steel", 385, "legendary");
        // Number 386 closes the generation "3" range. The next block starts at 387 and gets "4".
        addCard("deoxys", "psychic", 386, "legendary");

        // Generation 4 (Sinnoh) - Pokédex #387-493
        addCard("turtwig", "grass", 387, "common");
        // Numbers 387 through 493 map to generation "4", so 388 here resolves to "4".
        addCard("grotle", "grass", 388, "uncommon");
        addCard("torterra", "grass", 389, "rare");
        addCard("chimchar", "fire", 390, "common");
        addCard("monferno", "fire", 391, "uncommon");
        addCard("infernape", "fire", 392, "rare");
        addCard("Piplup", "water", 393, "common");
        addCard("Prinplup", "water", 394, "uncommon");
        addCard("Empoleon", "water", 395, "rare");
        addCard("starly", "normal", 396, "common");
        addCard("staravia", "normal", 397, "uncommon");
        addCard("staraptor", "normal", 398, "rare");
        addCard("bidoof", "normal", 399, "common");
        addCard("bibarel", "normal", 400, "rare");
        addCard("kricketot", "bug", 401, "common");
        addCard("kricketune", "bug", 402, "uncommon");
        addCard("Shinx", "electric", 403, "common");
        addCard("Luxio", "electric", 404, "uncommon");
        addCard("Luxray", "electric", 405, "rare");
        addCard("budew", "grass", 406, "common");
        addCard("roserade", "grass", 407, "rare");
        addCard("cranidos", "rock", 408, "common");
        addCard("rampardos", "rock", 409, "rare");
        addCard("shieldon", "rock", 410, "common");
        addCard("bastiodon", "rock", 411, "rare");
        addCard("burmy", "bug", 412, "common");
        addCard("wormadam", "bug", 413, "common");
        addCard("mothim", "bug", 414, "rare");
        addCard("combee", "bug", 415, "common");
        addCard("vespiquen", "bug", 416, "rare");
        addCard("Pachirisu", "electric", 417, "rare");
        addCard("Buizel", "water", 418, "common");
        addCard("Floatzel", "water", 419, "rare");
        addCard("cherubi", "grass", 420, "common");
        addCard("cherrim", "grass", 421, "rare");
        addCard("Shellos", "water", 422, "common");
        addCard("Gastrodon", "water", 423, "rare");
        addCard("ambipom", "normal", 424, "rare");
        addCard("drifloon", "ghost", 425, "common");
        addCard("drifblim", "ghost", 426, "rare");
        addCard("buneary", "normal", 427, "common");
        addCard("lopunny", "normal", 428, "rare");
        addCard("mismagius", "ghost", 429, "rare");
        addCard("honchkrow", "dark", 430, "rare");
        addCard("glameow", "normal", 431, "common");
        addCard("purugly", "normal", 432, "rare");
        addCard("chingling", "psychic", 433, "common");
        addCard("stunky", "poison", 434, "common");
        addCard("skuntank", "poison", 435, "rare");
        addCard("bronzor", "steel", 436, "common");
        addCard("bronzong", "steel", 437, "rare");
        addCard("bonsly", "rock", 438, "common");
        // The underscore splits the name into two words, each capitalised: "mime_jr" becomes "Mime
        // Jr Card". getCardType("mime_jr_card") strips "_card" and looks up "mime_jr".
        addCard("mime_jr", "psychic", 439, "common");
        addCard("happiny", "normal", 440, "common");
        addCard("chatot", "normal", 441, "uncommon");
        addCard("spiritomb", "ghost", 442, "rare");
        addCard("gible", "dragon", 443, "common");
        addCard("gabite", "dragon", 444, "uncommon");
        addCard("garchomp", "dragon", 445, "rare");
        addCard("munchlax", "normal", 446, "common");
        addCard("riolu", "fighting", 447, "common");
        addCard("lucario", "fighting", 448, "rare");
        addCard("hippopotas", "ground", 449, "common");
        addCard("hippowdon", "ground", 450, "rare");
        addCard("skorupi", "poison", 451, "common");
        addCard("drapion", "poison", 452, "rare");
        addCard("croagunk", "poison", 453, "common");
        addCard("toxicroak", "poison", 454, "rare");
        addCard("carnivine", "grass", 455, "rare");
        addCard("Finneon", "water", 456, "common");
        addCard("Lumineon", "water", 457, "rare");
        addCard("Mantyke", "water", 458, "common");
        addCard("snover", "grass", 459, "common");
        addCard("abomasnow", "grass", 460, "rare");
        addCard("weavile", "dark", 461, "rare");
        addCard("Magnezone", "electric", 462, "rare");
        addCard("lickilicky", "normal", 463, "rare");
        addCard("rhyperior", "ground", 464, "rare");
        addCard("tangrowth", "grass", 465, "rare");
        addCard("Electivire", "electric", 466, "rare");
        addCard("magmortar", "fire", 467, "rare");
        addCard("togekiss", "fairy", 468, "rare");
        addCard("yanmega", "bug", 469, "rare");
        addCard("leafeon", "grass", 470, "rare");
        addCard("Glaceon", "ice", 471, "rare");
        addCard("gliscor", "ground", 472, "rare");
        addCard("Mamoswine", "ice", 473, "rare");
        // The single-letter second word is capitalised on its own: "porygon_z" becomes "Porygon Z
        // Card". The registry path is "porygon_z_card".
        addCard("porygon_z", "normal", 474, "rare");
        addCard("gallade", "psychic", 475, "rare");
        addCard("probopass", "rock", 476, "rare");
        addCard("dusknoir", "ghost", 477, "rare");
        addCard("Froslass", "ice", 478, "rare");
        addCard("Rotom", "electric", 479, "rare");
        addCard("uxie", "psychic", 480, "legendary");
        addCard("mesprit", "psychic", 481, "legendary");
        addCard("azelf", "psychic", 482, "legendary");
        addCard("dialga", "steel", 483, "legendary");
        addCard("palkia", "water", 484, "legendary");
        addCard("heatran", "fire", 485, "legendary");
        addCard("regigigas", "normal", 486, "legendary");
        addCard("giratina", "ghost", 487, "legendary");
        addCard("cresselia", "psychic", 488, "legendary");
        addCard("phione", "water", 489, "legendary");
        addCard("manaphy", "water", 490, "legendary");
        addCard("darkrai", "dark", 491, "legendary");
        addCard("shaymin", "grass", 492, "legendary");
        // Number 493 is the last value mapped to generation "4".
        addCard("arceus", "normal", 493, "legendary");

        // Generation 5 (Unova) - Pokédex #494-649
        addCard("victini", "psychic", 494, "legendary");
        // The block begins at 494, the lower bound of generation "5". Number 495 also yields "5".
        addCard("snivy", "grass", 495, "common");
        addCard("servine", "grass", 496, "uncommon");
        addCard("serperior", "grass", 497, "rare");
        addCard("tepig", "fire", 498, "common");
        addCard("pignite", "fire", 499, "uncommon");
        addCard("emboar", "fire", 500, "rare");
        addCard("Oshawott", "water", 501, "common");
        addCard("Dewott", "water", 502, "uncommon");
        addCard("Samurott", "water", 503, "rare");
        addCard("patrat", "normal", 504, "common");
        addCard("watchog", "normal", 505, "rare");
        addCard("lillipup", "normal", 506, "common");
        addCard("herdier", "normal", 507, "uncommon");
        addCard("stoutland", "normal", 508, "rare");
        addCard("purrloin", "dark", 509, "common");
        addCard("liepard", "dark", 510, "rare");
        addCard("pansage", "grass", 511, "common");
        addCard("simisage", "grass", 512, "rare");
        addCard("pansear", "fire", 513, "common");
        addCard("simisear", "fire", 514, "rare");
        addCard("Panpour", "water", 515, "common");
        addCard("Simipour", "water", 516, "rare");
        addCard("munna", "psychic", 517, "common");
        addCard("musharna", "psychic", 518, "rare");
        addCard("pidove", "normal", 519, "common");
        addCard("tranquill", "normal", 520, "uncommon");
        addCard("unfezant", "normal", 521, "rare");
        addCard("Blitzle", "electric", 522, "common");
        addCard("Zebstrika", "electric", 523, "rare");
        addCard("roggenrola", "rock", 524, "common");
        addCard("boldore", "rock", 525, "uncommon");
        addCard("gigalith", "rock", 526, "rare");
        addCard("woobat", "psychic", 527, "common");
        addCard("swoobat", "psychic", 528, "rare");
        addCard("drilbur", "ground", 529, "common");
        addCard("excadrill", "ground", 530, "rare");
        addCard("audino", "normal", 531, "uncommon");
        addCard("timburr", "fighting", 532, "common");
        addCard("gurdurr", "fighting", 533, "uncommon");
        addCard("conkeldurr", "fighting", 534, "rare");
        addCard("Tympole", "water", 535, "common");
        addCard("Palpitoad", "water", 536, "uncommon");
        addCard("Seismitoad", "water", 537, "rare");
        addCard("throh", "fighting", 538, "rare");
        addCard("sawk", "fighting", 539, "rare");
        addCard("sewaddle", "bug", 540, "common");
        addCard("swadloon", "bug", 541, "uncommon");
        addCard("leavanny", "bug", 542, "rare");
        addCard("venipede", "bug", 543, "common");
        addCard("whirlipede", "bug", 544, "uncommon");
        addCard("scolipede", "bug", 545, "rare");
        addCard("cottonee", "grass", 546, "common");
        addCard("whimsicott", "grass", 547, "rare");
        addCard("petilil", "grass", 548, "common");
        addCard("lilligant", "grass", 549, "rare");
        addCard("Basculin", "water", 550, "rare");
        addCard("sandile", "ground", 551, "common");
        addCard("krokorok", "ground", 552, "uncommon");
        addCard("krookodile", "ground", 553, "rare");
        addCard("darumaka", "fire", 554, "common");
        addCard("darmanitan", "fire", 555, "rare");
        addCard("maractus", "grass", 556, "rare");
        addCard("dwebble", "bug", 557, "common");
        addCard("crustle", "bug", 558, "rare");
        addCard("scraggy", "dark", 559, "common");
        addCard("scrafty", "dark", 560, "rare");
        addCard("sigilyph", "psychic", 561, "rare");
        addCard("yamask", "ghost", 562, "common");
        addCard("cofagrigus", "ghost", 563, "rare");
        addCard("Tirtouga", "water", 564, "common");
        addCard("Carracosta", "water", 565, "rare");
        addCard("archen", "rock", 566, "common");
        addCard("archeops", "rock", 567, "rare");
        addCard("trubbish", "poison", 568, "common");
        addCard("garbodor", "poison", 569, "rare");
        addCard("zorua", "dark", 570, "common");
        addCard("zoroark", "dark", 571, "rare");
        addCard("minccino", "normal", 572, "common");
        addCard("cinccino", "normal", 573, "rare");
        addCard("gothita", "psychic", 574, "common");
        addCard("gothorita", "psychic", 575, "uncommon");
        addCard("gothitelle", "psychic", 576, "rare");
        addCard("solosis", "psychic", 577, "common");
        addCard("duosion", "psychic", 578, "uncommon");
        addCard("reuniclus", "psychic", 579, "rare");
        addCard("Ducklett", "water", 580, "common");
        addCard("Swanna", "water", 581, "rare");
        addCard("Vanillite", "ice", 582, "common");
        addCard("Vanillish", "ice", 583, "uncommon");
        addCard("Vanilluxe", "ice", 584, "rare");
        addCard("deerling", "normal", 585, "common");
        addCard("sawsbuck", "normal", 586, "rare");
        addCard("Emolga", "electric", 587, "rare");
        addCard("karrablast", "bug", 588, "common");
        addCard("escavalier", "bug", 589, "rare");
        addCard("foongus", "grass", 590, "common");
        addCard("amoonguss", "grass", 591, "rare");
        addCard("Frillish", "water", 592, "common");
        addCard("Jellicent", "water", 593, "rare");
        addCard("Alomomola", "water", 594, "rare");
        addCard("joltik", "bug", 595, "common");
        addCard("galvantula", "bug", 596, "rare");
        addCard("ferroseed", "grass", 597, "common");
        addCard("ferrothorn", "grass", 598, "rare");
        addCard("klink", "steel", 599, "common");
        addCard("klang", "steel", 600, "uncommon");
        addCard("klinklang", "steel", 601, "rare");
        addCard("Tynamo", "electric", 602, "common");
        addCard("Eelektrik", "electric", 603, "uncommon");
        addCard("Eelektross", "electric", 604, "rare");
        addCard("elgyem", "psychic", 605, "common");
        addCard("beheeyem", "psychic", 606, "rare");
        addCard("litwick", "ghost", 607, "common");
        addCard("lampent", "ghost", 608, "uncommon");
        addCard("chandelure", "ghost", 609, "rare");
        addCard("axew", "dragon", 610, "common");
        addCard("fraxure", "dragon", 611, "uncommon");
        addCard("haxorus", "dragon", 612, "rare");
        addCard("Cubchoo", "ice", 613, "common");
        addCard("Beartic", "ice", 614, "rare");
        addCard("Cryogonal", "ice", 615, "rare");
        addCard("shelmet", "bug", 616, "common");
        addCard("accelgor", "bug", 617, "rare");
        addCard("stunfisk", "ground", 618, "uncommon");
        addCard("mienfoo", "fighting", 619, "common");
        addCard("mienshao", "fighting", 620, "rare");
        addCard("druddigon", "dragon", 621, "rare");
        addCard("golett", "ground", 622, "common");
        addCard("golurk", "ground", 623, "rare");
        addCard("pawniard", "dark", 624, "common");
        addCard("bisharp", "dark", 625, "rare");
        addCard("bouffalant", "normal", 626, "uncommon");
        addCard("rufflet", "normal", 627, "common");
        addCard("braviary", "normal", 628, "rare");
        addCard("vullaby", "dark", 629, "common");
        addCard("mandibuzz", "dark", 630, "rare");
        addCard("heatmor", "fire", 631, "rare");
        addCard("durant", "bug", 632, "uncommon");
        addCard("deino", "dark", 633, "common");
        addCard("zweilous", "dark", 634, "uncommon");
        addCard("hydreigon", "dark", 635, "rare");
        addCard("larvesta", "bug", 636, "common");
        addCard("volcarona", "bug", 637, "rare");
        addCard("cobalion", "steel", 638, "legendary");
        addCard("terrakion", "rock", 639, "legendary");
        addCard("virizion", "grass", 640, "legendary");
        addCard("tornadus", "flying", 641, "legendary");
        addCard("thundurus", "electric", 642, "legendary");
        addCard("reshiram", "dragon", 643, "legendary");
        addCard("zekrom", "dragon", 644, "legendary");
        addCard("landorus", "ground", 645, "legendary");
        addCard("kyurem", "dragon", 646, "legendary");
        addCard("keldeo", "water", 647, "legendary");
        addCard("meloetta", "normal", 648, "legendary");
        // Number 649 is the inclusive upper bound of generation "5".
        addCard("genesect", "bug", 649, "legendary");

        // Generation 6 (Kalos) - Pokédex #650-721
        addCard("chespin", "grass", 650, "common");
        // Generation "6" covers 650 through 721, so 651 here resolves to "6".
        addCard("quilladin", "grass", 651, "uncommon");
        addCard("chesnaught", "grass", 652, "rare");
        addCard("fennekin", "fire", 653, "common");
        addCard("braixen", "fire", 654, "uncommon");
        addCard("delphox", "fire", 655, "rare");
        addCard("Froakie", "water", 656, "common");
        addCard("Frogadier", "water", 657, "uncommon");
        addCard("Greninja", "water", 658, "rare");
        addCard("bunnelby", "normal", 659, "common");
        addCard("diggersby", "normal", 660, "rare");
        addCard("fletchling", "normal", 661, "common");
        addCard("fletchinder", "fire", 662, "uncommon");
        addCard("talonflame", "fire", 663, "rare");
        addCard("scatterbug", "bug", 664, "common");
        addCard("spewpa", "bug", 665, "uncommon");
        addCard("vivillon", "bug", 666, "rare");
        addCard("litleo", "fire", 667, "common");
        addCard("pyroar", "fire", 668, "rare");
        addCard("flabebe", "fairy", 669, "common");
        addCard("floette", "fairy", 670, "uncommon");
        addCard("florges", "fairy", 671, "rare");
        addCard("skiddo", "grass", 672, "common");
        addCard("gogoat", "grass", 673, "rare");
        addCard("pancham", "fighting", 674, "common");
        addCard("pangoro", "fighting", 675, "rare");
        addCard("furfrou", "normal", 676, "uncommon");
        addCard("espurr", "psychic", 677, "common");
        addCard("meowstic", "psychic", 678, "rare");
        addCard("honedge", "steel", 679, "common");
        addCard("doublade", "steel", 680, "uncommon");
        addCard("aegislash", "steel", 681, "rare");
        addCard("spritzee", "fairy", 682, "common");
        addCard("aromatisse", "fairy", 683, "rare");
        addCard("swirlix", "fairy", 684, "common");
        addCard("slurpuff", "fairy", 685, "rare");
        addCard("inkay", "dark", 686, "common");
        addCard("malamar", "dark", 687, "rare");
        addCard("binacle", "rock", 688, "common");
        addCard("barbaracle", "rock", 689, "rare");
        addCard("skrelp", "poison", 690, "common");
        addCard("dragalge", "poison", 691, "rare");
        addCard("Clauncher", "water", 692, "common");
        addCard("Clawitzer", "water", 693, "rare");
        addCard("Helioptile", "electric", 694, "common");
        addCard("Heliolisk", "electric", 695, "rare");
        addCard("tyrunt", "rock", 696, "common");
        addCard("tyrantrum", "rock", 697, "rare");
        addCard("amaura", "rock", 698, "uncommon");
        addCard("aurorus", "rock", 699, "rare");
        addCard("sylveon", "fairy", 700, "rare");
        addCard("hawlucha", "fighting", 701, "rare");
        addCard("Dedenne", "electric", 702, "rare");
        addCard("carbink", "rock", 703, "uncommon");
        addCard("goomy", "dragon", 704, "common");
        addCard("sliggoo", "dragon", 705, "uncommon");
        addCard("goodra", "dragon", 706, "rare");
        addCard("klefki", "steel", 707, "uncommon");
        addCard("phantump", "ghost", 708, "common");
        addCard("trevenant", "ghost", 709, "rare");
        addCard("pumpkaboo", "ghost", 710, "common");
        addCard("gourgeist", "ghost", 711, "rare");
        addCard("Bergmite", "ice", 712, "common");
        addCard("Avalugg", "ice", 713, "rare");
        addCard("noibat", "flying", 714, "common");
        addCard("noivern", "flying", 715, "rare");
        addCard("xerneas", "fairy", 716, "legendary");
        addCard("yveltal", "dark", 717, "legendary");
        addCard("zygarde", "dragon", 718, "legendary");
        addCard("diancie", "rock", 719, "legendary");
        addCard("hoopa", "psychic", 720, "legendary");
        // Number 721 closes generation "6".
        addCard("volcanion", "fire", 721, "legendary");

        // Generation 7 (Alola) - Pokédex #722-809
        addCard("rowlet", "grass", 722, "common");
        // Generation "7" starts at 722, and 723 here resolves to "7".
        addCard("dartrix", "grass", 723, "uncommon");
        addCard("decidueye", "grass", 724, "rare");
        addCard("litten", "fire", 725, "common");
        addCard("torracat", "fire", 726, "uncommon");
        addCard("incineroar", "fire", 727, "rare");
        addCard("Popplio", "water", 728, "common");
        addCard("Brionne", "water", 729, "uncommon");
        addCard("Primarina", "water", 730, "rare");
        addCard("pikipek", "normal", 731, "common");
        addCard("trumbeak", "normal", 732, "uncommon");
        addCard("toucannon", "normal", 733, "rare");
        addCard("yungoos", "normal", 734, "common");
        addCard("gumshoos", "normal", 735, "rare");
        addCard("grubbin", "bug", 736, "common");
        addCard("charjabug", "bug", 737, "uncommon");
        addCard("vikavolt", "bug", 738, "rare");
        addCard("crabrawler", "fighting", 739, "common");
        addCard("crabominable", "fighting", 740, "rare");
        addCard("oricorio", "fire", 741, "rare");
        addCard("cutiefly", "bug", 742, "common");
        addCard("ribombee", "bug", 743, "rare");
        addCard("rockruff", "rock", 744, "common");
        addCard("lycanroc", "rock", 745, "rare");
        addCard("Wishiwashi", "water", 746, "rare");
        addCard("mareanie", "poison", 747, "common");
        addCard("toxapex", "poison", 748, "rare");
        addCard("mudbray", "ground", 749, "common");
        addCard("mudsdale", "ground", 750, "rare");
        addCard("Dewpider", "water", 751, "common");
        addCard("Araquanid", "water", 752, "rare");
        addCard("fomantis", "grass", 753, "common");
        addCard("lurantis", "grass", 754, "rare");
        addCard("morelull", "grass", 755, "common");
        addCard("shiinotic", "grass", 756, "rare");
        addCard("salandit", "poison", 757, "common");
        addCard("salazzle", "poison", 758, "rare");
        addCard("stufful", "normal", 759, "common");
        addCard("bewear", "normal", 760, "rare");
        addCard("bounsweet", "grass", 761, "common");
        addCard("steenee", "grass", 762, "uncommon");
        addCard("tsareena", "grass", 763, "rare");
        addCard("comfey", "fairy", 764, "uncommon");
        addCard("oranguru", "normal", 765, "uncommon");
        addCard("passimian", "fighting", 766, "rare");
        addCard("wimpod", "bug", 767, "common");
        addCard("golisopod", "bug", 768, "rare");
        addCard("sandygast", "ghost", 769, "common");
        addCard("palossand", "ghost", 770, "rare");
        addCard("Pyukumuku", "water", 771, "rare");
        // Display becomes "Type Null Card". getCardType("type_null_card") removes the "_card"
        // substring and looks up "type_null", which finds this entry.
        addCard("type_null", "normal", 772, "rare");
        addCard("silvally", "normal", 773, "legendary");
        addCard("minior", "rock", 774, "rare");
        addCard("komala", "normal", 775, "uncommon");
        addCard("turtonator", "fire", 776, "rare");
        addCard("Togedemaru", "electric", 777, "rare");
        addCard("mimikyu", "ghost", 778, "rare");
        addCard("Bruxish", "water", 779, "rare");
        addCard("drampa", "normal", 780, "uncommon");
        addCard("dhelmise", "ghost", 781, "rare");
        addCard("jangmoo", "dragon", 782, "common");
        addCard("hakamoo", "dragon", 783, "uncommon");
        addCard("kommoo", "dragon", 784, "rare");
        addCard("tapu_koko", "electric", 785, "legendary");
        addCard("tapu_lele", "psychic", 786, "legendary");
        addCard("tapu_bulu", "grass", 787, "legendary");
        addCard("tapu_fini", "water", 788, "legendary");
        addCard("cosmog", "psychic", 789, "legendary");
        addCard("cosmoem", "psychic", 790, "legendary");
        addCard("solgaleo", "psychic", 791, "legendary");
        addCard("lunala", "psychic", 792, "legendary");
        addCard("nihilego", "rock", 793, "rare");
        addCard("buzzwole", "bug", 794, "legendary");
        addCard("pheromosa", "bug", 795, "legendary");
        addCard("Xurkitree", "electric", 796, "legendary");
        addCard("celesteela", "steel", 797, "legendary");
        addCard("kartana", "grass", 798, "legendary");
        addCard("guzzlord", "dark", 799, "rare");
        addCard("necrozma", "psychic", 800, "legendary");
        addCard("magearna", "steel", 801, "legendary");
        addCard("marshadow", "fighting", 802, "legendary");
        addCard("poipole", "poison", 803, "rare");
        addCard("naganadel", "poison", 804, "legendary");
        addCard("stakataka", "rock", 805, "rare");
        addCard("blacephalon", "fire", 806, "legendary");
        addCard("Zeraora", "electric", 807, "legendary");
        addCard("meltan", "steel", 808, "rare");
        // Number 809 is the inclusive upper bound of generation "7".
        addCard("melmetal", "steel", 809, "legendary");

        // Generation 8 (Galar) - Pokédex #810-905
        addCard("grookey", "grass", 810, "common");
        // Generation "8" starts at 810, so 811 resolves to "8".
        addCard("thwackey", "grass", 811, "uncommon");
        addCard("rillaboom", "grass", 812, "rare");
        addCard("scorbunny", "fire", 813, "common");
        addCard("raboot", "fire", 814, "uncommon");
        addCard("cinderace", "fire", 815, "rare");
        addCard("Sobble", "water", 816, "common");
        addCard("Drizzile", "water", 817, "uncommon");
        addCard("Inteleon", "water", 818, "rare");
        addCard("skwovet", "normal", 819, "common");
        addCard("greedent", "normal", 820, "rare");
        addCard("rookidee", "flying", 821, "common");
        addCard("corvisquire", "flying", 822, "uncommon");
        addCard("corviknight", "flying", 823, "rare");
        addCard("blipbug", "bug", 824, "common");
        addCard("dottler", "bug", 825, "uncommon");
        addCard("orbeetle", "bug", 826, "rare");
        addCard("nickit", "dark", 827, "common");
        addCard("thievul", "dark", 828, "rare");
        addCard("gossifleur", "grass", 829, "common");
        addCard("eldegoss", "grass", 830, "rare");
        addCard("wooloo", "normal", 831, "common");
        addCard("dubwool", "normal", 832, "rare");
        addCard("Chewtle", "water", 833, "common");
        addCard("Drednaw", "water", 834, "rare");
        addCard("Yamper", "electric", 835, "common");
        addCard("Boltund", "electric", 836, "rare");
        addCard("rolycoly", "rock", 837, "common");
        addCard("carkol", "rock", 838, "uncommon");
        addCard("coalossal", "rock", 839, "rare");
        addCard("applin", "grass", 840, "common");
        addCard("flapple", "grass", 841, "rare");
        addCard("appletun", "grass", 842, "rare");
        addCard("silicobra", "ground", 843, "common");
        addCard("sandaconda", "ground", 844, "rare");
        addCard("cramorant", "flying", 845, "rare");
        addCard("Arrokuda", "water", 846, "common");
        addCard("Barraskewda", "water", 847, "rare");
        addCard("Toxel", "electric", 848, "common");
        addCard("Toxtricity", "electric", 849, "rare");
        addCard("sizzlipede", "fire", 850, "common");
        addCard("centiskorch", "fire", 851, "rare");
        addCard("clobbopus", "fighting", 852, "common");
        addCard("grapploct", "fighting", 853, "rare");
        addCard("sinistea", "ghost", 854, "common");
        addCard("polteageist", "ghost", 855, "uncommon");
        addCard("hatenna", "psychic", 856, "common");
        addCard("hattrem", "psychic", 857, "uncommon");
        addCard("hatterene", "psychic", 858, "rare");
        addCard("impidimp", "dark", 859, "common");
        addCard("morgrem", "dark", 860, "uncommon");
        addCard("grimmsnarl", "dark", 861, "rare");
        addCard("obstagoon", "dark", 862, "rare");
        addCard("perrserker", "steel", 863, "rare");
        addCard("cursola", "ghost", 864, "rare");
        addCard("sirfetchd", "fighting", 865, "rare");
        // The capitalised key means cardId is "Mr._Rime_card" while the registry path is
        // "mr._rime_card". The display name comes out as "Mr. Rime Card" because each word is
        // re-cased.
        addCard("Mr._Rime", "ice", 866, "rare");
        addCard("runerigus", "ground", 867, "rare");
        addCard("milcery", "fairy", 868, "common");
        addCard("alcremie", "fairy", 869, "rare");
        addCard("falinks", "fighting", 870, "rare");
        addCard("Pincurchin", "electric", 871, "rare");
        addCard("Snom", "ice", 872, "common");
        addCard("Frosmoth", "ice", 873, "rare");
        addCard("stonjourner", "rock", 874, "rare");
        addCard("Eiscue", "ice", 875, "rare");
        addCard("indeedee", "psychic", 876, "rare");
        addCard("Morpeko", "electric", 877, "rare");
        addCard("cufant", "steel", 878, "common");
        addCard("copperajah", "steel", 879, "rare");
        addCard("Dracozolt", "electric", 880, "rare");
        addCard("Arctozolt", "electric", 881, "rare");
        addCard("Dracovish", "water", 882, "rare");
        addCard("Arctovish", "water", 883, "rare");
        addCard("duraludon", "steel", 884, "rare");
        addCard("dreepy", "dragon", 885, "common");
        addCard("drakloak", "dragon", 886, "uncommon");
        addCard("dragapult", "dragon", 887, "rare");
        addCard("zacian", "fairy", 888, "legendary");
        addCard("zamazenta", "fighting", 889, "legendary");
        addCard("eternatus", "poison", 890, "legendary");
        addCard("kubfu", "fighting", 891, "legendary");
        addCard("urshifu", "fighting", 892, "legendary");
        addCard("zarude", "dark", 893, "legendary");
        addCard("regieleki", "electric", 894, "legendary");
        addCard("regidrago", "dragon", 895, "legendary");
        addCard("glastrier", "ice", 896, "legendary");
        addCard("spectrier", "ghost", 897, "legendary");
        addCard("calyrex", "psychic", 898, "legendary");
        addCard("wyrdeer", "normal", 899, "rare");
        addCard("kleavor", "bug", 900, "rare");
        addCard("ursaluna", "ground", 901, "rare");
        addCard("basculegion", "water", 902, "rare");
        addCard("sneasler", "fighting", 903, "rare");
        addCard("overqwil", "dark", 904, "rare");
        // Number 905 closes generation "8".
        addCard("enamorus", "fairy", 905, "legendary");

        // Generation 9 (Paldea) - Pokédex #906-1025
        addCard("sprigatito", "grass", 906, "common");
        // Generation "9" starts at 906, so 907 resolves to "9".
        addCard("floragato", "grass", 907, "uncommon");
        addCard("meowscarada", "grass", 908, "rare");
        addCard("fuecoco", "fire", 909, "common");
        addCard("crocalor", "fire", 910, "uncommon");
        addCard("skeledirge", "fire", 911, "rare");
        addCard("Quaxly", "water", 912, "common");
        addCard("Quaxwell", "water", 913, "uncommon");
        addCard("Quaquaval", "water", 914, "rare");
        addCard("lechonk", "normal", 915, "common");
        addCard("oinkologne", "normal", 916, "rare");
        addCard("tarountula", "bug", 917, "common");
        addCard("spidops", "bug", 918, "rare");
        addCard("nymble", "bug", 919, "common");
        addCard("lokix", "bug", 920, "rare");
        addCard("Pawmi", "electric", 921, "common");
        addCard("Pawmo", "electric", 922, "uncommon");
        addCard("Pawmot", "electric", 923, "rare");
        addCard("tandemaus", "normal", 924, "common");
        addCard("maushold", "normal", 925, "rare");
        addCard("fidough", "fairy", 926, "common");
        addCard("dachsbun", "fairy", 927, "rare");
        addCard("smoliv", "grass", 928, "common");
        addCard("dolliv", "grass", 929, "uncommon");
        addCard("arboliva", "grass", 930, "rare");
        addCard("squawkabilly", "normal", 931, "uncommon");
        addCard("nacli", "rock", 932, "common");
        addCard("naclstack", "rock", 933, "uncommon");
        addCard("garganacl", "rock", 934, "rare");
        addCard("charcadet", "fire", 935, "common");
        addCard("armarouge", "fire", 936, "rare");
        addCard("ceruledge", "fire", 937, "rare");
        addCard("Tadbulb", "electric", 938, "common");
        addCard("Bellibolt", "electric", 939, "rare");
        addCard("Wattrel", "electric", 940, "common");
        addCard("Kilowattrel", "electric", 941, "rare");
        addCard("maschiff", "dark", 942, "common");
        addCard("mabosstiff", "dark", 943, "rare");
        addCard("shroodle", "poison", 944, "common");
        addCard("grafaiai", "poison", 945, "rare");
        addCard("bramblin", "grass", 946, "common");
        addCard("brambleghast", "grass", 947, "rare");
        addCard("toedscool", "ground", 948, "common");
        addCard("toedscruel", "ground", 949, "rare");
        addCard("klawf", "rock", 950, "rare");
        addCard("capsakid", "grass", 951, "common");
        addCard("scovillain", "grass", 952, "rare");
        addCard("rellor", "bug", 953, "common");
        addCard("rabsca", "bug", 954, "rare");
        addCard("flittle", "psychic", 955, "common");
        addCard("espathra", "psychic", 956, "rare");
        addCard("tinkatink", "fairy", 957, "common");
        addCard("tinkatuff", "fairy", 958, "uncommon");
        addCard("tinkaton", "fairy", 959, "rare");
        addCard("Wiglett", "water", 960, "common");
        addCard("Wugtrio", "water", 961, "rare");
        addCard("bombirdier", "flying", 962, "rare");
        addCard("Finizen", "water", 963, "common");
        addCard("Palafin", "water", 964, "rare");
        addCard("varoom", "steel", 965, "common");
        addCard("revavroom", "steel", 966, "rare");
        addCard("cyclizar", "dragon", 967, "rare");
        addCard("orthworm", "steel", 968, "rare");
        addCard("glimmet", "rock", 969, "common");
        addCard("glimmora", "rock", 970, "rare");
        addCard("greavard", "ghost", 971, "common");
        addCard("houndstone", "ghost", 972, "rare");
        addCard("flamigo", "flying", 973, "rare");
        addCard("Cetoddle", "ice", 974, "common");
        addCard("Cetitan", "ice", 975, "rare");
        addCard("Veluza", "water", 976, "rare");
        addCard("Dondozo", "water", 977, "rare");
        addCard("tatsugiri", "dragon", 978, "rare");
        addCard("annihilape", "fighting", 979, "rare");
        addCard("clodsire", "poison", 980, "rare");
        addCard("farigiraf", "normal", 981, "rare");
        addCard("dudunsparce", "normal", 982, "rare");
        addCard("kingambit", "dark", 983, "rare");
        // Multi-word names use underscores so the registry path needs no conversion beyond
        // lowercasing. This one becomes "great_tusk_card" with display "Great Tusk Card".
        addCard("great_tusk", "ground", 984, "legendary");
        addCard("scream_tail", "fairy", 985, "legendary");
        addCard("brute_bonnet", "grass", 986, "legendary");
        addCard("flutter_mane", "ghost", 987, "legendary");
        addCard("slither_wing", "bug", 988, "legendary");
        // Each word is re-cased in the display name: "Sandy_Shocks" becomes "Sandy Shocks Card".
        // The registry path is lowercased to "sandy_shocks_card", while cardId keeps
        // "Sandy_Shocks_card".
        addCard("Sandy_Shocks", "electric", 989, "rare");
        addCard("iron_treads", "ground", 990, "legendary");
        addCard("iron_bundle", "ice", 991, "rare");
        addCard("iron_hands", "fighting", 992, "legendary");
        addCard("iron_jugulis", "dark", 993, "legendary");
        addCard("iron_moth", "fire", 994, "legendary");
        addCard("iron_thorns", "rock", 995, "legendary");
        addCard("frigibax", "dragon", 996, "common");
        addCard("arctibax", "dragon", 997, "uncommon");
        addCard("baxcalibur", "dragon", 998, "rare");
        addCard("gimmighoul", "ghost", 999, "common");
        addCard("gholdengo", "steel", 1000, "rare");
        addCard("wo_chien", "dark", 1001, "legendary");
        addCard("chien_pao", "dark", 1002, "legendary");
        addCard("ting_lu", "dark", 1003, "legendary");
        addCard("chi_yu", "dark", 1004, "legendary");
        addCard("roaring_moon", "dragon", 1005, "legendary");
        addCard("iron_valiant", "fairy", 1006, "legendary");
        addCard("koraidon", "fighting", 1007, "legendary");
        addCard("miraidon", "electric", 1008, "legendary");
        addCard("walking_wake", "water", 1009, "legendary");
        addCard("iron_leaves", "grass", 1010, "legendary");
        addCard("dipplin", "grass", 1011, "rare");
        addCard("poltchageist", "grass", 1012, "common");
        addCard("sinistcha", "grass", 1013, "rare");
        addCard("okidogi", "poison", 1014, "legendary");
        addCard("munkidori", "poison", 1015, "legendary");
        addCard("fezandipiti", "poison", 1016, "legendary");
        addCard("ogerpon", "grass", 1017, "legendary");
        addCard("archaludon", "steel", 1018, "rare");
        addCard("hydrapple", "grass", 1019, "rare");
        addCard("gouging_fire", "fire", 1020, "legendary");
        addCard("raging_bolt", "electric", 1021, "legendary");
        addCard("iron_boulder", "rock", 1022, "legendary");
        addCard("iron_crown", "steel", 1023, "legendary");
        addCard("terapagos", "normal", 1024, "legendary");
        // Number 1025 is the highest value any range accepts. Any larger number would fall into
        // the else branch of determineGenerationFromPokedex, log a warning and be stored as "1".
        addCard("pecharunt", "poison", 1025, "legendary");
    }

    // Register all cards in the game
    public static void registerCards() {
        // One info line is logged per call, not per card.
        LOGGER.info("Registering trading cards");

        // Register all cards from our data maps
        for (String cardName : CARD_TYPES.keySet()) {
            // Iteration follows HashMap key order, which is unrelated to the order of addCard
            // calls. Registration order by Pokédex number is therefore not guaranteed.
            String cardType = CARD_TYPES.get(cardName);
            // Every key of CARD_TYPES was written to the other three maps by the same addCard
            // call. The getOrDefault fallbacks below (0 for the number, "common" for rarity) apply
            // only if a name were ever added to CARD_TYPES alone.
            String cardGeneration = CARD_GENERATIONS.get(cardName);
            // For "mr._mime" this yields "Mr. Mime Card". generateDisplayName returns "" only for
            // an empty name, which would leave " Card".
            String displayName = generateDisplayName(cardName) + " Card";
            // cardId keeps the original case of the key. It is the value passed to TradingCardItem
            // and the key used in Trading_card.TRADING_CARDS, so "Squirtle_card" there differs
            // from the registry path "squirtle_card" below.
            String cardId = cardName + "_card";

            // Get the pokedex number
            int pokedexNumber = CARD_POKEDEX_NUMBERS.getOrDefault(cardName, 0);

            // Get rarity if available
            String rarity = CARD_RARITIES.getOrDefault(cardName, "common");

            // Create and register the card
            TradingCardItem cardItem = new TradingCardItem(
                    new class_1792.class_1793().method_7889(1),
                    cardId,
                    displayName,
                    cardGeneration,
                    cardType,
                    pokedexNumber,
                    rarity
            );

            // Register the card with Minecraft's registry
            String registryId = normalizeNameForIdentifier(cardName) + "_card";
            // The item is registered under an identifier built from the namespace "trading_card"
            // and the lowercased path. "Blastoise" becomes path "blastoise_card". Two names
            // differing only in case would collapse to the same path here.
            class_2378.method_10230(
                    class_7923.field_41178,
                    class_2960.method_60655("trading_card", registryId),
                    cardItem
            );

            // Store it in our map for easy access
            Trading_card.TRADING_CARDS.put(cardId, cardItem);
        }
    }

    // Helper method to generate proper display names
    public static String generateDisplayName(String baseName) {
        // Null and empty input both return "" before any splitting, so the split below never sees
        // null.
        if (baseName == null || baseName.isEmpty()) {
            return "";
        }

        // Replace underscores with spaces
        String displayName = baseName.replace("_", " ");

        // Split by spaces
        String[] words = displayName.split(" ");
        // The result is assembled word by word so that empty fragments can be skipped without
        // leaving extra spaces.
        StringBuilder result = new StringBuilder();

        // String.split drops trailing empty strings but keeps leading and inner ones. Input " a"
        // produces ["", "a"], and "a  b" produces ["a", "", "b"].
        for (int i = 0; i < words.length; i++) {
            // Empty fragments are skipped here, and this also keeps substring(0, 1) below from
            // failing on a zero-length word. For "a  b" only "A" and "B" are appended.
            if (words[i].length() > 0) {
                // Check for hyphenated words
                if (words[i].contains("-")) {
                    // A word such as "ho-oh" is split on each hyphen and every part is capitalised
                    // on its own, so "ho-oh" becomes "Ho-Oh". Without this branch the result would
                    // be "Ho-oh".
                    String[] hyphenParts = words[i].split("-");
                    StringBuilder hyphenWord = new StringBuilder();

                    // Parts are re-joined with a hyphen after each non-empty part except the last
                    // index. An empty inner part from "a--b" is skipped entirely, producing "A-B".
                    for (int j = 0; j < hyphenParts.length; j++) {
                        if (hyphenParts[j].length() > 0) {
                            // The first character is uppercased and the rest lowercased, so
                            // existing capitals are normalised. "SHOCKS" becomes "Shocks", and
                            // "Squirtle" stays "Squirtle".
                            hyphenWord.append(hyphenParts[j].substring(0, 1).toUpperCase())
                                    .append(hyphenParts[j].substring(1).toLowerCase());

                            // The check is on the index, not on the next part being non-empty. For
                            // "-a" split gives ["", "a"], and the result is "A" because the empty
                            // first part is skipped before this check.
                            if (j < hyphenParts.length - 1) {
                                hyphenWord.append("-");
                            }
                        }
                    }

                    // The rebuilt hyphenated word replaces the original word in the output; the
                    // trailing space logic below still applies.
                    result.append(hyphenWord);
                } else {
                    // A plain word gets the same first-upper, rest-lower treatment as each hyphen
                    // part: "pikachu" becomes "Pikachu".
                    result.append(words[i].substring(0, 1).toUpperCase())
                            .append(words[i].substring(1).toLowerCase());
                }

                // A space is added after every non-empty word except the one at the last index.
                // Empty inner fragments contribute neither text nor a space, so "a  b" gives "A
                // B". A final empty fragment cannot occur because split removes trailing ones.
                if (i < words.length - 1) {
                    result.append(" ");
                }
            }
        }

        // Example trace: "mr._mime" becomes "mr. mime", then the words ["mr.", "mime"], giving
        // "Mr. Mime".
        return result.toString();
    }

    /**
     * For registry identifiers - preserves underscores and other special characters
     */
    public static String normalizeNameForIdentifier(String name) {
        // Null returns "" instead of throwing, so registerCards would build the path "_card" for
        // it. Locale.ROOT keeps lowercasing independent of the system locale.
        if (name == null) {
            return "";
        }
        // Simply convert to lowercase, preserving underscores and other special chars
        return name.toLowerCase(Locale.ROOT);
    }

    /**
     * Stores the given generation string as is, without deriving it from the number and without
     * any range check or warning. It writes the same four maps as the other overload, so the
     * shared-key rule still holds.
     */
    private static void addCard(String name, String type, String generation, int pokedexNumber, String rarity) {
        CARD_TYPES.put(name, type);
        CARD_GENERATIONS.put(name, generation);
        CARD_POKEDEX_NUMBERS.put(name, pokedexNumber);
        CARD_RARITIES.put(name, rarity);
    }

    // Helper method to determine generation based on Pokédex number
    private static String determineGenerationFromPokedex(int pokedexNumber) {
        // The ranges are contiguous and checked in ascending order, covering 1 through 1025 with
        // no gaps. Each branch returns a single-digit string.
        if (pokedexNumber >= 1 && pokedexNumber <= 151) {
            return "1";
        } else if (pokedexNumber >= 152 && pokedexNumber <= 251) {
            return "2";
        } else if (pokedexNumber >= 252 && pokedexNumber <= 386) {
            return "3";
        } else if (pokedexNumber >= 387 && pokedexNumber <= 493) {
            return "4";
        } else if (pokedexNumber >= 494 && pokedexNumber <= 649) {
            return "5";
        } else if (pokedexNumber >= 650 && pokedexNumber <= 721) {
            return "6";
        } else if (pokedexNumber >= 722 && pokedexNumber <= 809) {
            return "7";
        } else if (pokedexNumber >= 810 && pokedexNumber <= 905) {
            return "8";
        } else if (pokedexNumber >= 906 && pokedexNumber <= 1025) {
            return "9";
        } else {
            // This branch catches zero, negative numbers and anything above 1025. Number 0 logs a
            // warning and returns "1", so such cards would be listed under generation "1" by
            // getCardsByGeneration.
            LOGGER.warn("Unknown Pokédex number: " + pokedexNumber + ", defaulting to generation 1");
            return "1";
        }
    }

    // Methods to get card information
    public static String getCardType(String cardId) {
        // replace removes every occurrence of "_card", not only a trailing one. "Squirtle_card"
        // becomes "Squirtle". A null cardId throws NullPointerException here. The lookup is
        // case-sensitive, so the lowercased registry path does not find mixed-case keys.
        String baseName = cardId.replace("_card", "");
        // Unknown ids get "normal" rather than null, so callers cannot tell a missing card from a
        // real normal-type card by this result alone.
        return CARD_TYPES.getOrDefault(baseName, "normal");
    }

    public static String getCardGeneration(String cardId) {
        // Unknown ids fall back to "1", which is indistinguishable from a real first-generation
        // card.
        String baseName = cardId.replace("_card", "");
        return CARD_GENERATIONS.getOrDefault(baseName, "1");
    }

    public static int getPokedexNumber(String cardId) {
        // Unknown ids return 0. No card added by the static block uses 0, so 0 can serve as a
        // not-found marker for this getter.
        String baseName = cardId.replace("_card", "");
        return CARD_POKEDEX_NUMBERS.getOrDefault(baseName, 0);
    }

    // Get card rarity
    public static String getCardRarity(String cardId) {
        // Unknown ids default to "common", the same fallback registerCards uses for rarity.
        String baseName = cardId.replace("_card", "");
        return CARD_RARITIES.getOrDefault(baseName, "common");
    }

    public static String getCardName(String cardId) {
        // Only the id is used and no map is consulted, so any string yields a name. "unknown_card"
        // gives "Unknown Card", and "squirtle_card" and "Squirtle_card" both give "Squirtle Card".
        String baseName = cardId.replace("_card", "");
        return generateDisplayName(baseName) + " Card";
    }

    // Utility methods to get cards by type or generation
    public static List<String> getCardsByType(String type) {
        // A fresh list is built on every call, so callers may modify it without affecting the
        // registry.
        List<String> result = new ArrayList<>();
        // Matching uses exact equals on the stored value. A null or differently cased type such as
        // "Fire" returns an empty list. Order follows HashMap iteration, not Pokédex order.
        for (Map.Entry<String, String> entry : CARD_TYPES.entrySet()) {
            if (entry.getValue().equals(type)) {
                // Ids are rebuilt as key plus "_card", matching the cardId form used in
                // registerCards, with the original case kept.
                result.add(entry.getKey() + "_card");
            }
        }
        return result;
    }

    public static List<String> getCardsByGeneration(String generation) {
        // The returned list is new and mutable on each call and is empty when nothing matches.
        List<String> result = new ArrayList<>();
        // The generation must be passed as the exact string "1" to "9". "01" or an integer
        // converted differently returns nothing.
        for (Map.Entry<String, String> entry : CARD_GENERATIONS.entrySet()) {
            if (entry.getValue().equals(generation)) {
                result.add(entry.getKey() + "_card");
            }
        }
        return result;
    }

    // Get cards by rarity
    public static List<String> getCardsByRarity(String rarity) {
        // Same pattern as the type and generation filters, scanning the rarity map instead.
        List<String> result = new ArrayList<>();
        // Rarity matching is exact, so "legendary" matches but "Legendary" returns an empty list.
        for (Map.Entry<String, String> entry : CARD_RARITIES.entrySet()) {
            if (entry.getValue().equals(rarity)) {
                result.add(entry.getKey() + "_card");
            }
        }
        return result;
    }

    public static List<String> getAllCardNames() {
        // The list holds one id per key in CARD_TYPES, which is the full card set because every
        // addCard call writes that map.
        List<String> result = new ArrayList<>();
        // Ids keep the key's case, for example "Squirtle_card", and their order follows HashMap
        // iteration.
        for (String cardName : CARD_TYPES.keySet()) {
            result.add(cardName + "_card");
        }
        return result;
    }
}
