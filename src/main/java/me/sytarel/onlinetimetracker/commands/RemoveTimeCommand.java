package me.sytarel.onlinetimetracker.commands;

import java.util.Arrays;

import me.sytarel.onlinetimetracker.OnlineTimeTracker;
import me.sytarel.onlinetimetracker.calculator.TimeCalculator;
import me.sytarel.onlinetimetracker.data.DataProvider;
import me.sytarel.onlinetimetracker.exception.CommandExecuteException;
import me.sytarel.onlinetimetracker.language.LanguageFileManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

/**
 * The RemoveTimeCommand class handles the removal of time from a player's online time.
 */
public class RemoveTimeCommand {
    public final TimeCalculator timeCalculator;
    private final DataProvider dataProvider;
    private final OnlineTimeTracker onlineTimeTracker;
    private final LanguageFileManager languageFileManager;

    /**
     * Instantiates a new RemoveTimeCommand.
     *
     * @param onlineTimeTracker The instance of the OnlineTimeTracker plugin.
     */
    public RemoveTimeCommand(OnlineTimeTracker onlineTimeTracker) {
        this.onlineTimeTracker = onlineTimeTracker;
        dataProvider = onlineTimeTracker.getDataProvider();
        timeCalculator = onlineTimeTracker.getTimeCalculator();
        languageFileManager = onlineTimeTracker.getLanguageFileManager();
    }

    /**
     * Executes the remove time command.
     *
     * @param commandSender The command sender (player or console).
     * @param args          The command arguments.
     */
    public void executeRemoveTimeCommand(CommandSender commandSender, String[] args) {
        // Both helpers return true once they have already messaged the sender, so a true result
        // just stops the command.
        if (checkPermission(commandSender, onlineTimeTracker.getPrefix())) return;

        // Needs at least three arguments: args[1] is the player name and args[2] onward are the
        // time parts.
        if (validateArgs(commandSender, args, onlineTimeTracker.getPrefix())) return;

        handleRemoveTime(commandSender, args);
    }

    /**
     * Handles the removal of time from a player's online time.
     *
     * @param commandSender The command sender (player or console).
     * @param args          The command arguments.
     */
    private void handleRemoveTime(CommandSender commandSender, String[] args) {
        // Checks if the player is in the database.
        dataProvider.getPlayerName(Bukkit.getOfflinePlayer(args[1]).getUniqueId()).whenComplete((playerName, throwable) -> {
            // The name is resolved to a UUID and looked up in the stored data. A null name means
            // the player has no record, so no time is read or changed.
            if (playerName == null) {
                commandSender.sendMessage(
                        onlineTimeTracker.getPrefix() + ChatColor.RED + languageFileManager.getPlayerNotFoundErrorMessage()
                );
                return;
            }

            // Retrieve information required to execute the command.
            OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(args[1]);

            // Playtime is fetched only after the record check above succeeds. The name is resolved
            // again to get the same UUID.
            dataProvider.getPlayTime(offlinePlayer.getUniqueId()).whenComplete((timeInSeconds, playTimeThrowable) -> {
                try {
                    // Calculate the time to be removed from the player's online time.
                    long time = timeCalculator.calculateTimeIntoSeconds(args);

                    // Prevent changing the online time on negative values.
                    if (isTimeInvalid(time) || isGivenTimeNotSmallerThanPlaytime(time, timeInSeconds)) {
                        // Rejects a removal that is zero or negative, or that is at least the
                        // current playtime, so the stored total stays at least one second.
                        // Example: with a playtime of 7200, removing 7200 is rejected, and
                        // removing 3600 stores 3600.
                        commandSender.sendMessage(onlineTimeTracker.getPrefix() + languageFileManager.getNonValidTimeErrorMessage());
                        return;
                    }

                    // Execute removal of the specified time.
                    executeRemoveTime(commandSender, onlineTimeTracker.getPrefix(),
                            offlinePlayer, timeInSeconds - time, args);

                } catch (CommandExecuteException exception) {
                    // The exception's own message is shown to the sender in red, after the prefix.
                    commandSender.sendMessage(onlineTimeTracker.getPrefix() + ChatColor.RED + exception.getMessage());
                }
            });
        });
    }

    /**
     * Checks if the command sender lacks the necessary permission to execute the remove time command.
     *
     * @param commandSender The command sender (player or console).
     * @param pluginPrefix  The plugin prefix for messages.
     * @return true if the command sender has no permission, false otherwise.
     */
    private boolean checkPermission(CommandSender commandSender, String pluginPrefix) {
        if (!commandSender.hasPermission("onlinetimetracker.remove")) {
            commandSender.sendMessage(pluginPrefix + ChatColor.RED + languageFileManager.getNoPermissionErrorMessage());
            return true;
        }
        return false;
    }

    /**
     * Validates the command arguments to ensure they are sufficient.
     *
     * @param commandSender The command sender (player or console).
     * @param args          The command arguments.
     * @param pluginPrefix  The plugin prefix for messages.
     * @return true if the arguments are invalid, false otherwise.
     */
    private boolean validateArgs(CommandSender commandSender, String[] args, String pluginPrefix) {
        if (args.length <= 2) {
            commandSender.sendMessage(pluginPrefix + ChatColor.RED +
                    languageFileManager.getCommandIsMissingArgsErrorMessage());
            return true;
        }
        return false;
    }

