package me.sytarel.onlinetimetracker.commands;

import me.sytarel.onlinetimetracker.OnlineTimeTracker;
import me.sytarel.onlinetimetracker.language.LanguageFileManager;

import org.bukkit.entity.Player;

/**
 * The ReloadCommand class handles the reload functionality of the OnlineTimeTracker plugin.
 */
public class ReloadCommand {
    private final OnlineTimeTracker onlineTimeTracker;
    private final LanguageFileManager languageFileManager;

    /**
     * Instantiates a new ReloadCommand.
     *
     * @param onlineTimeTracker The instance of the OnlineTimeTracker plugin.
     */
    public ReloadCommand(OnlineTimeTracker onlineTimeTracker) {
        this.onlineTimeTracker = onlineTimeTracker;
        // Read once at construction, so this command keeps the manager instance that existed when
        // it was created.
        languageFileManager = onlineTimeTracker.getLanguageFileManager();
    }

    /**
     * Reloads the plugin configuration if the player has the necessary permission.
     *
     * @param player The player executing the reload command.
     */
    public void reloadConfig(Player player) {
        // Unlike the other commands, a denied sender gets no message here.
        if (!checkPermission(player)) {
            return; // Without permission, nothing will happen.
        }

        // Reload the plugin configuration.
        onlineTimeTracker.reloadConfig();

        // Send a confirmation message to the player.
        player.sendMessage(onlineTimeTracker.getPrefix() + languageFileManager.getReloadCommandHelpMessage());
    }

    /**
     * Checks if the player has the necessary permission to execute the reload command.
     *
     * @param player The player to check permissions for.
     * @return true if the player has the necessary permission, false otherwise.
     */
    private boolean checkPermission(Player player) {
        // This is the same node that decides whether the reload entry shows on the help page.
        return player.hasPermission("onlinetimetracker.reload");
    }
}
