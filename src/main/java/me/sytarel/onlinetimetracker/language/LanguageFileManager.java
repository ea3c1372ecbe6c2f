/*
 * Loads the plugin's user-facing texts from a YAML language file in the "languages" subfolder of
 * the plugin data folder and keeps each text in a field for the rest of the plugin to read. The
 * file name comes from the plugin configuration. For four built-in names, the matching
 * per-language manager is called before the file is loaded. Loading runs in fixed steps: read
 * every key into its field, then replace any missing key with a hard-coded English default and log
 * the path. The getters only return these fields, so they are meaningful only after
 * setupPluginLanguageFile has run.
 */
package me.sytarel.onlinetimetracker.language;

import java.io.File;

import me.sytarel.onlinetimetracker.OnlineTimeTracker;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Each field below is overwritten on every setupPluginLanguageFile call, so calling it again
 * reloads all texts from the currently configured file.
 */
public class LanguageFileManager {

    /**
     * Plugin reference used for the data folder, the logger and the configured language name; it
     * is also passed to each per-language manager.
     */
    private final OnlineTimeTracker onlineTimeTracker;
    /**
     * Set only through setLanguageFile, which checkIfLanguageFileNameIsDefaultLanguageFile calls
     * in every branch; it stays null until that method has run.
     */
    private File languageFile;
    /**
     * Parsed contents of languageFile, replaced as a whole on each load; every getAll... method
     * reads from it, so it must be set before them.
     */
    private FileConfiguration languageFileConfiguration;
    /**
     * The four per-language managers are built once in the constructor and reused on every reload;
     * only the one whose name matches the configured file is called.
     */
    private final EnglishLanguageFileManager englishLanguageFileManager;
    private final GermanLanguageFileManager germanLanguageFileManager;
    private final FrenchLanguageFileManager frenchLanguageFileManager;
    private final RussianLanguageFileManager russianLanguageFileManager;

    // Error
    private String noDataSavedErrorMessage;
    private String playerNotFoundErrorMessage;
    private String nonValidTimeErrorMessage;
    private String failedToExecuteErrorMessage;
    private String notAnIntegerErrorMessage;
    private String commandIsMissingArgsErrorMessage;
    private String noPermissionErrorMessage;
    private String noTopPlayers;

    // Information
    private String storedDataClearedInformationMessage;
    private String timeAddedToPlayerInformationMessage;
    private String timeRemovedFromPlayerInformationMessage;

    // Command
    private String checkCommandHelpMessage;
    private String checkOthersCommandHelpMessage;
    private String topCommandHelpMessage;
    private String addTimeCommandHelpMessage;
    private String removeTimeCommandHelpMessage;
    private String clearCommandHelpMessage;
    private String reloadCommandHelpMessage;

    // Warning
    private String NoUndoWarningMessage;

    // Strings
    private String Joined;
    private String Playtime;
    private String Name;
    private String Statistic;
    private String HelpPage;
    private String Player;
    private String Time;
    private String Days;
    private String Day;
    private String Hours;
    private String Hour;
    private String Minutes;
    private String Minute;
    private String Seconds;
    private String Second;

    /**
     * Raw configured value, kept in its original case; only the switch uses the lower-cased copy,
     * so the default branch keeps the user's spelling.
     */
    String languageFileName;


    /**
     * Creates the per-language managers, but loads no texts; until setupPluginLanguageFile runs,
     * every getter returns null.
     */
    public LanguageFileManager(OnlineTimeTracker onlineTimeTracker) {
        this.onlineTimeTracker = onlineTimeTracker;
        englishLanguageFileManager = new EnglishLanguageFileManager(onlineTimeTracker);
        germanLanguageFileManager = new GermanLanguageFileManager(onlineTimeTracker);
        frenchLanguageFileManager = new FrenchLanguageFileManager(onlineTimeTracker);
        russianLanguageFileManager = new RussianLanguageFileManager(onlineTimeTracker);
    }


