/*
 * Builds the DatabaseRequests for the database type named in the plugin configuration, wrapping a
 * new MySQL or SQLite connection around the plugin instance.
 */
package me.sytarel.onlinetimetracker.database;

import me.sytarel.onlinetimetracker.OnlineTimeTracker;
import me.sytarel.onlinetimetracker.utils.PluginConfiguration;

public class DatabaseSelector {

  private final OnlineTimeTracker onlineTimeTracker;
  private final PluginConfiguration pluginConfiguration;
  /**
   * Starts as whatever requests object the plugin already holds and is replaced only when
   * selectDatabase picks a supported type.
   */
  private DatabaseRequests databaseRequests;

  public DatabaseSelector(OnlineTimeTracker onlineTimeTracker) {
    this.onlineTimeTracker = onlineTimeTracker;
    this.pluginConfiguration = onlineTimeTracker.getPluginConfiguration();
    this.databaseRequests = onlineTimeTracker.getDatabaseRequests();
  }

  /**
   * Select the database type.
   */
  public DatabaseRequests selectDatabase() {
    // The configured type is lowercased first, so values such as SQLite or MYSQL in the config
    // still match the cases below.
    switch(pluginConfiguration.getDatabaseType().toLowerCase()) {

      case "mysql":
        MySQLDatabaseConnection mySQLDatabaseConnection = new MySQLDatabaseConnection(onlineTimeTracker);
        return this.databaseRequests = new DatabaseRequests(onlineTimeTracker, mySQLDatabaseConnection);
      case "sqlite":
        SQLiteDatabaseConnection sqLiteDatabaseConnection = new SQLiteDatabaseConnection(onlineTimeTracker);
        return this.databaseRequests = new DatabaseRequests(onlineTimeTracker, sqLiteDatabaseConnection);
      case "mongodb":
        onlineTimeTracker.getLogger().warning("MondoDB is not supported yet. Supported types: MySQL and SQLite.");
        onlineTimeTracker.onDisable();
        break;
      default:
        onlineTimeTracker.getLogger().warning("OnlineTimeTracker needs a database type! Please check your configuration.");
        onlineTimeTracker.onDisable();
        break;

    }
    // Reached only for mongodb or an unrecognized type, after the warning and the onDisable call,
    // so callers get null instead of a requests object and must check for it.
    return null;
  }

}
