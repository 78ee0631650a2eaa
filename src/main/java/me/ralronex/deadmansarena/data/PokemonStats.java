/*
 * Holds one creature's stat build: its IV and EV spreads, nature, ability, held item and move
 * list. Ability, held item and moves are stored exactly as set and only normalized when read back,
 * so callers always get game-style identifiers. The copy constructor deep-copies the nested IV and
 * EV objects and the move list, so a copy can be edited without touching its source. The plain
 * setters store the references they are given.
 */
package me.ralronex.deadmansarena.data;

import java.util.ArrayList;
import java.util.List;

public class PokemonStats {
    private IVConfig ivs;
    private EVConfig evs;
    /**
     * Unlike ability and held item, the nature is returned unchanged by its getter.
     */
    private String nature;
    private String ability;
    private String heldItem;
    private List<String> moveset;

    /**
     * Starts with every IV at 31, the default EV spread, no nature, ability or item, and an empty
     * move list.
     */
    public PokemonStats() {
        this.ivs = new IVConfig();
        this.evs = new EVConfig();
        this.nature = null;
        this.ability = null;
        this.heldItem = null;
        this.moveset = new ArrayList<>();
    }

    /**
     * Nested configs go through their own copy constructors, so the two builds never share IV or
     * EV objects; a null source move list becomes an empty list.
     */
    public PokemonStats(PokemonStats other) {
        this.ivs = new IVConfig(other.ivs);
        this.evs = new EVConfig(other.evs);
        this.nature = other.nature;
        this.ability = other.ability;
        this.heldItem = other.heldItem;
        this.moveset = other.moveset != null ? new ArrayList<>(other.moveset) : new ArrayList<>();
    }

    public IVConfig getIvs() {
        return ivs;
    }

    public void setIvs(IVConfig ivs) {
        this.ivs = ivs;
    }

    public EVConfig getEvs() {
        return evs;
    }

    public void setEvs(EVConfig evs) {
        this.evs = evs;
    }

    public String getNature() {
        return nature;
    }

    public void setNature(String nature) {
        this.nature = nature;
    }

    public String getAbility() {
        // Normalized on every read, e.g. "Choice Band" becomes "choice_band"; a null ability stays
        // null.
        return ability != null ? sanitizeIdentifier(ability) : null;
    }

    public void setAbility(String ability) {
        this.ability = ability;
    }

    public String getHeldItem() {
        return heldItem != null ? sanitizeIdentifier(heldItem) : null;
    }

    public void setHeldItem(String heldItem) {
        this.heldItem = heldItem;
    }

    /**
     * Builds a new list on each call, so editing the result never changes the stored moves; use
     * setMoveset for that. A null entry stays null in the result.
     */
    public List<String> getMoveset() {
        if (moveset == null) return new ArrayList<>();
        List<String> sanitized = new ArrayList<>();
        for (String move : moveset) {
            // Each move is reduced to lowercase letters and digits, e.g. "U-turn" becomes "uturn"
            // and "Swords Dance" becomes "swordsdance".
            sanitized.add(sanitizeMoveIdentifier(move));
        }
        return sanitized;
    }

    /**
     * Keeps the caller's list itself, so later changes to it show through here; null is allowed
     * and makes getMoveset return an empty list.
     */
    public void setMoveset(List<String> moveset) {
        this.moveset = moveset;
    }

    /**
     * Lowercases first so the filter only needs the lowercase range, and turns spaces and hyphens
     * into underscores before filtering so they survive; slashes and dots are kept, e.g.
     * "Sitrus-Berry" becomes "sitrus_berry".
     */
    private static String sanitizeIdentifier(String name) {
        if (name == null) return null;
        return name.toLowerCase()
                .replace(" ", "_")
                .replace("-", "_")
                .replaceAll("[^a-z0-9_/.]", "");
    }

