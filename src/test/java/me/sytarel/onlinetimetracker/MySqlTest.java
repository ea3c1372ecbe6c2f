/*
 * Runs the plugin against MySQL and checks that both a join-to-quit stretch and an add command
 * reach the table. It also checks that the check-other reply reads the total back.
 */
package me.sytarel.onlinetimetracker;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Needs the local MariaDB with the database and user that the README's test command creates.
 */
class MySqlTest {

    private static final String URL = "jdbc:mysql://localhost:3306/onlinetimetracker";

    @TempDir
    Path folder;

    @Test
    void tracksAndAddsPlaytimeInMariaDb() throws Exception {
        try (Connection connection = DriverManager.getConnection(URL, "onlinetimetracker", "onlinetimetracker")) {
            // Dropping the table makes each run start empty, and the plugin creates it again on
            // startup.
            connection.createStatement().execute("DROP TABLE IF EXISTS onlinetimetracker_table");

            try (ServerProcess server = new ServerProcess(folder, "type: mysql", "user: onlinetimetracker", "password: onlinetimetracker")) {
                server.send("op Admin", "join Admin", "join Maria");
                Thread.sleep(2100);
                server.send("quit Maria");
                server.await("Maria left the game");
                int atQuit = ServerProcess.storedPlaytime(connection, "Maria");
                // A 2100 ms stretch counts 2 whole seconds, or 3 on a slow machine.
                assertEquals(true, atQuit == 2 || atQuit == 3, "stored " + atQuit);
                server.send("ontime add Maria 1h");
                server.await("[Ontime] 1 Hour were added to the player Maria.");
                // Waits on the row because the add reply comes before its update has run.
                ServerProcess.awaitStored(connection, "Maria", atQuit + 3600);
                server.send("Admin: /ontime Maria");
                // The 2 or 3 extra seconds do not show, because the line stops at minutes.
                server.await("[to Admin] [Ontime] Playtime: 0 Days 1 Hours 0 Minutes");
                assertEquals(0, server.stop());
            }
        }
    }
}