    /**
     * Order matters: the folder must exist before a built-in file can be written into it, the file
     * must be chosen before it is parsed, and all keys are read before any fallback is applied so
     * each null check sees the file's real value.
     */
    public void setupPluginLanguageFile() {
        File languagesFolder = new File(this.onlineTimeTracker.getDataFolder(), "languages");

        // The folder is created only when missing, so an existing folder and the files in it are
        // left as they are.
        if (!doFolderExists(languagesFolder)) {
            createLanguagesFolder(languagesFolder);
        }

        checkIfLanguageFileNameIsDefaultLanguageFile();
        // For a custom name whose file is absent, Bukkit's loadConfiguration yields a
        // configuration with no keys, so every getString below returns null and every fallback is
        // used.
        setLanguageFileConfiguration(getLanguageFile());

        getAllErrorMessagesFromLanguageFile();
        getAllHelpMessagesFromLanguageFile();
        getAllInformationMessagesFromLanguageFile();
        getAllStringsFromLanguageFile();
        getAllWarningMessagesFromLanguageFile();

        // After these five checks no text field is null, which is what lets the getters be used
        // without null checks.
        checkIfErrorMessagesAreEmpty();
        checkIfHelpMessagesAreEmpty();
        checkIfInformationMessagesAreEmpty();
        checkIfStringsAreEmpty();
        checkIfWarningMessagesAreEmpty();
    }


    /**
     * mkdir creates only the last path element, so the plugin data folder must already exist; on
     * failure nothing is logged and the later file steps run anyway.
     */
    private void createLanguagesFolder(File languageFolder) {
        if (languageFolder.mkdir()) {
            this.onlineTimeTracker.getLogger().info("Created folder for the language files.");
        }

    }


    /**
     * Returns true for any existing entry at the path, whatever its kind.
     */
    public boolean doFolderExists(File file) {
        return file.exists();
    }


    /**
     * Only builds the File object; nothing is created or read on disk here.
     */
    public void setLanguageFile(String languageFileName) {
        // The name is appended to the data folder path without checks. For example, "custom.yml"
        // resolves to <dataFolder>/languages/custom.yml.
        this.languageFile = new File(this.onlineTimeTracker.getDataFolder().getAbsolutePath() + "/languages/" + languageFileName);
    }


    public File getLanguageFile() {
        return this.languageFile;
    }


    /**
     * Parses the whole file again on every call; the previously loaded configuration is dropped.
     */
    public void setLanguageFileConfiguration(File file) {
        this.languageFileConfiguration = YamlConfiguration.loadConfiguration(file);
    }


    /**
     * Picks the language file from the configured name. The match ignores case:
     * "Language_German.YML" lower-cases to "language_german.yml", so it selects the German file
     * and calls the German manager's create method. Any other name, such as "mine.yml", falls to
     * the default branch, which uses the name unchanged and creates no file.
     */
    public void checkIfLanguageFileNameIsDefaultLanguageFile() {
        // The configured value must not be null, because toLowerCase below would throw a
        // NullPointerException.
        languageFileName = this.onlineTimeTracker.getPluginConfiguration().getPluginLanguage();
        switch (languageFileName.toLowerCase()) {
            // Each built-in branch passes the lower-case literal rather than the configured
            // spelling, so the path always uses the canonical file name.
            case "language_english.yml" -> {
                setLanguageFile("language_english.yml");
                this.englishLanguageFileManager.createEnglishLanguageFileIfDoesNotExists();
            }
            case "language_german.yml" -> {
                setLanguageFile("language_german.yml");
                this.germanLanguageFileManager.createGermanLanguageFileIfDoesNotExists();
            }
            case "language_french.yml" -> {
                setLanguageFile("language_french.yml");
                this.frenchLanguageFileManager.createFrenchLanguageFileIfDoesNotExists();
            }
            case "language_russian.yml" -> {
                setLanguageFile("language_russian.yml");
                this.russianLanguageFileManager.createRussianLanguageFileIfDoesNotExists();
            }
            // No file is created for a custom name, so a misspelled or missing custom file leads
            // to the English fallbacks and one log line per key.
            default -> setLanguageFile(this.languageFileName);
        }
    }


