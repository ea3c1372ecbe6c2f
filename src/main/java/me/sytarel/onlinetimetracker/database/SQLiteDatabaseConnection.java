/*
 * Sets up an SQLite database file under the plugin's data folder and a pooled DBCP2 data source on
 * it, creating the player table during startup. The constructor fixes the file path and then calls
 * startup, so the pool exists as soon as construction ends; getConnection borrows from that pool
 * and closeConnection shuts it down.
 */
package me.sytarel.onlinetimetracker.database;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import me.sytarel.onlinetimetracker.OnlineTimeTracker;

import org.apache.commons.dbcp2.BasicDataSource;
import org.bukkit.Bukkit;

public class SQLiteDatabaseConnection implements DatabaseConnection {

  private BasicDataSource dataSource;
  private File sqliteFile;
  private OnlineTimeTracker onlineTimeTracker;

  /**
   * Constructor for the SQLiteDatabaseConnection.
   * @param onlineTimeTracker The instance of your main class.
   */
  public SQLiteDatabaseConnection(OnlineTimeTracker onlineTimeTracker) {
    this.onlineTimeTracker = onlineTimeTracker;
    // The file sits in an SQLite subfolder of the data folder, which startup creates before the
    // driver opens the file.
    this.sqliteFile = new File(onlineTimeTracker.getDataFolder().getAbsolutePath() + "/SQLite/database.db");
    startup();
  }

  /**
   * Startup method to setup the SQLite database.
   */
  @Override
  public void startup() {
    try {
      // Loading the driver class registers it with DriverManager; a failure here is only printed
      // and startup carries on.
      Class.forName("org.sqlite.JDBC");
    } catch(ClassNotFoundException e) {
      e.printStackTrace();
    }

    File f = new File(onlineTimeTracker.getDataFolder().getAbsolutePath() + "/SQLite");
    if(!f.exists()) {
      boolean success = f.mkdir();
      if(success) {
        onlineTimeTracker.getLogger().info("Created Folder for SQLITE.");
      }
    }

    try {
      createDatabaseFile();
    } catch(SQLException throwables) {
      throwables.printStackTrace();
    }

    int poolSize = 20;

    dataSource = new BasicDataSource();
    dataSource.setDriverClassName("org.sqlite.JDBC");

    dataSource.setMaxTotal(poolSize);
    // poolSize / 4 is integer division before the ceil, so with 20 this gives 5 idle connections,
    // the same number as minIdle below.
    dataSource.setMaxIdle(poolSize > 4 ? (int) Math.ceil(poolSize / 4) : 1);
    dataSource.setMinIdle(5);
    // The URL is the jdbc:sqlite: prefix before sqliteFile's path.
    dataSource.setUrl("jdbc:sqlite:" + sqliteFile);

    dataSource.setDefaultTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
    // This second call replaces the READ_COMMITTED default set just above, so pooled connections
    // default to SERIALIZABLE.
    dataSource.setDefaultTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);

    dataSource.setSoftMinEvictableIdleTimeMillis(500L);
    dataSource.setTimeBetweenEvictionRunsMillis(100L);
    dataSource.setNumTestsPerEvictionRun(2);
    dataSource.setTestWhileIdle(true);
    dataSource.setMinEvictableIdleTimeMillis(60000L);
    dataSource.setDefaultQueryTimeout(10);
    dataSource.setRemoveAbandonedTimeout(800);
    dataSource.setRemoveAbandonedOnMaintenance(true);

    // The first borrowed connection also creates the table if it is absent; try-with-resources
    // returns it to the pool, and an SQL error is only logged.
    try(Connection connection = dataSource.getConnection()) {
      connection.createStatement().execute("CREATE TABLE IF NOT EXISTS onlinetimetracker_table (\n" +
          "uuid VARCHAR(50) PRIMARY KEY,\n" +
          "playtime INTEGER(50) NOT NULL,\n" +
          "name VARCHAR(50) NOT NULL\n" +
          ")");
    } catch(SQLException e) {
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
      // A failed borrow is swallowed here, so callers must handle a null connection.
      return null;
    }
  }

  private void createDatabaseFile() throws SQLException {
    // Opening a driver connection to this path makes the SQLite driver create the database file if
    // it does not exist yet.
    DriverManager.getConnection("jdbc:sqlite:" + sqliteFile);
    if(!sqliteFile.exists()) {
      boolean success = sqliteFile.mkdirs();
      if(success) {
        Bukkit.getLogger().info("Database file created.");
      }
    }
  }

}
