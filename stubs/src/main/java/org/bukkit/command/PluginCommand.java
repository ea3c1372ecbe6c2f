// Stand-in for Bukkit's PluginCommand: a command from plugin.yml, run by its plug-in's executor.
package org.bukkit.command;

import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class PluginCommand extends Command {

    private final String usage;
    private final Plugin owningPlugin;
    private CommandExecutor executor;

    public PluginCommand(String usage, Plugin owningPlugin) {
        this.usage = usage;
        this.owningPlugin = owningPlugin;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void execute(CommandSender sender, String label, String[] args) {
        if (!Bukkit.getPluginManager().isPluginEnabled(owningPlugin.getName())) {
            sender.sendMessage("Cannot execute command '" + label + "' in plugin " + owningPlugin.getName() + " - plugin is disabled.");
            return;
        }
        try {
            if (!executor.onCommand(sender, this, label, args)) {
                sender.sendMessage(usage.replace("<command>", label));
            }
        } catch (RuntimeException e) {
            // The exception is only logged here, while a Bukkit server also tells the sender that
            // an internal error occurred.
            Bukkit.getLogger().log(Level.SEVERE, "Unhandled exception executing command '" + label + "' in plugin " + owningPlugin.getName(), e);
        }
    }
}