    /**
     * getString returns null only when the key is absent; a key present with an empty string is
     * kept as an empty message and is not replaced later.
     */
    private void getAllInformationMessagesFromLanguageFile() {
        this.storedDataClearedInformationMessage = this.languageFileConfiguration.getString("information_messages.StoredDataCleared");
        this.timeAddedToPlayerInformationMessage = this.languageFileConfiguration.getString("information_messages.TimeAddedToPlayer");
        this.timeRemovedFromPlayerInformationMessage = this.languageFileConfiguration.getString("information_messages.TimeRemovedFromPlayer");
    }


    /**
     * All eight keys sit under the "error_messages" section; each field here is paired with one
     * null check in checkIfErrorMessagesAreEmpty.
     */
    private void getAllErrorMessagesFromLanguageFile() {
        this.notAnIntegerErrorMessage = this.languageFileConfiguration.getString("error_messages.NotAnInteger");
        this.commandIsMissingArgsErrorMessage = this.languageFileConfiguration.getString("error_messages.CommandIsMissingArgs");
        this.playerNotFoundErrorMessage = this.languageFileConfiguration.getString("error_messages.PlayerNotFound");
        this.failedToExecuteErrorMessage = this.languageFileConfiguration.getString("error_messages.FailedToExecute");
        this.nonValidTimeErrorMessage = this.languageFileConfiguration.getString("error_messages.NonValidTime");
        this.noPermissionErrorMessage = this.languageFileConfiguration.getString("error_messages.NoPermissionError");
        this.noDataSavedErrorMessage = this.languageFileConfiguration.getString("error_messages.NoDataSavedError");
        // This key has no "ErrorMessage" suffix in its field name but is checked and defaulted
        // like the other error texts.
        this.noTopPlayers = this.languageFileConfiguration.getString("error_messages.NoTopPlayers");
    }


    /**
     * Public, but it reads languageFileConfiguration, so calling it before
     * setLanguageFileConfiguration would throw a NullPointerException. A lone call also skips the
     * null fallbacks, so missing keys would leave null fields.
     */
    public void getAllHelpMessagesFromLanguageFile() {
        this.checkCommandHelpMessage = this.languageFileConfiguration.getString("help_messages.CheckCommand");
        this.checkOthersCommandHelpMessage = this.languageFileConfiguration.getString("help_messages.CheckOthersCommand");
        this.topCommandHelpMessage = this.languageFileConfiguration.getString("help_messages.TopCommand");
        this.addTimeCommandHelpMessage = this.languageFileConfiguration.getString("help_messages.AddTimeCommand");
        this.removeTimeCommandHelpMessage = this.languageFileConfiguration.getString("help_messages.RemoveTimeCommand");
        this.clearCommandHelpMessage = this.languageFileConfiguration.getString("help_messages.ClearCommand");
        this.reloadCommandHelpMessage = this.languageFileConfiguration.getString("help_messages.Reload");
    }


    /**
     * The section name read here must match the one logged in checkIfWarningMessagesAreEmpty,
     * since both name the same key.
     */
    public void getAllWarningMessagesFromLanguageFile() {
        this.NoUndoWarningMessage = this.languageFileConfiguration.getString("warning_messeages.NoUndo");
    }


    /**
     * These keys are at the root of the file, not inside a section, so the paths are the bare
     * names.
     */
    public void getAllStringsFromLanguageFile() {
        this.Joined = this.languageFileConfiguration.getString("Joined");
        this.Playtime = this.languageFileConfiguration.getString("Playtime");
        this.HelpPage = this.languageFileConfiguration.getString("HelpPage");
        this.Name = this.languageFileConfiguration.getString("Name");
        this.Statistic = this.languageFileConfiguration.getString("Statistic");
        this.Player = this.languageFileConfiguration.getString("Player");
        this.Time = this.languageFileConfiguration.getString("Time");
        this.Days = this.languageFileConfiguration.getString("Days");
        this.Hours = this.languageFileConfiguration.getString("Hours");
        this.Minutes = this.languageFileConfiguration.getString("Minutes");
        this.Seconds = this.languageFileConfiguration.getString("Seconds");
        this.Day = this.languageFileConfiguration.getString("Day");
        this.Hour = this.languageFileConfiguration.getString("Hour");
        this.Minute = this.languageFileConfiguration.getString("Minute");
        this.Second = this.languageFileConfiguration.getString("Second");
    }


