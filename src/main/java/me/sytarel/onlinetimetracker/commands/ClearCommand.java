/*
 * Deletes a named player's stored data and, if that player is online, creates a fresh record for
 * them. The onlinetimetracker.clear permission and at least two arguments are checked first. Both
 * helper checks send their own error and return true on failure. A name lookup confirms a stored
 * record exists before removal starts. The confirmation is sent right after removal begins,
 * without waiting for it to finish.
 */
package me.sytarel.onlinetimetracker.commands;

import me.sytarel.onlinetimetracker.OnlineTimeTracker;
import me.sytarel.onlinetimetracker.data.DataProvider;
import me.sytarel.onlinetimetracker.language.LanguageFileManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ClearCommand {

    private final DataProvider dataProvider;
    private final OnlineTimeTracker onlineTimeTracker;
    private final LanguageFileManager languageFileManager;

    public ClearCommand(OnlineTimeTracker onlineTimeTracker) {
        this.dataProvider = onlineTimeTracker.getDataProvider();
        this.onlineTimeTracker = onlineTimeTracker;
        this.languageFileManager = onlineTimeTracker.getLanguageFileManager();
    }

    public void executeClearCommand(CommandSender commandSender, String[] args) {

        if (checkPermission(commandSender)) {
            return;
        }

        if (validateArgs(commandSender, args)) {
            return;
        }

        // Resolved by name. The same lookup is repeated for the UUID below.
        OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(args[1]);

        dataProvider.getPlayerName(Bukkit.getOfflinePlayer(args[1]).getUniqueId()).whenComplete((playerName, throwable) -> {

            // A null name means no stored record, so nothing is removed.
            if (playerName == null) {
                commandSender.sendMessage(onlineTimeTracker.getPrefix() + ChatColor.RED + languageFileManager.getNoDataSavedErrorMessage());
                return;
            }

            dataProvider.executeRemovePlayerCommand(offlinePlayer).whenComplete((success, removeThrowable) -> {
                // initPlayer runs only after the removal future completes, and only for a player
                // who is online; an offline player gets a new record at the next join.
                if (offlinePlayer instanceof Player onlinePlayer) {
                    dataProvider.initPlayer(onlinePlayer);
                }
            });

            // Sent as soon as removal is started, before its future completes. The player's name
            // fills the message's format placeholder.
            commandSender.sendMessage(String.format(onlineTimeTracker.getPrefix() + ChatColor.GRAY + languageFileManager.getStoredDataClearedInformationMessage(), offlinePlayer.getName()));
        });


    }

    /**
     * Returns true when args[1] is missing, after sending the error, so the caller returns early.
     */
    private boolean validateArgs(CommandSender commandSender, String[] args) {
        if (args.length < 2) {
            commandSender.sendMessage(onlineTimeTracker.getPrefix() + ChatColor.RED + languageFileManager.getCommandIsMissingArgsErrorMessage());
            return true;
        }
        return false;
    }

    private boolean checkPermission(CommandSender commandSender) {
        if (!commandSender.hasPermission("onlinetimetracker.clear")) {
            commandSender.sendMessage(onlineTimeTracker.getPrefix() + ChatColor.RED + languageFileManager.getNoPermissionErrorMessage());
            return true;
        }
        return false;
    }

}
