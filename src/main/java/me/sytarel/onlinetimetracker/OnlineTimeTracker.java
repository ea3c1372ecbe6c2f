/*
 * Starts the plugin: builds the shared services in a fixed order on enable, hands them out through
 * getters, and saves all player time on disable. Configuration comes first because the chat prefix
 * is built from it. The DatabaseRequests picked by DatabaseSelector is kept and also passed into
 * DataProvider. Timed saving starts before the command and listeners are registered, and the
 * language file is set up last. AddTimeCommand, CheckOthersCommand and ClearCommand read these
 * getters in their constructors, so each getter must already hold its value when those objects are
 * built.
 */
package me.sytarel.onlinetimetracker;

import me.sytarel.onlinetimetracker.calculator.TimeCalculator;
import me.sytarel.onlinetimetracker.commands.OntimeCommand;
import me.sytarel.onlinetimetracker.data.DataProvider;
import me.sytarel.onlinetimetracker.database.DatabaseRequests;
import me.sytarel.onlinetimetracker.database.DatabaseSelector;
import me.sytarel.onlinetimetracker.events.AfkStatusChange;
import me.sytarel.onlinetimetracker.events.PlayerJoinListener;
import me.sytarel.onlinetimetracker.events.PlayerQuitListener;
import me.sytarel.onlinetimetracker.language.LanguageFileManager;
import me.sytarel.onlinetimetracker.utils.PluginConfiguration;
import me.sytarel.onlinetimetracker.utils.TimeManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

public class OnlineTimeTracker extends JavaPlugin {

    private PluginConfiguration pluginConfiguration;
    private TimeManager timeManager;
    private DataProvider dataProvider;
    private DatabaseRequests databaseRequests;
    private TimeCalculator timeCalculator;
    private LanguageFileManager languageFileManager;

    private String prefix;

    @Override
    public void onEnable() {

        // If Essentials is not enabled, this asks the server to shut down, but it does not return,
        // so the rest of onEnable still runs.
        checkIfEssentialsIsEnabled();

        // Writes the bundled config.yml to the data folder only if none exists, so
        // PluginConfiguration always has a file to read.
        saveDefaultConfig();
        pluginConfiguration = new PluginConfiguration(this);
        // The prefix is computed only once, here. reloadConfig replaces pluginConfiguration but
        // does not rebuild this string.
        prefix = ChatColor.WHITE + "[" + ChatColor.GREEN + pluginConfiguration.pluginPrefixString() + ChatColor.WHITE + "] ";

        timeCalculator = new TimeCalculator(this);

        languageFileManager = new LanguageFileManager(this);

        DatabaseSelector databaseSelector = new DatabaseSelector(this);
        // This one DatabaseRequests instance backs both getDatabaseRequests and the DataProvider
        // built below.
        databaseRequests = databaseSelector.selectDatabase();

        timeManager = new TimeManager(this);
        dataProvider = new DataProvider(this, databaseRequests);

        timeManager.startTimedSaving();

        setCommandExecutor();

        registerEvents();

        languageFileManager.setupPluginLanguageFile();

    }

    public LanguageFileManager getLanguageFileManager() {
        return languageFileManager;
    }

    private void setCommandExecutor() {
        // "ontime" must be declared in plugin.yml, because Bukkit's getCommand returns null for an
        // undeclared command.
        this.getCommand("ontime").setExecutor(new OntimeCommand(this));
    }

    private void registerEvents() {
        Bukkit.getServer().getPluginManager().registerEvents(new PlayerJoinListener(this), this);
        Bukkit.getServer().getPluginManager().registerEvents(new PlayerQuitListener(this), this);
        Bukkit.getServer().getPluginManager().registerEvents(new AfkStatusChange(this), this);
    }

    @Override
    public void onDisable() {
        // Relies on timeManager having been set during onEnable.
        timeManager.saveAllPlayerTimeOnShutdown();
    }

    /**
     * The server gives a new configuration object after a reload, so PluginConfiguration is built
     * again on it.
     */
    @Override
    public void reloadConfig() {
        super.reloadConfig();
        pluginConfiguration = new PluginConfiguration(this);
    }

    public PluginConfiguration getPluginConfiguration() {
        return pluginConfiguration;
    }

    public TimeManager getTimeManager() {
        return timeManager;
    }

    public DataProvider getDataProvider() {
        return dataProvider;
    }

    public String getPrefix() {
        return prefix;
    }

    public DatabaseRequests getDatabaseRequests() {
        return databaseRequests;
    }

    public TimeCalculator getTimeCalculator() {
        return timeCalculator;
    }

    /**
     * The Essentials check only logs a warning and requests a shutdown, so it does not stop the
     * caller from continuing.
     */
    private void checkIfEssentialsIsEnabled() {
        if (!Bukkit.getPluginManager().isPluginEnabled("Essentials")) {
            getLogger().warning("OnlineTimeTracker needs Essentials to work.");
            Bukkit.getServer().shutdown();
        }
    }

}