    /**
     * Each check replaces only a null value with an English default and logs the missing path at
     * info level; a value found in the file is never changed.
     */
    private void checkIfErrorMessagesAreEmpty() {
        if (this.noDataSavedErrorMessage == null) {
            this.noDataSavedErrorMessage = "No data has been saved for this player";
            this.onlineTimeTracker.getLogger().info("Path `error_messages.NoDataSavedError` is empty in your language file.");
        }

        if (this.playerNotFoundErrorMessage == null) {
            this.playerNotFoundErrorMessage = "The specified player could not be found.";
            this.onlineTimeTracker.getLogger().info("Path `error_messages.PlayerNotFound` is empty in your language file.");
        }

        if (this.nonValidTimeErrorMessage == null) {
            this.nonValidTimeErrorMessage = "The specified time is greater than the playing time of this player or is null.";
            this.onlineTimeTracker.getLogger().info("Path `error_messages.NonValidTime` is empty in your language file.");
        }

        if (this.failedToExecuteErrorMessage == null) {
            this.failedToExecuteErrorMessage = "An error occurred while executing the command.";
            this.onlineTimeTracker.getLogger().info("Path `error_messages.FailedToExecute` is empty in your language file.");
        }

        if (this.notAnIntegerErrorMessage == null) {
            this.notAnIntegerErrorMessage = "Please enter a number that is greater than 0.";
            this.onlineTimeTracker.getLogger().info("Path `error_messages.NotAnInteger` is empty in your language file.");
        }

        if (this.commandIsMissingArgsErrorMessage == null) {
            this.commandIsMissingArgsErrorMessage = "This command is not complete.";
            this.onlineTimeTracker.getLogger().info("Path `error_messages.CommandIsMissingArgs` is empty in your language file.");
        }

        if (this.noPermissionErrorMessage == null) {
            this.noPermissionErrorMessage = "You do not have the permission to do this.";
            this.onlineTimeTracker.getLogger().info("Path `error_messages.NoPermissionError` is empty in your language file.");
        }

        // The log message names the same path that getAllErrorMessagesFromLanguageFile reads, so
        // the log points the user to the exact key to add.
        if (this.noTopPlayers == null) {
            this.noTopPlayers = "here are no players in the Top10 List.";
            this.onlineTimeTracker.getLogger().info("Path `error_messages.NoTopPlayers` is empty in your language file.");
        }
    }


    /**
     * The defaults carry %s placeholders: one in the cleared message and two in each of the added
     * and removed messages. A text supplied in the file should keep the same number of
     * placeholders as the matching default.
     */
    private void checkIfInformationMessagesAreEmpty() {
        if (this.storedDataClearedInformationMessage == null) {
            this.storedDataClearedInformationMessage = "The stored data from player %s has been successfully deleted.";
            this.onlineTimeTracker.getLogger().info("Path `information_messages.StoredDataCleared` is empty in your language file.");
        }

        if (this.timeAddedToPlayerInformationMessage == null) {
            this.timeAddedToPlayerInformationMessage = "%s were added to the player %s.";
            this.onlineTimeTracker.getLogger().info("Path `information_messages.TimeAddedToPlayer` is empty in your language file.");
        }

        if (this.timeRemovedFromPlayerInformationMessage == null) {
            this.timeRemovedFromPlayerInformationMessage = "%s were taken from the player %s.";
            this.onlineTimeTracker.getLogger().info("Path `information_messages.TimeRemovedFromPlayer` is empty in your language file.");
        }
    }


