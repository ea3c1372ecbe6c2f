/*
 * On quit, asks TimeManager to save the leaving player's tracked time, the counterpart of the
 * start instant cached by PlayerJoinListener.
 */
package me.sytarel.onlinetimetracker.events;

import me.sytarel.onlinetimetracker.OnlineTimeTracker;
import me.sytarel.onlinetimetracker.utils.TimeManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerQuitListener implements Listener {

  private final TimeManager timeManager;

  public PlayerQuitListener(OnlineTimeTracker onlineTimeTracker) {
    this.timeManager = onlineTimeTracker.getTimeManager();
  }

  @EventHandler
  public void onPlayerQuit(PlayerQuitEvent event) {
    timeManager.savePlayerTime(event.getPlayer().getUniqueId());
  }

}
