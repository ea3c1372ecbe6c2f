package me.sytarel.onlinetimetracker.database;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.sytarel.onlinetimetracker.OnlineTimeTracker;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

/**
 * The SQL over onlinetimetracker_table, in statements that SQLite and MySQL both accept. Each
 * request takes a connection from the DatabaseConnection and closes it after use. A failed request
 * is logged and gives the same answer as a missing row.
 */
public class DatabaseRequests {

  private final OnlineTimeTracker onlineTimeTracker;
  private final DatabaseConnection databaseConnection;

  public DatabaseRequests(OnlineTimeTracker onlineTimeTracker, DatabaseConnection databaseConnection) {
    this.onlineTimeTracker = onlineTimeTracker;
    this.databaseConnection = databaseConnection;
  }

  /**
   * Adds the player with a playtime of 0, or stores the player's current name when a row exists.
   * @param player The Player to init.
   */
  public void initPlayer(Player player) {
    String uuid = player.getUniqueId().toString();
    if(executeUpdate("UPDATE onlinetimetracker_table SET name = ? WHERE uuid = ?", player.getName(), uuid) == 0) {
      executeUpdate("INSERT INTO onlinetimetracker_table (uuid, playtime, name) VALUES (?, 0, ?)", uuid, player.getName());
    }
  }

  /**
   * @return The stored playtime in seconds, or 0 when there is no row.
   */
  public int getPlaytime(UUID uuid) {
    String playtime = selectFirstValue("SELECT playtime FROM onlinetimetracker_table WHERE uuid = ?", uuid);
    return playtime == null ? 0 : Integer.parseInt(playtime);
  }

  /**
   * @return The stored name, or null when there is no row.
   */
  public String getPlayerName(UUID uuid) {
    return selectFirstValue("SELECT name FROM onlinetimetracker_table WHERE uuid = ?", uuid);
  }

  /**
   * Sets the playtime.
   * @return true when a row changed.
   */
  public boolean updatePlayerOnlineTime(UUID uuid, String playtime) {
    return executeUpdate("UPDATE onlinetimetracker_table SET playtime = ? WHERE uuid = ?", Long.parseLong(playtime), uuid.toString()) > 0;
  }

  public void executeRemovePlayerCommand(OfflinePlayer offlinePlayer) {
    executeUpdate("DELETE FROM onlinetimetracker_table WHERE uuid = ?", offlinePlayer.getUniqueId().toString());
  }

  /**
   * @param max The most players to give.
   * @return Name and playtime of each player, most playtime first.
   */
  public List<Map.Entry<String, Integer>> getTopPlayers(int max) {
    List<Map.Entry<String, Integer>> topPlayers = new ArrayList<>();
    try(Connection connection = databaseConnection.getConnection();
        PreparedStatement statement = prepare(connection, "SELECT name, playtime FROM onlinetimetracker_table ORDER BY playtime DESC LIMIT ?", max);
        ResultSet resultSet = statement.executeQuery()) {
      while(resultSet.next()) {
        topPlayers.add(Map.entry(resultSet.getString("name"), resultSet.getInt("playtime")));
      }
    } catch(SQLException e) {
      onlineTimeTracker.getLogger().warning(e.toString());
    }
    return topPlayers;
  }

  /**
   * @return The number of rows changed, or -1 when the statement failed.
   */
  private int executeUpdate(String sql, Object... values) {
    try(Connection connection = databaseConnection.getConnection();
        PreparedStatement statement = prepare(connection, sql, values)) {
      return statement.executeUpdate();
    } catch(SQLException e) {
      onlineTimeTracker.getLogger().warning(e.toString());
      return -1;
    }
  }

  private String selectFirstValue(String sql, UUID uuid) {
    try(Connection connection = databaseConnection.getConnection();
        PreparedStatement statement = prepare(connection, sql, uuid.toString());
        ResultSet resultSet = statement.executeQuery()) {
      return resultSet.next() ? resultSet.getString(1) : null;
    } catch(SQLException e) {
      onlineTimeTracker.getLogger().warning(e.toString());
      return null;
    }
  }

  private PreparedStatement prepare(Connection connection, String sql, Object... values) throws SQLException {
    // DatabaseConnection.getConnection gives null when the pool has no connection.
    if(connection == null) {
      throw new SQLException("No connection to the database.");
    }
    PreparedStatement statement = connection.prepareStatement(sql);
    for(int i = 0; i < values.length; i++) {
      statement.setObject(i + 1, values[i]);
    }
    return statement;
  }

}
