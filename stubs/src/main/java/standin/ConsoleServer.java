// Stand-in for a Bukkit server's console: enables the Essentials stand-in (unless started with
// --without-essentials), then the plug-in that plugin.yml on the class path names, and reads lines
// from standard input:
//   join NAME, quit NAME, afk NAME (Essentials toggles AFK), op NAME,
//   NAME: /COMMAND (that online player types it), stop (or the end of input),
//   any other line: a console command, with or without a leading /.
package standin;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import com.earth2me.essentials.Essentials;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class ConsoleServer {

    private ConsoleServer() {
    }

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        printLogLines();
        Server server = new Server();
        Bukkit.setServer(server);
        // Essentials is always enabled before the plug-in here, whereas Bukkit orders plug-ins by
        // the depend and softdepend lists in plugin.yml.
        if (!Arrays.asList(args).contains("--without-essentials")) {
            enable(server, new Essentials(), "Essentials");
        }
        loadPlugin(server);
        server.getLogger().info("Done. Type join NAME, quit NAME, afk NAME, op NAME, NAME: /ontime, ontime or stop.");

        // Replies come from other threads too, so lines are read on their own thread and the
        // loop also sees a shutdown that a plug-in asks for.
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = input.readLine(); line != null; line = input.readLine()) {
                    lines.add(line);
                }
            } catch (Exception ignored) {
                // The end of input stops the server like an error reading it.
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        while (server.isRunning()) {
            String line = lines.poll(100, TimeUnit.MILLISECONDS);
            if (line != null && !line.isBlank()) {
                handle(server, line.trim());
            }
        }

        server.getLogger().info("Stopping the server");
        // The scheduler stops before any onDisable runs, so the shut-down executor rejects any
        // task that onDisable schedules.
        server.getScheduler().shutdown();
        server.getPluginManager().disablePlugins();
        System.exit(0);
    }

    private static void printLogLines() {
        Logger root = Logger.getLogger("");
        for (Handler handler : root.getHandlers()) {
            root.removeHandler(handler);
        }
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%6$s%n");
        SimpleFormatter formatter = new SimpleFormatter();
        root.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                System.out.print(formatter.format(record));
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static void loadPlugin(Server server) throws ReflectiveOperationException {
        Map<String, Object> description = new Yaml().load(ClassLoader.getSystemResourceAsStream("plugin.yml"));
        // The main class comes from the class path through Class.forName, not from a jar in
        // plugins/ with its own class loader as on Bukkit. So saveDefaultConfig copies the first
        // config.yml found on the class path.
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
        commands.forEach((name, properties) -> server.registerCommand(name, new PluginCommand((String) properties.get("usage"), plugin)));
        Map<String, Map<String, Object>> permissions = (Map<String, Map<String, Object>>) description.getOrDefault("permissions", Map.of());
        permissions.forEach((name, properties) -> {
            if (Boolean.TRUE.equals(properties.get("default"))) {
                server.addDefaultPermission(name);
            }
        });
        enable(server, plugin, (String) description.get("name"));
    }

    private static void enable(Server server, JavaPlugin plugin, String name) {
        plugin.init(name);
        server.getPluginManager().enablePlugin(plugin);
    }

    private static void handle(Server server, String line) {
        String[] words = line.split("\\s+", 2);
        String name = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "join" -> server.join(name);
            case "quit" -> server.quit(name);
            case "op" -> server.setOp(name);
            case "stop" -> server.shutdown();
            case "afk" -> {
                Player player = server.getPlayerExact(name);
                if (player != null && server.getPluginManager().getPlugin("Essentials") instanceof Essentials essentials) {
                    essentials.toggleAfk(player);
                }
            }
            default -> {
                int colon = line.indexOf(": /");
                Player player = colon < 0 ? null : server.getPlayerExact(line.substring(0, colon));
                if (colon < 0) {
                    server.dispatchCommand(server.getConsoleSender(), line);
                } else if (player != null) {
                    server.dispatchCommand(player, line.substring(colon + 2));
                } else {
                    System.out.println(line.substring(0, colon) + " is not online.");
                }
            }
        }
    }
}
