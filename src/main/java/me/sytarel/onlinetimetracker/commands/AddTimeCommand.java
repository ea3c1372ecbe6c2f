/*
 * Handles adding time to a player. It checks the onlinetimetracker.add permission and that at
 * least three arguments exist. It then resolves the target from args[1] and converts the time
 * parts to seconds. Finally it adds them to the stored play time and replies with a readable
 * summary. The work runs in two chained whenComplete callbacks, first on the name lookup and then
 * on the play-time lookup, so replies go out from whatever thread completes those futures. args[0]
 * is never read here. Time parts start at args[2] and take forms like "2h" or "30m".
 */
package me.sytarel.onlinetimetracker.commands;

import java.util.Arrays;
import java.util.UUID;

import me.sytarel.onlinetimetracker.OnlineTimeTracker;
import me.sytarel.onlinetimetracker.calculator.TimeCalculator;
import me.sytarel.onlinetimetracker.data.DataProvider;
import me.sytarel.onlinetimetracker.exception.CommandExecuteException;
import me.sytarel.onlinetimetracker.language.LanguageFileManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class AddTimeCommand {

    private final DataProvider dataProvider;
    private final TimeCalculator timeCalculator;
    private final OnlineTimeTracker onlineTimeTracker;
    private final LanguageFileManager languageFileManager;

    public AddTimeCommand(OnlineTimeTracker onlineTimeTracker) {
        this.onlineTimeTracker = onlineTimeTracker;
        this.dataProvider = onlineTimeTracker.getDataProvider();
        this.timeCalculator = onlineTimeTracker.getTimeCalculator();
        this.languageFileManager = onlineTimeTracker.getLanguageFileManager();
    }

    public void executeAddTimeCommand(CommandSender commandSender, String[] args) {

        if (!isPlayerPermitted(commandSender)) {
            commandSender.sendMessage(onlineTimeTracker.getPrefix() + ChatColor.RED + languageFileManager.getNoPermissionErrorMessage());
            return;
        }

        if (!validateArgs(args)) {
            commandSender.sendMessage(onlineTimeTracker.getPrefix() + ChatColor.RED + languageFileManager.getCommandIsMissingArgsErrorMessage());
            return;
        }

        handleTimeAdd(commandSender, args);

    }

    private boolean isPlayerPermitted(CommandSender commandSender) {
        return commandSender.hasPermission("onlinetimetracker.add");
    }

    private boolean validateArgs(String[] args) {
        // Needs at least three entries: args[1] names the player and args[2] holds at least one
        // time part.
        return args.length > 2;
    }

    private void handleTimeAdd(CommandSender commandSender, String[] args) {

        // A null name means no stored record for that UUID, which is reported as player not found.
        dataProvider.getPlayerName(Bukkit.getOfflinePlayer(args[1]).getUniqueId()).whenComplete((playerName, throwable) -> {

            if (playerName == null) {
                commandSender.sendMessage(onlineTimeTracker.getPrefix() + ChatColor.RED + languageFileManager.getPlayerNotFoundErrorMessage());
                return;
            }

            try {
                // Receives the whole args array. A CommandExecuteException's message is shown to
                // the sender in red.
                long time = timeCalculator.calculateTimeIntoSeconds(args);

                // A zero or negative total is rejected before anything is stored.
                if (!isTimeValid(time)) {
                    commandSender.sendMessage(onlineTimeTracker.getPrefix() + ChatColor.RED + languageFileManager.getNonValidTimeErrorMessage());
                    return;
                }

                // Resolved again from args[1], so it is the same UUID the name lookup used.
                UUID uuid = Bukkit.getOfflinePlayer(args[1]).getUniqueId();

                dataProvider.getPlayTime(uuid).whenComplete((timeInSeconds, playTimeThrowable) -> {

                    executeCommandAddTime(commandSender, onlineTimeTracker.getPrefix(), time, uuid, playerName, timeInSeconds, args);

                });

            } catch (CommandExecuteException e) {
                commandSender.sendMessage(onlineTimeTracker.getPrefix() + ChatColor.RED + e.getMessage());
            }

        });

    }

    private boolean isTimeValid(long time) {
        return time > 0;
    }

    /**
     * The new total is the stored seconds plus the added seconds, e.g. 3600 + 1800 = 5400. The
     * NumberFormatException caught here can only come from Integer.parseInt inside
     * generateReturnMessage. That runs after updatePlayerOnlineTime has already been called, so
     * the time is stored even when the reply is the not-an-integer error.
     */
    private void executeCommandAddTime(CommandSender commandSender, String pluginPrefix, long time, UUID uuid, String playerName, Integer timeInSeconds, String[] args) {
        try {

            dataProvider.updatePlayerOnlineTime(uuid, timeInSeconds + time);
            commandSender.sendMessage(generateReturnMessage(args, playerName));

        } catch (NumberFormatException e) {
            commandSender.sendMessage(pluginPrefix + ChatColor.RED + languageFileManager.getNotAnIntegerErrorMessage());
        }
    }

    /**
     * Joins the time parts into a list using separators and the language's unit words. For "1d 2h
     * 30m" the trace is: i=1 appends "1 day"; i=2 appends ", " then "2 hours"; i=3 appends " and "
     * then "30 minutes". A single part gets no separator. The result and the player name are the
     * two String.format arguments of the language message.
     */
    private String generateReturnMessage(String[] args, String playerName) {

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(onlineTimeTracker.getPrefix()).append(ChatColor.GRAY);
        String[] timeParts = Arrays.copyOfRange(args, 2, args.length);

        int i = 0;

        for (String timePart : timeParts) {
            // Lowercased, so "1H" is replaced like "1h".
            timePart = timePart.toLowerCase();

            // The number is everything before the last character. Only values above one take the
            // plural, so "1h" and "0h" both use the singular word. A non-numeric prefix throws
            // NumberFormatException.
            boolean isTimeGreaterThanOne = Integer.parseInt(timePart.substring(0, timePart.length() - 1)) > 1;

            if (++i == timeParts.length && i != 1) {
                stringBuilder.append(" and ");
            }

            if (i != 1 && i != timeParts.length) {
                stringBuilder.append(", ");
            }

            // A unit letter outside d, h, m and s matches no case, so that part adds nothing,
            // although its separator was already appended.
            switch (getLastCharacterFromString(timePart)) {

                case "d":
                    if (isTimeGreaterThanOne) {
                        // parseInt has already accepted everything before the suffix, so the unit
                        // letter is the only match that replace changes.
                        stringBuilder.append(timePart.replace("d", " " + languageFileManager.getDaysString()));
                    } else {
                        stringBuilder.append(timePart.replace("d", " " + languageFileManager.getDayString()));
                    }
                    break;

                case "h":
                    if (isTimeGreaterThanOne) {
                        stringBuilder.append(timePart.replace("h", " " + languageFileManager.getHoursString()));
                    } else {
                        stringBuilder.append(timePart.replace("h", " " + languageFileManager.getHourString()));
                    }
                    break;
                case "m":
                    if (isTimeGreaterThanOne) {
                        stringBuilder.append(timePart.replace("m", " " + languageFileManager.getMinutesString()));
                    } else {
                        stringBuilder.append(timePart.replace("m", " " + languageFileManager.getMinuteString()));
                    }
                    break;
                case "s":
                    if (isTimeGreaterThanOne) {
                        stringBuilder.append(timePart.replace("s", " " + languageFileManager.getSecondsString()));
                    } else {
                        stringBuilder.append(timePart.replace("s", " " + languageFileManager.getSecondString()));
                    }
                    break;
            }
        }

        // Resets colour and formatting after the list so the rest of the formatted message is
        // plain gray.
        stringBuilder.append(ChatColor.RESET).append(ChatColor.GRAY);
        return String.format(languageFileManager.getTimeAddedToPlayerInformationMessage(), stringBuilder.toString(), playerName);

    }

    private String getLastCharacterFromString(String string) {
        return string.substring(string.length() - 1).toLowerCase();
    }

}
