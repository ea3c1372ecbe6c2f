// Stand-in for Bukkit's CommandExecutor: returning false makes the server show the usage line.
package org.bukkit.command;

public interface CommandExecutor {

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