    /**
     * Every character outside a-z and 0-9 is dropped, so "Will-O-Wisp" becomes "willowisp".
     */
    private static String sanitizeMoveIdentifier(String name) {
        if (name == null) return null;
        return name.toLowerCase()
                .replace(" ", "")
                .replace("-", "")
                .replaceAll("[^a-z0-9]", "");
    }

    /**
     * All six IVs default to 31, and each setter clamps to 0..31, so setHp(40) stores 31 and
     * setHp(-5) stores 0.
     */
    public static class IVConfig {
        private int hp = 31;
        private int attack = 31;
        private int defense = 31;
        private int specialAttack = 31;
        private int specialDefense = 31;
        private int speed = 31;

        public IVConfig() {}

        public IVConfig(IVConfig other) {
            this.hp = other.hp;
            this.attack = other.attack;
            this.defense = other.defense;
            this.specialAttack = other.specialAttack;
            this.specialDefense = other.specialDefense;
            this.speed = other.speed;
        }

        public int getHp() {
            return hp;
        }

        public void setHp(int hp) {
            this.hp = Math.max(0, Math.min(31, hp));
        }

        public int getAttack() {
            return attack;
        }

        public void setAttack(int attack) {
            this.attack = Math.max(0, Math.min(31, attack));
        }

        public int getDefense() {
            return defense;
        }

        public void setDefense(int defense) {
            this.defense = Math.max(0, Math.min(31, defense));
        }

        public int getSpecialAttack() {
            return specialAttack;
        }

        public void setSpecialAttack(int specialAttack) {
            this.specialAttack = Math.max(0, Math.min(31, specialAttack));
        }

        public int getSpecialDefense() {
            return specialDefense;
        }

        public void setSpecialDefense(int specialDefense) {
            this.specialDefense = Math.max(0, Math.min(31, specialDefense));
        }

        public int getSpeed() {
            return speed;
        }

        public void setSpeed(int speed) {
            this.speed = Math.max(0, Math.min(31, speed));
        }
    }

    /**
     * Default spread is 252+0+40+0+40+176 = 508, just under the 510 total. Each setter clamps only
     * its own stat to 0..252; the total is never enforced on set.
     */
    public static class EVConfig {
        private int hp = 252;
        private int attack = 0;
        private int defense = 40;
        private int specialAttack = 0;
        private int specialDefense = 40;
        private int speed = 176;

        public EVConfig() {}

        public EVConfig(EVConfig other) {
            this.hp = other.hp;
            this.attack = other.attack;
            this.defense = other.defense;
            this.specialAttack = other.specialAttack;
            this.specialDefense = other.specialDefense;
            this.speed = other.speed;
        }

        public int getHp() {
            return hp;
        }

        public void setHp(int hp) {
            this.hp = Math.max(0, Math.min(252, hp));
        }

        public int getAttack() {
            return attack;
        }

        public void setAttack(int attack) {
            this.attack = Math.max(0, Math.min(252, attack));
        }

        public int getDefense() {
            return defense;
        }

        public void setDefense(int defense) {
            this.defense = Math.max(0, Math.min(252, defense));
        }

        public int getSpecialAttack() {
            return specialAttack;
        }

        public void setSpecialAttack(int specialAttack) {
            this.specialAttack = Math.max(0, Math.min(252, specialAttack));
        }

        public int getSpecialDefense() {
            return specialDefense;
        }

        public void setSpecialDefense(int specialDefense) {
            this.specialDefense = Math.max(0, Math.min(252, specialDefense));
        }

        public int getSpeed() {
            return speed;
        }

        public void setSpeed(int speed) {
            this.speed = Math.max(0, Math.min(252, speed));
        }

        /**
         * Cannot overflow, since clamped setters cap the sum at 6 × 252 = 1512.
         */
        public int getTotalEvs() {
            return hp + attack + defense + specialAttack + specialDefense + speed;
        }

        /**
         * Only a check; nothing here calls it. The defaults total 508 and pass, while setting
         * attack to 252 on them gives 760 and fails.
         */
        public boolean isValidEVSpread() {
            return getTotalEvs() <= 510;
        }
    }
}
