/*
 * Creates a default English message file in the plugin's data folder the first time it is missing,
 * and leaves any existing copy untouched. The owning plugin supplies the data folder. The single
 * creation method builds the path, loads it as YAML, fills in every message key only when the file
 * is absent, and then saves it. Keys already present on disk are never overwritten or added to by
 * this code.
 */
package me.sytarel.onlinetimetracker.language;

import java.io.File;
import java.io.IOException;

import me.sytarel.onlinetimetracker.OnlineTimeTracker;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class EnglishLanguageFileManager {
    /**
     * The owning plugin. Only its data folder is read, and it is read again on each call rather
     * than being cached here.
     */
    private final OnlineTimeTracker onlineTimeTracker;

    public EnglishLanguageFileManager(OnlineTimeTracker onlineTimeTracker) {
        this.onlineTimeTracker = onlineTimeTracker;
    }

    /**
     * Safe to call again after a successful save, because the existence check then fails and the
     * method does nothing. Edits made to the file by hand therefore survive repeated calls.
     */
    public void createEnglishLanguageFileIfDoesNotExists() {
        // Built from the absolute data folder plus a fixed relative part, giving
        // <dataFolder>/languages/language_english.yml. The file name keeps it apart from the
        // French and German files in the same folder.
        File languageFile = new File(onlineTimeTracker.getDataFolder().getAbsolutePath() + "/languages/language_english.yml");
        // The file is loaded before the existence check, so when the file is missing the
        // configuration starts out empty and the defaults below are its only contents.
        FileConfiguration languageFileConfiguration = YamlConfiguration.loadConfiguration(languageFile);
        if(!languageFile.exists()) {
            // Dotted keys are Bukkit section paths, so this is stored as NotAnInteger nested under
            // an error_messages section in the YAML. The same key set is written by the French and
            // German managers.
            languageFileConfiguration.set("error_messages.NotAnInteger", "Please enter a number that is greater than 0.");
            languageFileConfiguration.set("error_messages.CommandIsMissingArgs", "This command is not complete.");
            languageFileConfiguration.set("error_messages.PlayerNotFound", "The specified player could not be found.");
            languageFileConfiguration.set("error_messages.FailedToExecute", "An error occurred while executing the command.");
            languageFileConfiguration.set("error_messages.NonValidTime", "The specified time is greater than the playing time of this player or is null.");
            languageFileConfiguration.set("error_messages.NoConnectionToDatabase", "Could not connect to the database.");
            languageFileConfiguration.set("error_messages.NoPermissionError", "You do not have the permission to do this.");
            languageFileConfiguration.set("error_messages.NoDataSavedError", "No data has been saved for this player.");
            languageFileConfiguration.set("error_messages.NoTopPlayers", "There are no players in the Top10 List.");

            // These templates keep %s placeholders for later formatting. In TimeAddedToPlayer and
            // TimeRemovedFromPlayer the first slot holds the time text and the second holds the
            // player name, so arguments must be supplied in that order.
            languageFileConfiguration.set("information_messages.StoredDataCleared", "The stored data from player %s has been successfully deleted.");
            languageFileConfiguration.set("information_messages.TimeAddedToPlayer", "%s were added to the player %s.");
            languageFileConfiguration.set("information_messages.TimeRemovedFromPlayer", "%s were taken from the player %s.");

            languageFileConfiguration.set("help_messages.CheckCommand", "Shows you your playing time.");
            languageFileConfiguration.set("help_messages.CheckOthersCommand", "Check the online time of the player.");
            languageFileConfiguration.set("help_messages.TopCommand", "Check out the online time of the top 10 players.");
            languageFileConfiguration.set("help_messages.AddTimeCommand", "Adds the specified time to the player.");
            languageFileConfiguration.set("help_messages.RemoveTimeCommand", "Removes the specified time from the player.");
            languageFileConfiguration.set("help_messages.ClearCommand", "Removes the stored data from the specified player.");
            languageFileConfiguration.set("help_messages.Reload", "The configuration has been reloaded.");

            // Stored under the section warning_messeages exactly as spelled, which is the same
            // path the French and German files use.
            languageFileConfiguration.set("warning_messeages.NoUndo", "Attention: This cannot be undone!");

            // Labels and time-unit words sit at the top level, not inside a section. Singular and
            // plural units are separate keys, such as Day and Days, so the code that reads them
            // picks the form.
            languageFileConfiguration.set("Joined", "Joined at");
            languageFileConfiguration.set("Playtime", "Playtime");
            languageFileConfiguration.set("Name", "Name");
            languageFileConfiguration.set("Statistic", "Statistic");
            languageFileConfiguration.set("HelpPage", "Help Page");
            languageFileConfiguration.set("Player", "Player");
            languageFileConfiguration.set("Time", "Time");
            languageFileConfiguration.set("Days", "Days");
            languageFileConfiguration.set("Day", "Day");
            languageFileConfiguration.set("Hours", "Hours");
            languageFileConfiguration.set("Hour", "Hour");
            languageFileConfiguration.set("Minutes", "Minutes");
            languageFileConfiguration.set("Minute", "Minute");
            languageFileConfiguration.set("Seconds", "Seconds");
            languageFileConfiguration.set("Second", "Second");

            // Writes the whole in-memory configuration at once. Nothing exists on disk until this
            // call succeeds.
            try {
                languageFileConfiguration.save(languageFile);
            } catch (IOException e) {
                // A failed save is only printed, not rethrown, so the method returns normally and
                // the caller cannot tell it failed. Because no file then exists, the next call
                // tries to create it again.
                e.printStackTrace();
            }
        }
    }
}
