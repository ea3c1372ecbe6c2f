// Stand-in for a Bukkit player who may be offline: name, UUID and first join in epoch ms (0 if never).
package org.bukkit;

import java.util.UUID;

public class OfflinePlayer {

    private final String name;
    private final UUID uniqueId;
    private final long firstPlayed;

    public OfflinePlayer(String name, UUID uniqueId, long firstPlayed) {
        this.name = name;
        this.uniqueId = uniqueId;
        this.firstPlayed = firstPlayed;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public long getFirstPlayed() {
        return firstPlayed;
    }
}
