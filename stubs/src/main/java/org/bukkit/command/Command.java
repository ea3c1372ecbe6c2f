// Stand-in for Bukkit's Command: only the type that CommandExecutor.onCommand receives.
package org.bukkit.command;

public class Command {
}
