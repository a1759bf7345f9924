// Stand-in for Minecraft's GameProfileCache (host program): the profiles of players that have
// joined.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class GameProfileCache {
    public final Map<String, GameProfile> byName = new LinkedHashMap<>();

    public void m_10991_(GameProfile profile) {
        byName.put(profile.getName().toLowerCase(), profile);
    }

    public Optional<GameProfile> m_10996_(String name) {
        return Optional.ofNullable(byName.get(name.toLowerCase()));
    }
}
