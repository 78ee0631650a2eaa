/*
 * Keeps the card browser's generation and type filters, page number and hide toggles in one
 * client-only instance so they survive between screen openings. Callers write them through
 * saveState and read them through the getters, and isInitialized stays false until the first save,
 * which lets a caller tell stored values from the defaults.
 */
package harsh.trading_card.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class CardScreenState {
    private static CardScreenState instance;

    private String selectedGeneration = "all";
    private String selectedType = "all";
    private int currentPage = 0;
    private boolean isInitialized = false;
    private boolean hideLockedCards = false;
    private boolean hideUnlockedCards = false;

    private CardScreenState() {}

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static CardScreenState getInstance() {
        if (instance == null) {
            instance = new CardScreenState();
        }
        return instance;
    }

    public void saveState(String generation, String type, int page, boolean hideLockedCards, boolean hideUnlockedCards) {
        this.selectedGeneration = generation;
        this.selectedType = type;
        this.currentPage = page;
        this.hideLockedCards = hideLockedCards;
        this.hideUnlockedCards = hideUnlockedCards;
        this.isInitialized = true;
    }

    /**
     * Keeps both hide flags as they were last saved; for example, after saveState(g, t, 2, true,
     * false), this call leaves hideLockedCards true.
     */
    public void saveState(String generation, String type, int page) {
        this.saveState(generation, type, page, this.hideLockedCards, this.hideUnlockedCards);
    }

    public String getSelectedGeneration() {
        return selectedGeneration;
    }

    public String getSelectedType() {
        return selectedType;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public boolean getHideLockedCards() {
        return hideLockedCards;
    }

    public boolean getHideUnlockedCards() {
        return hideUnlockedCards;
    }

    public boolean isInitialized() {
        return isInitialized;
    }


}
