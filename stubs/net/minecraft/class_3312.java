// Stand-in for Minecraft's UserCache: the profiles of the players who have joined the server.
package net.minecraft;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.mojang.authlib.GameProfile;

public class class_3312 {
    private final Map<UUID, GameProfile> profiles = new ConcurrentHashMap<>();

    public void method_14508(GameProfile profile) {
        profiles.put(profile.getId(), profile);
    }

    public Optional<GameProfile> method_14512(UUID uuid) {
        return Optional.ofNullable(profiles.get(uuid));
    }
}
