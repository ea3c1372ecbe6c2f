// Stand-in for Essentials' AfkStatusChangeEvent: fired before the user's AFK state flips.
package net.ess3.api.events;

import com.earth2me.essentials.User;

import org.bukkit.event.Event;

public class AfkStatusChangeEvent extends Event {

    private final User affected;

    public AfkStatusChangeEvent(User affected) {
        this.affected = affected;
    }

    public User getAffected() {
        return affected;
    }
}
