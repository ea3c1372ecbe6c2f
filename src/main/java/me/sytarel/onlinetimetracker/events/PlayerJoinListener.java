/*
 * On join, records the player in the database and caches the current instant as the start of their
 * tracked online time.
 */
package me.sytarel.onlinetimetracker.events;

import java.time.Instant;

import me.sytarel.onlinetimetracker.OnlineTimeTracker;
import me.sytarel.onlinetimetracker.data.DataProvider;
import me.sytarel.onlinetimetracker.utils.TimeManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoinListener implements Listener {

  private final TimeManager timeManager;
  private final DataProvider dataProvider;

  public PlayerJoinListener(OnlineTimeTracker onlineTimeTracker) {
    this.timeManager = onlineTimeTracker.getTimeManager();
    this.dataProvider = onlineTimeTracker.getDataProvider();
  }

  @EventHandler
  public void onPlayerJoin(PlayerJoinEvent event) {
    // initPlayer runs asynchronously and its future is not awaited, so the cache entry below is
    // set before the database row may exist.
    dataProvider.initPlayer(event.getPlayer());
    timeManager.putTimeInCache(event.getPlayer().getUniqueId(), Instant.now());
  }

}
