/*
 * Builds the stats message one player sees about another: the name, the play time, and, for
 * holders of onlinetimetracker.seeothersdate, the first-join date. The
 * onlinetimetracker.check.others permission is checked first. Play time is fetched asynchronously
 * through DataProvider, and all lines are assembled and sent inside its completion callback.
 * addPlaytime and addPlaytimeMessageLine have package visibility, so other classes in this package
 * can produce the same wording.
 */
package me.sytarel.onlinetimetracker.commands;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import me.sytarel.onlinetimetracker.OnlineTimeTracker;
import me.sytarel.onlinetimetracker.data.DataProvider;
import me.sytarel.onlinetimetracker.language.LanguageFileManager;
import me.sytarel.onlinetimetracker.utils.PluginConfiguration;
import me.sytarel.onlinetimetracker.utils.TimeConverter;
import me.sytarel.onlinetimetracker.utils.TimeManager;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class CheckOthersCommand {

    private final PluginConfiguration pluginConfiguration;
    private final TimeManager timeManager;
    private final DataProvider dataProvider;
    private final OnlineTimeTracker onlineTimeTracker;
    private final LanguageFileManager languageFileManager;

    public CheckOthersCommand(OnlineTimeTracker onlineTimeTracker) {
        this.pluginConfiguration = onlineTimeTracker.getPluginConfiguration();
        this.timeManager = onlineTimeTracker.getTimeManager();
        this.dataProvider = onlineTimeTracker.getDataProvider();
        this.onlineTimeTracker = onlineTimeTracker;
        this.languageFileManager = onlineTimeTracker.getLanguageFileManager();

    }

    /**
     * checkPermission returns true when access is denied, after it has already sent the error.
     */
    public void checkOther(Player player, OfflinePlayer offlinePlayer) {

        if (checkPermission(player)) {
            return;
        }

        UUID uuid = offlinePlayer.getUniqueId();
        // Bukkit's getFirstPlayed returns 0 for a player who never joined, so the epoch is shown
        // in that case.
        Date joined = new Date(offlinePlayer.getFirstPlayed());
        // Formats as day.month.year hour:minute in the server's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm");
        StringBuilder stringBuilder = new StringBuilder();

        dataProvider.getPlayTime(uuid).whenComplete((timeInSeconds, throwable) -> {

            // The name line ends with "\n" and the joined line starts with one, so the message
            // spans two or three lines.
            addNameMessageLine(offlinePlayer, stringBuilder);
            addPlaytimeMessageLine(stringBuilder, timeInSeconds);

            if (player.hasPermission("onlinetimetracker.seeothersdate")) {
                addJoinedMessageLine(joined, simpleDateFormat, stringBuilder);
            }

            player.sendMessage(stringBuilder.toString());

        });

    }

    private void addJoinedMessageLine(Date joined, SimpleDateFormat simpleDateFormat, StringBuilder stringBuilder) {
        stringBuilder.append("\n").append(onlineTimeTracker.getPrefix()).append(ChatColor.GOLD).append(languageFileManager.getJoinedMessage()).append(ChatColor.RESET).append(ChatColor.BOLD).append(" ").append(simpleDateFormat.format(joined));
    }

    void addPlaytimeMessageLine(StringBuilder stringBuilder, int timeInSeconds) {
        stringBuilder.append(onlineTimeTracker.getPrefix()).append(ChatColor.GOLD).append(languageFileManager.getPlaytimeMessage()).append(":").append(ChatColor.RESET).append(ChatColor.BOLD).append(" ");
        addPlaytime(stringBuilder, timeInSeconds);
    }

    /**
     * Days, hours and minutes, as the play-time line and the top list show them.
     */
    void addPlaytime(StringBuilder stringBuilder, int timeInSeconds) {
        // Each value comes from TimeConverter and is always followed by the plural unit word, even
        // when it is one.
        stringBuilder.append(TimeConverter.secondsToDays(timeInSeconds)).append(" ").append(languageFileManager.getDaysString()).append(" ").append(TimeConverter.secondsToHours(timeInSeconds)).append(" ").append(languageFileManager.getHoursString()).append(" ").append(TimeConverter.secondsToMinutes(timeInSeconds)).append(" ").append(languageFileManager.getMinutesString());
    }

    private void addNameMessageLine(OfflinePlayer offlinePlayer, StringBuilder stringBuilder) {
        stringBuilder.append(onlineTimeTracker.getPrefix()).append(ChatColor.GOLD).append(languageFileManager.getName()).append(":").append(ChatColor.RESET).append(ChatColor.BOLD).append(" ").append(offlinePlayer.getName()).append("\n");
    }

    /**
     * Returns true when access is denied, so the caller returns early.
     */
    private boolean checkPermission(Player player) {
        if (!player.hasPermission("onlinetimetracker.check.others")) {
            player.sendMessage(onlineTimeTracker.getPrefix() + ChatColor.RED + languageFileManager.getNoPermissionErrorMessage());
            return true;
        }
        return false;
    }
}
