/*
 * Generates the German language file with default texts when it is not yet present in the plugin's
 * languages folder. It follows the same steps as the English and French managers: the plugin gives
 * the data folder, the path is resolved, the YAML is loaded, defaults are set only if the file is
 * missing, and everything is saved in one write. Because the existence check guards all writes, a
 * file already on disk is neither overwritten nor completed with new keys.
 */
package me.sytarel.onlinetimetracker.language;

import java.io.File;
import java.io.IOException;

import me.sytarel.onlinetimetracker.OnlineTimeTracker;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class GermanLanguageFileManager {
    /**
     * The plugin whose data folder holds the languages directory. Nothing else on it is used.
     */
    private final OnlineTimeTracker onlineTimeTracker;

    public GermanLanguageFileManager(OnlineTimeTracker onlineTimeTracker) {
        this.onlineTimeTracker = onlineTimeTracker;
    }

    /**
     * Repeated calls are harmless. Once language_german.yml exists, the guarded block is skipped
     * and hand edits to the German texts are preserved.
     */
    public void createGermanLanguageFileIfDoesNotExists() {
        // Resolves to <absolute dataFolder>/languages/language_german.yml. The fixed name is what
        // separates it from the other two language files.
        File languageFile = new File(onlineTimeTracker.getDataFolder().getAbsolutePath() + "/languages/language_german.yml");
        // Loading before the check means a missing file produces an empty configuration, so the
        // set calls below define its entire contents.
        FileConfiguration languageFileConfiguration = YamlConfiguration.loadConfiguration(languageFile);
        if(!languageFile.exists()) {
            // Each dotted key is a Bukkit section path, so this ends up as NotAnInteger under
            // error_messages. The key set here is the same one written for English and French.
            languageFileConfiguration.set("error_messages.NotAnInteger", "Bitte gebe eine Zahl an die größer als 0 ist.");
            languageFileConfiguration.set("error_messages.CommandIsMissingArgs", "Dieser Befehl ist nicht vollständig.");
            languageFileConfiguration.set("error_messages.PlayerNotFound", "Der angegebene Spieler konnte nicht gefunden werden.");
            languageFileConfiguration.set("error_messages.FailedToExecute", "Es gab einen Fehler beim Ausführen diesem Befehls.");
            languageFileConfiguration.set("error_messages.NonValidTime", "Die angegebene Zeit ist größer als die Spielzeit des Spielers oder ist 0.");
            languageFileConfiguration.set("error_messages.NoConnectionToDatabase", "Eine Verbindung zur Datenbank konnte nicht hergestellt werden.");
            languageFileConfiguration.set("error_messages.NoPermissionError", "Du hast nicht die benötigten Berechtigungen um dies zu tun.");
            languageFileConfiguration.set("error_messages.NoDataSavedError", "Für diesen Spieler wurden keine Daten gespeichert.");
            languageFileConfiguration.set("error_messages.NoTopPlayers", "Es sind keine Spieler in der Top10-Liste.");

            // The %s slots are positional. StoredDataCleared has one slot for the player, while
            // TimeAddedToPlayer and TimeRemovedFromPlayer take the time first and the player
            // second.
            languageFileConfiguration.set("information_messages.StoredDataCleared", "Die gespeicherten Daten von %s wurden erfolgreich gelöscht.");
            languageFileConfiguration.set("information_messages.TimeAddedToPlayer", "%s wurden dem SPieler %s. hinzugefügt.");
            languageFileConfiguration.set("information_messages.TimeRemovedFromPlayer", "%s wurden dem Spieler %s abgezogen.");

            // These help_messages keys correspond one for one to the other languages, so only the
            // wording differs between files.
            languageFileConfiguration.set("help_messages.CheckCommand", "Zeigt dir deine Spielzeit.");
            languageFileConfiguration.set("help_messages.CheckOthersCommand", "Zeigt dir die Spielzeit des Spielers.");
            languageFileConfiguration.set("help_messages.TopCommand", "Zeigt dir die 10 Spieler mit der meisten Spielzeit.");
            languageFileConfiguration.set("help_messages.AddTimeCommand", "Fügt die angegebene Spielzeit einem User hinzu.");
            languageFileConfiguration.set("help_messages.RemoveTimeCommand", "Zieht die angegebene Spielzeit einem User ab,");
            languageFileConfiguration.set("help_messages.ClearCommand", "Entfernt alle gespeicherten Daten eines Spielers aus der Datenbank.");
            languageFileConfiguration.set("help_messages.Reload", "Die Konfiguration wurde neu geladen.");

            // The section is named warning_messeages, as in the English and French files, so all
            // three share one lookup path.
            languageFileConfiguration.set("warning_messeages.NoUndo", "Warnung: Dies kann nicht rückgängig gemacht werden!");

            // Top-level labels with separate singular and plural time units, Tag/Tage and so on,
            // leave the choice of form to whatever reads them.
            languageFileConfiguration.set("Joined", "Beigetreten am");
            languageFileConfiguration.set("Playtime", "Spielzeit");
            languageFileConfiguration.set("Name", "Name");
            languageFileConfiguration.set("Statistic", "Statistik");
            languageFileConfiguration.set("HelpPage", "Hilfe-Seite");
            languageFileConfiguration.set("Player", "Spieler");
            languageFileConfiguration.set("Time", "Zeit");
            languageFileConfiguration.set("Days", "Tage");
            languageFileConfiguration.set("Day", "Tag");
            languageFileConfiguration.set("Hours", "Stunden");
            languageFileConfiguration.set("Hour", "Stunde");
            languageFileConfiguration.set("Minutes", "Minuten");
            languageFileConfiguration.set("Minute", "Minute");
            languageFileConfiguration.set("Seconds", "Sekunden");
            languageFileConfiguration.set("Second", "Sekunde");

            // This single save puts every default set above on disk at once.
            try {
                languageFileConfiguration.save(languageFile);
            } catch (IOException e) {
                // On an IOException the trace is printed and the method returns normally without
                // telling the caller. Since no file was created, the next call will try to write
                // the defaults again.
                e.printStackTrace();
            }
        }
    }
}
