// Stand-in for the Essentials plug-in: keeps which players are AFK. Toggling fires
// AfkStatusChangeEvent before the state flips, as the real event does, then flips it.
package com.earth2me.essentials;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.ess3.api.events.AfkStatusChangeEvent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Essentials extends JavaPlugin {

    private final Set<UUID> afkPlayers = ConcurrentHashMap.newKeySet();

    public User getUser(Player base) {
        return new User(base, afkPlayers.contains(base.getUniqueId()));
    }

    public void toggleAfk(Player player) {
        Bukkit.getPluginManager().callEvent(new AfkStatusChangeEvent(getUser(player)));
        if (!afkPlayers.remove(player.getUniqueId())) {
            afkPlayers.add(player.getUniqueId());
        }
    }
}
