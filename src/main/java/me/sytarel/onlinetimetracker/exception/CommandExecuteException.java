/*
 * Checked exception carrying a caller-supplied error text as its message.
 */
package me.sytarel.onlinetimetracker.exception;

public class CommandExecuteException extends Exception {

  public CommandExecuteException(String error) {
    super(error);
  }

}
