/*
 * Runnable whose start hands itself to the Bukkit scheduler to run asynchronously for the given
 * plugin.
 */
package me.sytarel.onlinetimetracker.data;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class DataTask implements Runnable {

  public void start(JavaPlugin plugin) {
    Bukkit.getScheduler().runTaskAsynchronously(plugin, this);
  }

}
