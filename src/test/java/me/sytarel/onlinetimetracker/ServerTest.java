/*
 * Starts the console server through ServerProcess in a fresh temporary folder for each test, then
 * checks the files, output and exit code in three cases: a normal SQLite start with
 * permission-filtered help, a start without Essentials that shuts itself down, and a disabled
 * plug-in after an unknown database type.
 */
package me.sytarel.onlinetimetracker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServerTest {

    @TempDir
    Path folder;

    @Test
    void startsOnSqliteAndShowsEachPlayerTheHelpTheirPermissionsAllow() throws Exception {
        try (ServerProcess server = new ServerProcess(folder)) {
            assertTrue(Files.exists(server.dataFolder().resolve("config.yml")));
            assertTrue(Files.exists(server.dataFolder().resolve("languages/language_english.yml")));
            assertTrue(Files.exists(server.dataFolder().resolve("SQLite/database.db")));
            // A file named after the JDBC URL prefix would mean the prefix was taken as part of
            // the database path.
            assertFalse(Files.exists(folder.resolve("jdbc:sqlite:")));

            // The console's usage line follows the help page, which is sent at once.
            server.send("join Steve", "Steve: /ontime help", "ontime");
            String help = server.await("Usage: /ontime");
            assertTrue(help.contains("[to Steve] [Ontime]  Help Page"), help);
            assertTrue(help.contains("[to Steve] | /ontime [top]"), help);
            // Steve is never made an operator, so Server grants him only the permissions that
            // plugin.yml gives default: true, and the add line must stay hidden.
            assertFalse(help.contains("/ontime add"), help);
            assertEquals(0, server.stop());
        }
    }

    @Test
    void withoutEssentialsWarnsAndShutsTheServerDown() throws Exception {
        try (ServerProcess server = new ServerProcess(folder, false)) {
            assertTrue(server.startOutput().contains("[WARNING] [OnlineTimeTracker] OnlineTimeTracker needs Essentials to work."));
            assertEquals(0, server.awaitExit());
        }
    }

    @Test
    void anUnknownDatabaseTypeLeavesThePluginDisabled() throws Exception {
        try (ServerProcess server = new ServerProcess(folder, "type: nosql")) {
            assertTrue(server.startOutput().contains("OnlineTimeTracker needs a database type! Please check your configuration."));
            server.send("ontime help");
            // PluginCommand answers any command of a plug-in that is not enabled with this line
            // instead of running it.
            server.await("plugin is disabled");
            assertEquals(0, server.stop());
        }
    }
}
