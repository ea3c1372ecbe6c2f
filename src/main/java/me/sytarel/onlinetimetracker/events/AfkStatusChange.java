package me.sytarel.onlinetimetracker.events;

import java.time.Instant;

import com.earth2me.essentials.Essentials;

import me.sytarel.onlinetimetracker.OnlineTimeTracker;
import me.sytarel.onlinetimetracker.database.DatabaseRequests;
import me.sytarel.onlinetimetracker.utils.TimeManager;

import net.ess3.api.events.AfkStatusChangeEvent;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class AfkStatusChange implements Listener {

  private final TimeManager timeManager;
  private final DatabaseRequests databaseRequests;
  /**
   * This is resolved once when the class loads. It is null without Essentials, and then AFK events
   * are ignored.
   */
  private static final Essentials essentials =
      (Essentials) Bukkit.getServer().getPluginManager().getPlugin("Essentials");

  public AfkStatusChange(OnlineTimeTracker onlineTimeTracker) {
    this.timeManager = onlineTimeTracker.getTimeManager();
    this.databaseRequests = onlineTimeTracker.getDatabaseRequests();
  }

  @EventHandler
  public void onAfkStatusChangeEvent(AfkStatusChangeEvent event) {
    if (essentials != null) {
      // The event comes before the state flips. Coming back from AFK calls initPlayer directly on
      // the event thread, bypassing DataProvider, and starts the clock again at now, as a join
      // does. Going AFK saves the tracked time.
      if (essentials.getUser(event.getAffected().getBase()).isAfk()) {
        databaseRequests.initPlayer(event.getAffected().getBase());
        timeManager.putTimeInCache(event.getAffected().getBase().getUniqueId(), Instant.now());
      } else {
        timeManager.savePlayerTime(event.getAffected().getBase().getUniqueId());
      }
    }
  }

}