    /**
     * The reload help text is read from the key "help_messages.Reload", not "ReloadCommand"; the
     * logged path matches that key.
     */
    private void checkIfHelpMessagesAreEmpty() {
        if (this.checkCommandHelpMessage == null) {
            this.checkCommandHelpMessage = "Shows you your playing time.";
            this.onlineTimeTracker.getLogger().info("Path `help_messages.CheckCommand` is empty in your language file.");
        }

        if (this.checkOthersCommandHelpMessage == null) {
            this.checkOthersCommandHelpMessage = "Check the online time of the player.";
            this.onlineTimeTracker.getLogger().info("Path `help_messages.CheckOthersCommand` is empty in your language file.");
        }

        if (this.topCommandHelpMessage == null) {
            this.topCommandHelpMessage = "Check out the online time of the top 10 players.";
            this.onlineTimeTracker.getLogger().info("Path `help_messages.TopCommand` is empty in your language file.");
        }

        if (this.addTimeCommandHelpMessage == null) {
            this.addTimeCommandHelpMessage = "Adds the specified time to the player.";
            this.onlineTimeTracker.getLogger().info("Path `help_messages.AddTimeCommand` is empty in your language file.");
        }

        if (this.removeTimeCommandHelpMessage == null) {
            this.removeTimeCommandHelpMessage = "Removes the specified time from the player.";
            this.onlineTimeTracker.getLogger().info("Path `help_messages.RemoveTimeCommand` is empty in your language file.");
        }

        if (this.clearCommandHelpMessage == null) {
            this.clearCommandHelpMessage = "Removes the stored data from the specified player.";
            this.onlineTimeTracker.getLogger().info("Path `help_messages.ClearCommand` is empty in your language file.");
        }

        if (this.reloadCommandHelpMessage == null) {
            this.reloadCommandHelpMessage = "Reloads the config.";
            this.onlineTimeTracker.getLogger().info("Path `help_messages.Reload` is empty in your language file.");
        }
    }


    /**
     * Only one warning text exists, so this check covers the whole warning section.
     */
    private void checkIfWarningMessagesAreEmpty() {
        if (this.NoUndoWarningMessage == null) {
            this.NoUndoWarningMessage = "Attention: This cannot be undone!";
            this.onlineTimeTracker.getLogger().info("Path `warning_messeages.NoUndo` is empty in your language file.");
        }
    }


    /**
     * Root-level strings get fallbacks one at a time, so a file that lacks only some of them mixes
     * translated and English words in the same output.
     */
    private void checkIfStringsAreEmpty() {
        if (this.Joined == null) {
            this.Joined = "Joined at:";
            this.onlineTimeTracker.getLogger().info("Path `Joined` is empty in your language file.");
        }

        if (this.Playtime == null) {
            this.Playtime = "Playtime";
            this.onlineTimeTracker.getLogger().info("Path `Playtime` is empty in your language file.");
        }

        if (this.HelpPage == null) {
            this.HelpPage = "Help Page";
            this.onlineTimeTracker.getLogger().info("Path `HelpPage` is empty in your language file.");
        }

        if (this.Name == null) {
            this.Name = "Name";
            this.onlineTimeTracker.getLogger().info("Path `Name` is empty in your language file.");
        }

        if (this.Statistic == null) {
            this.Statistic = "Statstic";
            this.onlineTimeTracker.getLogger().info("Path `Statistic` is empty in your language file.");
        }

        if (this.Days == null) {
            this.Days = "Days";
            this.onlineTimeTracker.getLogger().info("Path `Days` is empty in your language file.");
        }

        if (this.Hours == null) {
            this.Hours = "Hours";
            this.onlineTimeTracker.getLogger().info("Path `Hours` is empty in your language file.");
        }

        if (this.Minutes == null) {
            this.Minutes = "Minutes";
            this.onlineTimeTracker.getLogger().info("Path `Minutes` is empty in your language file.");
        }

        if (this.Seconds == null) {
            this.Seconds = "Seconds";
            this.onlineTimeTracker.getLogger().info("Path `Seconds` is empty in your language file.");
        }

        if (this.Player == null) {
            this.Player = "Player";
            this.onlineTimeTracker.getLogger().info("Path `Player` is empty in your language file.");
        }

        if (this.Time == null) {
            this.Time = "Time";
            this.onlineTimeTracker.getLogger().info("Path `Time` is empty in your language file.");
        }

        if (this.Day == null) {
            this.Day = "Day";
            this.onlineTimeTracker.getLogger().info("Path `Day` is empty in your language file.");
        }

        if (this.Minute == null) {
            this.Minute = "Minute";
            this.onlineTimeTracker.getLogger().info("Path `Minute` is empty in your language file.");
        }

        if (this.Hour == null) {
            this.Hour = "Hour";
            this.onlineTimeTracker.getLogger().info("Path `Hour` is empty in your language file.");
        }

        if (this.Second == null) {
            this.Second = "Second";
            this.onlineTimeTracker.getLogger().info("Path `Second` is empty in your language file.");
        }
    }


