/*
 * Writes the French message file with the same key layout as the English and German managers, but
 * only when language_french.yml does not yet exist. The plugin instance passed to the constructor
 * is used only to find the data folder. The creation method resolves the path, loads whatever is
 * there into a YAML configuration, and, if the file is absent, sets every default string and saves
 * once. An existing file is left exactly as it is, even if it lacks some keys.
 */
package me.sytarel.onlinetimetracker.language;

import java.io.File;
import java.io.IOException;

import me.sytarel.onlinetimetracker.OnlineTimeTracker;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class FrenchLanguageFileManager {
    /**
     * The plugin whose data folder anchors the languages directory. It is read on every call.
     */
    private final OnlineTimeTracker onlineTimeTracker;

    public FrenchLanguageFileManager(OnlineTimeTracker onlineTimeTracker) {
        this.onlineTimeTracker = onlineTimeTracker;
    }

    /**
     * Does nothing when the file already exists, so translations changed on disk are kept however
     * often this runs.
     */
    public void createFrenchLanguageFileIfDoesNotExists() {
        File languageFile = new File(onlineTimeTracker.getDataFolder().getAbsolutePath() + "/languages/language_french.yml");
        // Loaded before the existence check. For a missing file this yields an empty configuration
        // that the following set calls fill completely.
        FileConfiguration languageFileConfiguration = YamlConfiguration.loadConfiguration(languageFile);
        if(!languageFile.exists()) {
            // The section path error_messages.NotAnInteger becomes a nested YAML entry. Keeping
            // key names identical across languages lets one lookup path work for whichever file is
            // chosen.
            languageFileConfiguration.set("error_messages.NotAnInteger", "Veuillez saisir un nombre supérieur à 0.");
            languageFileConfiguration.set("error_messages.CommandIsMissingArgs", "Cette commande n'est pas complète.");
            languageFileConfiguration.set("error_messages.PlayerNotFound", "Le joueur spécifié n'a pas pu être trouvé.");
            languageFileConfiguration.set("error_messages.FailedToExecute", "Une erreur s'est produite lors de l'exécution de la commande.");
            languageFileConfiguration.set("error_messages.NonValidTime", "Le temps spécifié est supérieur au temps de jeu de ce joueur ou est nul.");
            languageFileConfiguration.set("error_messages.NoConnectionToDatabase", "Impossible de se connecter à la base de données.");
            languageFileConfiguration.set("error_messages.NoPermissionError", "Vous n'avez pas la permission de le faire.");
            languageFileConfiguration.set("error_messages.NoDataSavedError", "Aucune donnée n'a été enregistrée pour ce lecteur.");
            languageFileConfiguration.set("error_messages.NoTopPlayers", "Il n'y a aucun joueur dans la liste du Top 10.");

            // Each of these templates contains %s slots filled later by position. In
            // TimeAddedToPlayer the first %s is the time and the second is the player, matching
            // the English order.
            languageFileConfiguration.set("information_messages.StoredDataCleared", "Les données stockées de player %s ont été supprimées avec succès.");
            languageFileConfiguration.set("information_messages.TimeAddedToPlayer", "%s ont été ajoutés au joueur %s.");
            languageFileConfiguration.set("information_messages.TimeRemovedFromPlayer", "%s ont été prises au joueur %s.");

            // The help_messages keys mirror the other language files one for one, so switching
            // files changes only the wording.
            languageFileConfiguration.set("help_messages.CheckCommand", "Vous montre votre temps de jeu.");
            languageFileConfiguration.set("help_messages.CheckOthersCommand", "Vérifiez l'heure en ligne du joueur.");
            languageFileConfiguration.set("help_messages.TopCommand", "Consultez le temps en ligne des 10 meilleurs joueurs.");
            languageFileConfiguration.set("help_messages.AddTimeCommand", "Ajoute le temps spécifié au lecteur.");
            languageFileConfiguration.set("help_messages.RemoveTimeCommand", "Supprime le temps spécifié du joueur.");
            languageFileConfiguration.set("help_messages.ClearCommand", "Supprime les données stockées du lecteur spécifié.");
            languageFileConfiguration.set("help_messages.Reload", "La configuration a été rechargée.");

            // Uses the section name warning_messeages exactly as the English and German files do,
            // so the same path finds the warning in every language.
            languageFileConfiguration.set("warning_messeages.NoUndo", "Attention: Ceci ne peut être défait !");

            // These labels are plain top-level keys. Singular and plural forms are stored
            // separately under Day/Days, Hour/Hours and so on.
            languageFileConfiguration.set("Joined", "Rejoint à");
            languageFileConfiguration.set("Playtime", "Loisirs");
            languageFileConfiguration.set("Name", "Nom");
            languageFileConfiguration.set("Statistic", "Statistiques");
            languageFileConfiguration.set("HelpPage", "Page d'aide");
            languageFileConfiguration.set("Player", "Lecteur");
            languageFileConfiguration.set("Time", "Heure");
            languageFileConfiguration.set("Days", "Journées");
            languageFileConfiguration.set("Day", "Journée");
            languageFileConfiguration.set("Hours", "Horaires");
            languageFileConfiguration.set("Hour", "Heure");
            languageFileConfiguration.set("Minutes", "Procès-verbal");
            languageFileConfiguration.set("Minute", "Procès-verbal");
            languageFileConfiguration.set("Seconds", "Secondes");
            languageFileConfiguration.set("Second", "Seconde");

            // All keys set above reach the disk only through this single write.
            try {
                languageFileConfiguration.save(languageFile);
            } catch (IOException e) {
                // IOException is printed and swallowed, so the method still returns normally. With
                // no file written, the next call sees it missing and repeats the whole setup.
                e.printStackTrace();
            }
        }
    }
}
