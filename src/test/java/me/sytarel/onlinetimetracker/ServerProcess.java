package me.sytarel.onlinetimetracker;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Runs the console server stand-in with the plug-in in its own JVM and working folder, as the
 * README's start command does, types lines into it and reads what it prints.
 */
final class ServerProcess implements AutoCloseable {

    private final Path folder;
    private final Process process;
    private final PrintWriter input;
    private final BlockingQueue<String> output = new LinkedBlockingQueue<>();
    private final StringBuilder printed = new StringBuilder();
    private final String startOutput;

    /**
     * @param config lines such as "type: mysql" that replace the line of that key in config.yml;
     *               with none, the plug-in writes its bundled config.yml itself.
     */
    ServerProcess(Path folder, boolean withEssentials, String... config) throws IOException {
        this.folder = folder;
        if (config.length > 0) {
            editConfig(config);
        }
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "standin.ConsoleServer"));
        if (!withEssentials) {
            command.add("--without-essentials");
        }
        process = new ProcessBuilder(command).directory(folder.toFile()).redirectErrorStream(true).start();
        input = new PrintWriter(process.getOutputStream(), true, StandardCharsets.UTF_8);
        Thread reader = new Thread(() -> {
            try (BufferedReader lines = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                lines.lines().forEach(output::add);
            } catch (IOException | UncheckedIOException ignored) {
                // The server is gone.
            }
        });
        reader.setDaemon(true);
        reader.start();
        startOutput = await("Done.");
    }

    ServerProcess(Path folder, String... config) throws IOException {
        this(folder, true, config);
    }

    /**
     * @return what the server printed until it was ready for input
     */
    String startOutput() {
        return startOutput;
    }

    Path dataFolder() {
        return folder.resolve("plugins/OnlineTimeTracker");
    }

    void editConfig(String... replacements) throws IOException {
        Path file = dataFolder().resolve("config.yml");
        List<String> lines;
        if (Files.exists(file)) {
            lines = Files.readAllLines(file);
        } else {
            try (InputStream bundled = getClass().getClassLoader().getResourceAsStream("config.yml")) {
                lines = Arrays.asList(new String(bundled.readAllBytes(), StandardCharsets.UTF_8).split("\n"));
            }
        }
        for (String replacement : replacements) {
            String key = replacement.substring(0, replacement.indexOf(':') + 1);
            lines.replaceAll(line -> line.trim().startsWith(key) ? line.substring(0, line.indexOf(key)) + replacement : line);
        }
        Files.createDirectories(file.getParent());
        Files.write(file, lines);
    }

    void send(String... lines) {
        for (String line : lines) {
            input.println(line);
        }
    }

    /**
     * Joins new players and waits until the plug-in has stored a row for each.
     */
    void join(String... names) throws Exception {
        for (String name : names) {
            send("join " + name);
            awaitStored(name, 0);
        }
    }

    /**
     * Waits until the player's stored playtime is this, since commands reply before their update
     * has run.
     */
    void awaitStored(String name, int playtime) throws Exception {
        try (Connection connection = sqlite()) {
            awaitStored(connection, name, playtime);
        }
    }

    static void awaitStored(Connection connection, String name, int playtime) throws Exception {
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (!Integer.valueOf(playtime).equals(storedPlaytime(connection, name))) {
            if (System.nanoTime() > deadline) {
                fail(name + " was not stored with " + playtime + " s");
            }
            Thread.sleep(50);
        }
    }

    /**
     * Waits for a printed line that holds the text.
     *
     * @return the lines printed since the last wait, up to that one
     */
    String await(String text) {
        StringBuilder since = new StringBuilder();
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(20);
        try {
            for (String line = ""; !line.contains(text); ) {
                line = output.poll(deadline - System.nanoTime(), TimeUnit.NANOSECONDS);
                if (line == null) {
                    fail("No line with \"" + text + "\" in:\n" + printed);
                }
                since.append(line).append('\n');
                printed.append(line).append('\n');
            }
        } catch (InterruptedException e) {
            fail(e);
        }
        return since.toString();
    }

    /**
     * Types stop and waits until the server has ended.
     */
    int stop() throws InterruptedException {
        send("stop");
        return awaitExit();
    }

    int awaitExit() throws InterruptedException {
        if (!process.waitFor(20, TimeUnit.SECONDS)) {
            fail("The server did not stop:\n" + printed + String.join("\n", output));
        }
        return process.exitValue();
    }

    /**
     * @return the playtime in the SQLite database, or null when the player has no row
     */
    Integer storedPlaytime(String name) throws SQLException {
        try (Connection connection = sqlite()) {
            return storedPlaytime(connection, name);
        }
    }

    private Connection sqlite() throws SQLException {
        return DriverManager.getConnection("jdbc:sqlite:" + dataFolder().resolve("SQLite/database.db"));
    }

    static Integer storedPlaytime(Connection connection, String name) throws SQLException {
        try (PreparedStatement statement = connection.prepareStatement("SELECT playtime FROM onlinetimetracker_table WHERE name = ?")) {
            statement.setString(1, name);
            try (ResultSet resultSet = statement.executeQuery()) {
                return resultSet.next() ? resultSet.getInt(1) : null;
            }
        }
    }

    @Override
    public void close() {
        process.destroyForcibly();
    }
}