    /**
     * Singular form; the file provides separate singular and plural keys, such as "Day" and
     * "Days".
     */
    public String getDayString() {
        return this.Day;
    }


    public String getMinuteString() {
        return this.Minute;
    }


    public String getHourString() {
        return this.Hour;
    }


    // Information
    public String getStoredDataClearedInformationMessage() {
        // After setupPluginLanguageFile this is never null, because the information checks fill
        // every missing value.
        return this.storedDataClearedInformationMessage;
    }


    public String getTimeAddedToPlayerInformationMessage() {
        return this.timeAddedToPlayerInformationMessage;
    }


    public String getTimeRemovedFromPlayerInformationMessage() {
        return this.timeRemovedFromPlayerInformationMessage;
    }


    // Error

    public String getNoDataSavedErrorMessage() {
        return this.noDataSavedErrorMessage;
    }


    public String getNotAnIntegerErrorMessage() {
        return this.notAnIntegerErrorMessage;
    }


    public String getCommandIsMissingArgsErrorMessage() {
        return this.commandIsMissingArgsErrorMessage;
    }


    public String getPlayerNotFoundErrorMessage() {
        return this.playerNotFoundErrorMessage;
    }


    public String getFailedToExecuteErrorMessage() {
        return this.failedToExecuteErrorMessage;
    }


    public String getNonValidTimeErrorMessage() {
        return this.nonValidTimeErrorMessage;
    }


    public String getNoPermissionErrorMessage() {
        return this.noPermissionErrorMessage;
    }


    /**
     * Returns the text shown when no top players are available; its field is filled by the
     * error-message fallback like the other error texts.
     */
    public String getNoTopPlayers() {
        return this.noTopPlayers;
    }


    // Command / Help
    public String getCheckCommandHelpMessage() {
        return this.checkCommandHelpMessage;
    }


    public String getCheckOthersCommandHelpMessage() {
        return this.checkOthersCommandHelpMessage;
    }


    public String getTopCommandHelpMessage() {
        return this.topCommandHelpMessage;
    }


    public String getAddTimeCommandHelpMessage() {
        return this.addTimeCommandHelpMessage;
    }


    public String getRemoveTimeCommandHelpMessage() {
        return this.removeTimeCommandHelpMessage;
    }


    public String getClearCommandHelpMessage() {
        return this.clearCommandHelpMessage;
    }


    public String getReloadCommandHelpMessage() {
        return this.reloadCommandHelpMessage;
    }


    // Warning

    public String getNoUndoWarningMessage() {
        // The only getter for the warning section; the text is never null once setup has run.
        return this.NoUndoWarningMessage;
    }


    // Strings
    public String getName() {
        return this.Name;
    }


    public String getStatistic() {
        return this.Statistic;
    }


    public String getHelpPage() {
        return this.HelpPage;
    }


    public String getDaysString() {
        return this.Days;
    }


    public String getHoursString() {
        return this.Hours;
    }


    public String getMinutesString() {
        return this.Minutes;
    }


    public String getSecondsString() {
        return this.Seconds;
    }


    public String getSecondString() {
        return this.Second;
    }


    public String getPlayer() {
        return this.Player;
    }


    public String getTime() {
        return this.Time;
    }


    /**
     * Returns the root-level "Joined" text, or its English default if that key is missing.
     */
    public String getJoinedMessage() {
        return this.Joined;
    }


    /**
     * Returns the root-level "Playtime" text; like every getter here it returns null if called
     * before setupPluginLanguageFile.
     */
    public String getPlaytimeMessage() {
        return this.Playtime;
    }

}
