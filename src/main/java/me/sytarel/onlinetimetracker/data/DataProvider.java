package me.sytarel.onlinetimetracker.data;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import me.sytarel.onlinetimetracker.OnlineTimeTracker;
import me.sytarel.onlinetimetracker.database.DatabaseRequests;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

/**
 * This class is responsible for providing data from the database.
 * The database requests are executed in a separate thread
 * and forwarded to the database requests class.
 */
public class DataProvider {

  public DataProvider(OnlineTimeTracker onlineTimeTracker, DatabaseRequests databaseRequests) {
    this.onlineTimeTracker = onlineTimeTracker;
    this.databaseRequests = databaseRequests;
  }

  private final OnlineTimeTracker onlineTimeTracker;
  private final DatabaseRequests databaseRequests;

  /**
   * Get the playtime from the database.
   * @param uuid The uuid of the player.
   * @return The playtime from the database.
   */
  public CompletableFuture<Integer> getPlayTime(final UUID uuid) {
    // The future is completed on the scheduler's async thread, so callbacks attached without an
    // executor may run off the main server thread.
    final CompletableFuture<Integer> result = new CompletableFuture<>();

    new DataTask() {
      @Override
      public void run() {
        result.complete(databaseRequests.getPlaytime(uuid));
      }
    }.start(onlineTimeTracker);

    // This is returned at once, usually before the query has run.
    return result;
  }

  /**
   * Get the last known playerName from the database.
   * @param uuid The uuid from Player.
   * @return The name of Player.
   */
  public CompletableFuture<String> getPlayerName(final UUID uuid) {
    final CompletableFuture<String> result = new CompletableFuture<>();

    new DataTask() {
      @Override
      public void run() {
        result.complete(databaseRequests.getPlayerName(uuid));
      }
    }.start(onlineTimeTracker);

    return result;
  }

  /**
   * Get the players with the most playtime from the database.
   * @param max The most players to get.
   * @return Name and playtime of each player, most playtime first.
   */
  public CompletableFuture<List<Map.Entry<String, Integer>>> getTopPlayers(final int max) {
    final CompletableFuture<List<Map.Entry<String, Integer>>> result = new CompletableFuture<>();

    new DataTask() {
      @Override
      public void run() {
        result.complete(databaseRequests.getTopPlayers(max));
      }
    }.start(onlineTimeTracker);

    return result;
  }

  /**
   * Removes a Player from the Database.
   * @param offlinePlayer The OfflinePlayer to remove.
   * @return Completes with true once the removal request has run.
   */
  public CompletableFuture<Boolean> executeRemovePlayerCommand(final OfflinePlayer offlinePlayer) {
    final CompletableFuture<Boolean> result = new CompletableFuture<>();

    new DataTask() {
      @Override
      public void run() {
        databaseRequests.executeRemovePlayerCommand(offlinePlayer);
        // This completes with true whatever the removal did. It only signals that the request ran.
        result.complete(true);
      }
    }.start(onlineTimeTracker);

    return result;
  }

  /**
   * Updates the Player onlineTime in the database.
   * @param uuid The UUID from the onlineTime Player to update.
   * @param newTime The playtime to set.
   * @return The boolean if the update was successful.
   */
  public CompletableFuture<Boolean> updatePlayerOnlineTime(final UUID uuid, final long newTime) {
    final CompletableFuture<Boolean> result = new CompletableFuture<>();

    new DataTask() {
      @Override
      public void run() {
        // The time is passed as its decimal string, e.g. 3600 becomes "3600".
        result.complete(databaseRequests.updatePlayerOnlineTime(uuid, String.valueOf(newTime)));
      }
    }.start(onlineTimeTracker);

    return result;
  }

  /**
   * Inits Player in the database.
   * @param player The Player to init.
   * @return Completes with true once the init request has run.
   */
  public CompletableFuture<Boolean> initPlayer(final Player player) {
    final CompletableFuture<Boolean> result = new CompletableFuture<>();

    new DataTask() {
      @Override
      public void run() {
        databaseRequests.initPlayer(player);
        // As with removal, true only means the init request has run.
        result.complete(true);
      }
    }.start(onlineTimeTracker);

    return result;
  }

}
