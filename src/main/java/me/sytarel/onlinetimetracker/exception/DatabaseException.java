/*
 * Throwable subclass whose only method returns a fixed message about an empty database type.
 */
package me.sytarel.onlinetimetracker.exception;

public class DatabaseException extends Throwable {

  public String typeIsNullException() {
    return "The database type in config.yml is empty. This is needed to start the plugin!";
  }

}
