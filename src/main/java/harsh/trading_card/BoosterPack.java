package harsh.trading_card;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1935;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * A kind of booster pack: gen1_pack to gen9_pack hold cards of one generation, mixed_pack cards of
 * any. Each of a pack's cards is drawn by rarity, then at random among the cards of that rarity.
 */
public class BoosterPack implements class_1935 {
    private static final int CARDS_PER_PACK = 5;
    // Rarity weights in percent, from the commonest up; every generation has cards of each rarity.
    private static final String[] RARITIES = {"common", "uncommon", "rare", "legendary"};
    private static final int[] WEIGHTS = {60, 25, 12, 3};
    private static final Random RANDOM = new Random();

    private final String packType;
    private final String packName;
    private final String generation;
    private class_1792 item;

    private BoosterPack(String packType, String packName, String generation) {
        this.packType = packType;
        this.packName = packName;
        this.generation = generation;
    }

    public static void registerBoosterPacks() {
        for (String generation : CardBinderItem.CARD_GENERATIONS) {
            register("gen" + generation + "_pack", new BoosterPack("generation" + generation, "Gen" + generation + " Booster Pack", generation));
        }
        register("mixed_pack", new BoosterPack("mixed", "Mixed Booster Pack", null));
    }

    private static void register(String id, BoosterPack pack) {
        pack.item = class_2378.method_10230(class_7923.field_41178, class_2960.method_60655(Trading_card.MOD_ID, id),
                BoosterPackItem.fromBoosterPack(pack));
        Trading_card.BOOSTER_PACKS.put(id, pack);
    }

    public static Map<String, BoosterPack> getAllBoosterPacks() {
        return Trading_card.BOOSTER_PACKS;
    }

    public String getPackType() {
        return packType;
    }

    public String getPackName() {
        return packName;
    }

    @Override
    public class_1792 method_8389() {
        return item;
    }

    /** The cards of one pack, each a new stack of one card. */
    public List<class_1799> drawCards() {
        List<class_1799> cards = new ArrayList<>();
        for (int i = 0; i < CARDS_PER_PACK; i++) {
            int roll = RANDOM.nextInt(100);
            int rarity = 0;
            while (roll >= WEIGHTS[rarity]) {
                roll -= WEIGHTS[rarity++];
            }
            List<String> choices = CardRegistry.getCardsByRarity(RARITIES[rarity]);
            if (generation != null) {
                choices.retainAll(CardRegistry.getCardsByGeneration(generation));
            }
            cards.add(new class_1799(Trading_card.TRADING_CARDS.get(choices.get(RANDOM.nextInt(choices.size())))));
        }
        return cards;
    }
}
