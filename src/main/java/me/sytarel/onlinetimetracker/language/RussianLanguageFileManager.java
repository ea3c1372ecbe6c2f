/*
 * Writes a default Russian message file to languages/language_russian.yml in the plugin's data
 * folder, but only when that file does not exist yet. A caller builds the manager with the plugin
 * and then calls the single method, typically at startup. Keys are dotted paths grouped under
 * error, information, help and warning sections, plus plain top-level words, so any code that
 * reads them must use exactly these spellings, including "warning_messeages".
 */
package me.sytarel.onlinetimetracker.language;

import java.io.File;
import java.io.IOException;

import me.sytarel.onlinetimetracker.OnlineTimeTracker;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class RussianLanguageFileManager {
    /**
     * Used only to find the plugin's data folder.
     */
    private final OnlineTimeTracker onlineTimeTracker;

    public RussianLanguageFileManager(OnlineTimeTracker onlineTimeTracker) {
        this.onlineTimeTracker = onlineTimeTracker;
    }

    public void createRussianLanguageFileIfDoesNotExists() {
        // Built from the absolute data folder path plus a relative path with forward slashes,
        // which Java accepts as a separator on every platform.
        File languageFile = new File(onlineTimeTracker.getDataFolder().getAbsolutePath() + "/languages/language_russian.yml");
        // Loaded before the existence check; for a missing file Bukkit returns an empty
        // configuration, which the steps below fill in.
        FileConfiguration languageFileConfiguration = YamlConfiguration.loadConfiguration(languageFile);

        // An existing file, even one lacking some keys, is never rewritten, so user edits survive
        // but keys added later never reach older files.
        if (!languageFile.exists()) {

            //Error messages
            languageFileConfiguration.set("error_messages.NotAnInteger", "Пожалуйста, введите число больше 0.");
            // Dotted keys create nested YAML sections, here everything under error_messages.
            languageFileConfiguration.set("error_messages.CommandIsMissingArgs", "Эта команда не завершена.");
            languageFileConfiguration.set("error_messages.PlayerNotFound", "Указанный игрок не найден.");
            languageFileConfiguration.set("error_messages.FailedToExecute", "Произошла ошибка при выполнении команды.");
            languageFileConfiguration.set("error_messages.NonValidTime", "Указанное время больше игрового времени этого игрока или равно нулю.");
            languageFileConfiguration.set("error_messages.NoConnectionToDatabase", "Не удалось подключиться к базе данных.");
            languageFileConfiguration.set("error_messages.NoPermissionError", "У вас нет на это разрешения.");
            languageFileConfiguration.set("error_messages.NoDataSavedError", "No data has been saved for this player.");
            languageFileConfiguration.set("error_messages.NoTopPlayers", "В списке 10 лучших игроков нету.");

            //Information messages
            languageFileConfiguration.set("information_messages.StoredDataCleared", "Сохраненные данные игрока %s были успешно удалены.");
            // Two %s placeholders; the wording puts the amount of time first and the player name
            // second, so format arguments must follow that order.
            languageFileConfiguration.set("information_messages.TimeAddedToPlayer", "%s были добавлены к игроку %s.");
            languageFileConfiguration.set("information_messages.TimeRemovedFromPlayer", "%s были убраны с игрока %s.");

            //Help messages
            languageFileConfiguration.set("help_messages.CheckCommand", "Показывает ваше игровое время.");
            languageFileConfiguration.set("help_messages.CheckOthersCommand", "Показывает игровое время игрока.");
            languageFileConfiguration.set("help_messages.TopCommand", "Узнайте 10 лучших игроков по игровых времени.");
            languageFileConfiguration.set("help_messages.AddTimeCommand", "Добавляет указанное время игроку.");
            languageFileConfiguration.set("help_messages.RemoveTimeCommand", "Удаляет указанное время с игрока.");
            languageFileConfiguration.set("help_messages.ClearCommand", "Удаляет сохраненные данные от указанного игрока.");
            languageFileConfiguration.set("help_messages.Reload", "Перезагрузка плагина");

            //Warning message
            languageFileConfiguration.set("warning_messeages.NoUndo", "Внимание: это нельзя отменить!");

            //General messages
            languageFileConfiguration.set("Joined", "присоединился");
            // Top-level keys with no section, used as single labels and words.
            languageFileConfiguration.set("Playtime", "Игровое время");
            languageFileConfiguration.set("Name", "Никнейм");
            languageFileConfiguration.set("Statistic", "Игровое время статистика");
            languageFileConfiguration.set("HelpPage", "Страница помощи");
            languageFileConfiguration.set("Player", "Игрок");
            languageFileConfiguration.set("Time", "Время");
            // Plural and singular unit words are separate keys, so a caller chooses one form per
            // value.
            languageFileConfiguration.set("Days", "дней");
            languageFileConfiguration.set("Day", "Day");
            languageFileConfiguration.set("Hours", "часов");
            languageFileConfiguration.set("Hour", "Hour");
            languageFileConfiguration.set("Minutes", "минуты");
            languageFileConfiguration.set("Minute", "минут");
            languageFileConfiguration.set("Seconds", "секунды");
            languageFileConfiguration.set("Second", "секунд");

            //Save language
            try {
                // Saving creates the file and any missing parent folders, such as languages.
                languageFileConfiguration.save(languageFile);
            } catch (IOException e) {
                // A failed write is only printed and the method returns normally, so the file
                // stays absent and the next call tries again.
                e.printStackTrace();
            }
        }

    }
}
