/*
 * Routes /ontime by its first argument. Help, top, add, remove and clear go to their handlers for
 * any sender, while own time, reload and checking another player are only for players. The
 * own-time and top-list replies read the DataProvider asynchronously and build one multi-line
 * message in the completion callback, using CheckOthersCommand to format the playtime. Each
 * handler is built once in the constructor and shared by every call.
 */
package me.sytarel.onlinetimetracker.commands;

import java.util.Map;

import me.sytarel.onlinetimetracker.OnlineTimeTracker;
import me.sytarel.onlinetimetracker.data.DataProvider;
import me.sytarel.onlinetimetracker.language.LanguageFileManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * The executor of /ontime. The first argument picks the subcommand, as the help page lists them;
 * any other word is the name of the player whose time is shown.
 */
public class OntimeCommand implements CommandExecutor {

    private final OnlineTimeTracker onlineTimeTracker;
    private final DataProvider dataProvider;
    private final LanguageFileManager languageFileManager;
    private final CheckOthersCommand checkOthersCommand;
    private final HelpCommand helpCommand;
    private final AddTimeCommand addTimeCommand;
    private final RemoveTimeCommand removeTimeCommand;
    private final ClearCommand clearCommand;
    private final ReloadCommand reloadCommand;

    /**
     * The data provider and language manager are read from the plugin once here, so the plugin
     * must have created them before this executor, and these fields keep those same instances. The
     * prefix and the configuration are read again at each use instead.
     */
    public OntimeCommand(OnlineTimeTracker onlineTimeTracker) {
        this.onlineTimeTracker = onlineTimeTracker;
        this.dataProvider = onlineTimeTracker.getDataProvider();
        this.languageFileManager = onlineTimeTracker.getLanguageFileManager();
        this.checkOthersCommand = new CheckOthersCommand(onlineTimeTracker);
        this.helpCommand = new HelpCommand(onlineTimeTracker);
        this.addTimeCommand = new AddTimeCommand(onlineTimeTracker);
        this.removeTimeCommand = new RemoveTimeCommand(onlineTimeTracker);
        this.clearCommand = new ClearCommand(onlineTimeTracker);
        this.reloadCommand = new ReloadCommand(onlineTimeTracker);
    }

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        // With no arguments the empty string matches no case and falls to the default branch,
        // where args.length == 0 selects the own-time view. Lower-casing makes subcommands
        // case-insensitive, so "TOP" also lists the top players.
        switch (args.length == 0 ? "" : args[0].toLowerCase()) {
            case "help" -> helpCommand.showHelpPage(commandSender);
            case "top" -> showTopList(commandSender);
            case "add" -> addTimeCommand.executeAddTimeCommand(commandSender, args);
            case "remove" -> removeTimeCommand.executeRemoveTimeCommand(commandSender, args);
            case "clear" -> clearCommand.executeClearCommand(commandSender, args);
            default -> {
                // The rest take a Player, so the console gets the usage line instead.
                if (!(commandSender instanceof Player player)) {
                    // False makes the server print the command's usage text, which is what the
                    // console gets for a bare "ontime" or for "ontime reload".
                    return false;
                }
                if (args.length == 0) {
                    showOwnTime(player);
                } else if (args[0].equalsIgnoreCase("reload")) {
                    // Reload sits here rather than in the switch because ReloadCommand takes a
                    // Player, and equalsIgnoreCase keeps it as case-insensitive as the switch.
                    reloadCommand.reloadConfig(player);
                } else {
                    checkOthersCommand.checkOther(player, Bukkit.getOfflinePlayer(args[0]));
                }
            }
        }
        // True tells the server the command was handled, so no usage text follows even when a
        // handler refused for missing permission or arguments.
        return true;
    }

    private void showOwnTime(Player player) {
        if (!player.hasPermission("onlinetimetracker.check")) {
            player.sendMessage(onlineTimeTracker.getPrefix() + ChatColor.RED + languageFileManager.getNoPermissionErrorMessage());
            return;
        }

        dataProvider.getPlayTime(player.getUniqueId()).whenComplete((timeInSeconds, throwable) -> {
            StringBuilder stringBuilder = new StringBuilder();
            // Only the playtime line is added, so a player checking their own time sees no name or
            // join line.
            checkOthersCommand.addPlaytimeMessageLine(stringBuilder, timeInSeconds);
            player.sendMessage(stringBuilder.toString());
        });
    }

    /**
     * A header, then one line a player with the most playtime first. topListMax is read each time,
     * so a reload changes it.
     */
    private void showTopList(CommandSender commandSender) {
        if (!commandSender.hasPermission("onlinetimetracker.top")) {
            commandSender.sendMessage(onlineTimeTracker.getPrefix() + ChatColor.RED + languageFileManager.getNoPermissionErrorMessage());
            return;
        }

        dataProvider.getTopPlayers(onlineTimeTracker.getPluginConfiguration().getTopListMax()).whenComplete((topPlayers, throwable) -> {
            if (topPlayers.isEmpty()) {
                commandSender.sendMessage(onlineTimeTracker.getPrefix() + ChatColor.RED + languageFileManager.getNoTopPlayers());
                return;
            }

            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(onlineTimeTracker.getPrefix()).append(ChatColor.GOLD).append(languageFileManager.getStatistic()).append(":");
            // Pre-incremented below, so ranks start at 1: Ben with 97200 s and then Ann with 7200
            // s print as "1. Ben" and "2. Ann".
            int place = 0;
            for (Map.Entry<String, Integer> topPlayer : topPlayers) {
                stringBuilder.append("\n").append(onlineTimeTracker.getPrefix()).append(ChatColor.GRAY).append(++place).append(". ").append(topPlayer.getKey()).append(": ").append(ChatColor.RESET).append(ChatColor.BOLD);
                checkOthersCommand.addPlaytime(stringBuilder, topPlayer.getValue());
            }
            commandSender.sendMessage(stringBuilder.toString());
        });
    }
}
