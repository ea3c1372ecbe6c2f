// Stand-in for an Essentials user: the online player and whether they were AFK when it was made.
package com.earth2me.essentials;

import org.bukkit.entity.Player;

public class User {

    private final Player base;
    private final boolean afk;

    User(Player base, boolean afk) {
        this.base = base;
        this.afk = afk;
    }

    public Player getBase() {
        return base;
    }

    public boolean isAfk() {
        return afk;
    }
}
