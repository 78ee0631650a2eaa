// Stand-in for Minecraft's UserCache: the profiles of the players who have joined, by name.
package net.minecraft;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import com.mojang.authlib.GameProfile;

public class class_3312 {
    private final Map<String, GameProfile> byName = new HashMap<>();

    public void method_14508(GameProfile profile) {
        byName.put(profile.getName().toLowerCase(Locale.ROOT), profile);
    }

    public Optional<GameProfile> method_14515(String name) {
        return Optional.ofNullable(byName.get(name.toLowerCase(Locale.ROOT)));
    }
}
