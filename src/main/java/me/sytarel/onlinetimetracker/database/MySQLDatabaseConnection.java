package me.sytarel.onlinetimetracker.database;

import java.sql.Connection;
import java.sql.SQLException;

import me.sytarel.onlinetimetracker.OnlineTimeTracker;
import me.sytarel.onlinetimetracker.utils.PluginConfiguration;

import org.apache.commons.dbcp2.BasicDataSource;
import org.bukkit.Bukkit;

/**
 * The constructor runs startup(), so creating an instance also creates the pool and the table on
 * the MySQL server that config.yml names.
 */
public class MySQLDatabaseConnection implements DatabaseConnection {

  private BasicDataSource dataSource;
  private final OnlineTimeTracker onlineTimeTracker;

  /**
   * Constructor for the MySQLDatabaseConnection.
   * @param onlineTimeTracker The instance of your main class.
   */
  public MySQLDatabaseConnection(OnlineTimeTracker onlineTimeTracker) {
    this.onlineTimeTracker = onlineTimeTracker;
    startup();
  }

  /**
   * Startup method to setup the MySQL database.
   */
  @Override
  public void startup() {
    PluginConfiguration pluginConfiguration = onlineTimeTracker.getPluginConfiguration();

    dataSource = new BasicDataSource();
    dataSource.setDriverClassName("com.mysql.cj.jdbc.Driver");
    dataSource.setUrl("jdbc:mysql://" + pluginConfiguration.getHostAddress() + ":" + pluginConfiguration.getPort() + "/" + pluginConfiguration.getDatabaseName());
    dataSource.setUsername(pluginConfiguration.getUsername());
    dataSource.setPassword(pluginConfiguration.getPassword());
    dataSource.setMaxTotal(20);
    dataSource.setDefaultQueryTimeout(10);

    try(Connection connection = dataSource.getConnection()) {
      // The same columns as the SQLite table.
      connection.createStatement().execute("CREATE TABLE IF NOT EXISTS onlinetimetracker_table (uuid VARCHAR(50) PRIMARY KEY, playtime INTEGER NOT NULL, name VARCHAR(50) NOT NULL)");
    } catch(SQLException e) {
      // A failure is only logged, and the plugin keeps running.
      Bukkit.getLogger().info(e.toString());
    }
  }

  @Override
  public void closeConnection() {
    if(dataSource != null) {
      try {
        dataSource.close();
      } catch(SQLException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Get a Connection from the DataSource.
   *
   * @return the Connection, or null if none could be obtained.
   */
  @Override
  public Connection getConnection() {
    try {
      return dataSource.getConnection();
    } catch(SQLException e) {
      return null;
    }
  }

}
