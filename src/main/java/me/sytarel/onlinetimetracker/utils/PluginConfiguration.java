/*
 * Wraps the plugin's config.yml and gives typed access to database settings and plugin options.
 * The constructor makes sure the file exists and caches the loaded configuration, which all
 * getters then read. Database getters only log when a key is missing and still return null, so
 * stopping the plugin is left to the caller. Option getters replace a missing value with a fixed
 * default.
 */
package me.sytarel.onlinetimetracker.utils;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginConfiguration {
    private final FileConfiguration config;
    private final JavaPlugin javaPlugin;

    public PluginConfiguration(JavaPlugin javaPlugin) {
        // Must run before getConfig so the first load sees the default file copied from the plugin
        // jar.
        javaPlugin.saveDefaultConfig();

        this.javaPlugin = javaPlugin;
        config = javaPlugin.getConfig();
    }

    //Database
    public String getHostAddress() {
        // getString returns null when the key is absent.
        if (config.getString("database.host") == null) {
            javaPlugin.getLogger().info("OnlineTimeTracker: Field 'Host' is empty. Disabling plugin...");
        }
        return config.getString("database.host");
    }

    public String getDatabaseName() {
        if (config.getString("database.database") == null) {
            javaPlugin.getLogger().info("OnlineTimeTracker: Field 'Database' is empty. Disabling plugin...");
        }
        return config.getString("database.database");
    }

    public String getPassword() {
        if (config.getString("database.password") == null) {
            javaPlugin.getLogger().info("OnlineTimeTracker: Field 'Password' is empty. Disabling plugin...");
        }
        return config.getString("database.password");
    }

    public String getPort() {
        if (config.getString("database.port") == null) {
            javaPlugin.getLogger().info("OnlineTimeTracker: Field 'Port' is empty. Disabling plugin...");
        }
        return config.getString("database.port");
    }

    public String getUsername() {
        if (config.getString("database.user") == null) {
            javaPlugin.getLogger().info("OnlineTimeTracker: Field 'User' is empty. Disabling plugin...");
        }
        return config.getString("database.user");
    }

    //Options
    public long autoSavePeriod() {
        // getInt gives 0 both for a missing key and for a value that is not an integer, so all of
        // these fall back to 30.
        if (config.getInt("autoSavePeriod") == 0) {
            javaPlugin.getLogger().info("OnlineTimeTracker: Field 'autoSavePeriod' is empty or 0. The value must be at least 1.");
            return 30;
        } else {
            return config.getInt("autoSavePeriod");
        }
    }

    public int getTopListMax() {
        // The result is 0 either way when the value is 0; this branch only adds the log line.
        if (config.getInt("topListMax") == 0) {
            javaPlugin.getLogger().info("OnlineTimeTracker: Field 'topListMax' is empty or 0. Please check the config.");
            return 0;
        } else {
            return config.getInt("topListMax");
        }
    }

    public String pluginPrefixString() {
        if (config.getString("prefix") == null) {
            // Set only in memory and never saved, so later calls return "Ontime" until the config
            // is reloaded.
            config.set("prefix", "Ontime");
        }
        return config.getString("prefix");
    }

    public String getPluginLanguage() {
        if (config.getString("language") == null) {
            javaPlugin.getLogger().info("OnlineTimeTracker: Field 'language' is empty. Please check the config.");
            // Falls back to "german" when no language is configured.
            return "german";
        } else {
            return config.getString("language");
        }
    }

    public String getDatabaseType() {
        if (config.getString("database.type") == null) {
            javaPlugin.getLogger().info("Database Type is null. Please check your configuration.");
            // Asks the server to shut down, yet still returns the literal text "null", not a null
            // reference, so a caller comparing type names finds no match.
            javaPlugin.getServer().shutdown();
            return "null";
        }
        return config.getString("database.type");
    }

}