    /**
     * Checks if the specified time is invalid.
     *
     * @param time The time to be validated.
     * @return true if the time is not valid, false otherwise.
     */
    private boolean isTimeInvalid(long time) {
        // Returns true when the time is invalid, meaning zero or negative.
        return time <= 0;
    }

    /**
     * Checks if the specified time is not smaller than the playtime.
     *
     * @param time         The time to be checked.
     * @param timeInSeconds The playtime in seconds.
     * @return true if the time is greater than or equal to the playtime, false otherwise.
     */
    private boolean isGivenTimeNotSmallerThanPlaytime(long time, long timeInSeconds) {
        // Returns true when the removal would use up the whole playtime or more. Equality counts,
        // so removing exactly all of it is refused.
        return time >= timeInSeconds;
    }

    /**
     * Executes the removal of time from a player's online time.
     *
     * @param commandSender    The command sender (player or console).
     * @param pluginPrefix     The plugin prefix for messages.
     * @param offlinePlayer    The offline player whose time is being removed.
     * @param newTime          The player's new online time in seconds.
     * @param args             The command arguments.
     */
    private void executeRemoveTime(CommandSender commandSender, String pluginPrefix,
                                   OfflinePlayer offlinePlayer, long newTime, String[] args) {
        // The value written is the new total, not the amount removed.
        dataProvider.updatePlayerOnlineTime(offlinePlayer.getUniqueId(), newTime).whenComplete((updateSuccess, throwable) -> {
            if (updateSuccess) {
                Bukkit.getLogger().info(updateSuccess.toString());
                commandSender.sendMessage(generateReturnMessage(args, offlinePlayer.getName()));
            } else {
                commandSender.sendMessage(pluginPrefix + languageFileManager.getFailedToExecuteErrorMessage());
            }
        });
    }

    /**
     * Generates the return message after the time removal is executed.
     *
     * @param args          The command arguments.
     * @param playerName    The name of the player whose time is being removed.
     * @return The return message addressing a successful execution of the remove time command.
     */
    private String generateReturnMessage(String[] args, String playerName) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(onlineTimeTracker.getPrefix()).append(ChatColor.GRAY);

        // Only the time parts are listed. They start at args[2], matching the minimum length
        // checked in validateArgs.
        String[] timeArguments = Arrays.copyOfRange(args, 2, args.length);
        int index = 0;

        for (String timeArgument : timeArguments) {
            // Lowercased, so "1H" is replaced like "1h".
            timeArgument = timeArgument.toLowerCase();
            // The number is everything before the final unit character. Only values above 1 take
            // the plural word, so 0 and 1 both use the singular.
            boolean isTimeGreaterThanOne = Integer.parseInt(timeArgument.substring(0, timeArgument.length() - 1)) > 1;
            // The last part gets " and " and the middle parts get ", ". For ["1h", "30m", "5s"]
            // this builds "1 hour, 30 minutes and 5 seconds". A single part gets no separator.
            if (++index == timeArguments.length && index != 1) {
                stringBuilder.append(" and ");
            }
            if (index != 1 && index != timeArguments.length) {
                stringBuilder.append(", ");
            }

            // The unit is matched in lowercase. An argument ending in any other character adds
            // nothing, though its separator is still appended.
            switch (getLastCharacterFromString(timeArgument)) {
                // Consider seconds.
                case "s" ->
                        stringBuilder.append(isTimeGreaterThanOne ?
                                timeArgument.replace("s", " " + languageFileManager.getSecondsString())
                                : timeArgument.replace("s", " " + languageFileManager.getSecondString()));
                // Consider minutes.
                case "m" ->
                        stringBuilder.append(isTimeGreaterThanOne ?
                                timeArgument.replace("m", " " + languageFileManager.getMinutesString())
                                : timeArgument.replace("m", " " + languageFileManager.getMinuteString()));
                // Consider hours.
                case "h" ->
                        stringBuilder.append(isTimeGreaterThanOne ?
                                timeArgument.replace("h", " " + languageFileManager.getHoursString())
                                : timeArgument.replace("h", " " + languageFileManager.getHourString()));
                // Consider days.
                case "d" ->
                        stringBuilder.append(isTimeGreaterThanOne ?
                                timeArgument.replace("d", " " + languageFileManager.getDaysString())
                                : timeArgument.replace("d", " " + languageFileManager.getDayString()));
            }
        }

        // The language message takes the built time list as its first %s and the player name as
        // its second.
        stringBuilder.append(ChatColor.RESET).append(ChatColor.GRAY);

        // Return the formatted message.
        return String.format(languageFileManager.getTimeRemovedFromPlayerInformationMessage(),
                stringBuilder.toString(), playerName);
    }

    /**
     * Extracts the last character from the given string.
     *
     * @param string The string to extract the last character from.
     * @return The last character of the string in lowercase.
     */
    private String getLastCharacterFromString(String string) {
        // Only the final character is taken as the unit. Lowercasing it makes "H" and "h" select
        // the same case.
        return string.substring(string.length() - 1).toLowerCase();
    }
}
