package com.elnonix.cobblemon.daycareplus.breeding;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Links between players and the breeding session they are working with, held for one server.
 */
public final class BreedingLink {
    private static final Map<UUID, BreedingSession> LINKS = new HashMap<>();

    private BreedingLink() {
    }

    public static void clear() {
        LINKS.clear();
    }
}
