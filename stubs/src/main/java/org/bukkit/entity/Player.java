// Stand-in for Bukkit's online Player: messages print as "[to NAME] text" without colour codes.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public class Player extends OfflinePlayer implements CommandSender {

    public Player(String name, UUID uniqueId, long firstPlayed) {
        super(name, uniqueId, firstPlayed);
    }

    @Override
    public void sendMessage(String message) {
        String prefix = "[to " + getName() + "] ";
        System.out.println(prefix + ChatColor.stripColor(message).replace("\n", "\n" + prefix));
    }

    @Override
    public boolean hasPermission(String name) {
        // Checks the server's name-keyed sets, while Bukkit checks the permissions attached to the
        // player.
        return Bukkit.getServer().hasPermission(getName(), name);
    }
}
