// Stand-in for the Bukkit server: holds the plug-ins, the players, the operators, the commands and
// permission defaults from plugin.yml, and runs commands. standin.ConsoleServer drives it.
package org.bukkit;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    // Keyed by lower-case name: a Player while online, an OfflinePlayer after quitting.
    private final Map<String, OfflinePlayer> players = new ConcurrentHashMap<>();
    private final Set<String> operators = ConcurrentHashMap.newKeySet();
    private final Set<String> defaultPermissions = ConcurrentHashMap.newKeySet();
    private final Map<String, PluginCommand> commands = new ConcurrentHashMap<>();
    private final CommandSender consoleSender = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            System.out.println(ChatColor.stripColor(message));
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };
    private volatile boolean running = true;

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public Logger getLogger() {
        return Logger.getLogger("Minecraft");
    }

    public CommandSender getConsoleSender() {
        return consoleSender;
    }

    /**
     * Asks the server to stop; the console loop stops once the current line is done.
     */
    public void shutdown() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    public void registerCommand(String name, PluginCommand command) {
        commands.put(name, command);
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    public void addDefaultPermission(String name) {
        defaultPermissions.add(name);
    }

    public void setOp(String playerName) {
        operators.add(playerName.toLowerCase());
    }

    /**
     * An operator has every permission, other players those that plugin.yml gives default: true.
     */
    public boolean hasPermission(String playerName, String permission) {
        // Unlike Bukkit, where an operator is still denied a permission whose default is false,
        // here an operator passes every check.
        return operators.contains(playerName.toLowerCase()) || defaultPermissions.contains(permission);
    }

    public Player getPlayerExact(String name) {
        return players.get(name.toLowerCase()) instanceof Player player ? player : null;
    }

    /**
     * A player never seen gets the offline-mode UUID made from the name, as they will have at
     * their first join.
     */
    public OfflinePlayer getOfflinePlayer(String name) {
        OfflinePlayer known = players.get(name.toLowerCase());
        return known != null ? known : new OfflinePlayer(name,
                UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), 0);
    }

    public void join(String name) {
        OfflinePlayer known = getOfflinePlayer(name);
        if (known instanceof Player) {
            return;
        }
        long firstPlayed = known.getFirstPlayed() == 0 ? System.currentTimeMillis() : known.getFirstPlayed();
        Player player = new Player(known.getName(), known.getUniqueId(), firstPlayed);
        players.put(name.toLowerCase(), player);
        getLogger().info(player.getName() + " joined the game");
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    public void quit(String name) {
        Player player = getPlayerExact(name);
        if (player == null) {
            return;
        }
        pluginManager.callEvent(new PlayerQuitEvent(player));
        players.put(name.toLowerCase(), new OfflinePlayer(player.getName(), player.getUniqueId(), player.getFirstPlayed()));
        getLogger().info(player.getName() + " left the game");
    }

    public void dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.replaceFirst("^/", "").trim().split("\\s+");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}
