package me.sytarel.onlinetimetracker.database;

import java.sql.Connection;

/**
 * Each backend has its own implementation, and DatabaseSelector picks one from the configured
 * type.
 */
public interface DatabaseConnection {

  /**
   * Startup the database connection.
   */
  void startup();

  /**
   * Closes the database connection.
   */
  void closeConnection();

  /**
   * Get a Connection from the DataSource.
   *
   * @return the Connection.
   */
  Connection getConnection();

}
