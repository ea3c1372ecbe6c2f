/*
 * Drives /ontime through a real server process and checks both the replies and the stored
 * playtime. Lines are sent as the console, or as a player when prefixed with a name such as
 * "Admin: ". Each test waits on the database after a change, since replies may come before
 * updates. Several tests send a bare "ontime" from the console so that its usage reply marks that
 * all earlier output has been read.
 */
package me.sytarel.onlinetimetracker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OntimeCommandTest {

    private static final String PLAYER_NOT_FOUND = "[Ontime] The specified player could not be found.";
    private static final String NOT_AN_INTEGER = "[Ontime] Please enter a number that is greater than 0.";
    /**
     * Replies shared by several tests, each with the plugin prefix that the console prints.
     */
    private static final String MISSING_ARGS = "[Ontime] This command is not complete.";

    @TempDir
    Path folder;

    /**
     * A server where the operator Admin is online.
     */
    private ServerProcess startWithAdmin(String... config) throws Exception {
        // Admin is made operator before joining so that it holds every ontime permission.
        ServerProcess server = new ServerProcess(folder, config);
        server.send("op Admin");
        server.join("Admin");
        return server;
    }

    @Test
    void addThenCheckAnotherPlayersTime() throws Exception {
        try (ServerProcess server = startWithAdmin()) {
            server.join("Steve");
            server.send("Admin: /ontime add Steve 1h 30m");
            // The parts sum to 3600 + 1800 = 5400 s, the value awaited below.
            server.await("[to Admin] [Ontime] 1 Hour and 30 Minutes were added to the player Steve.");
            server.awaitStored("Steve", 5400);
            server.send("Admin: /ontime Steve");
            // await returns every line since the previous wait, up to the "Joined at" line, so the
            // name and playtime lines are searched within that block.
            String reply = server.await("Joined at");
            assertTrue(reply.contains("[to Admin] [Ontime] Name: Steve"), reply);
            assertTrue(reply.contains("[to Admin] [Ontime] Playtime: 0 Days 1 Hours 30 Minutes"), reply);
        }
    }

    @Test
    void ownTimeShowsOnlyThePlaytimeLine() throws Exception {
        try (ServerProcess server = startWithAdmin()) {
            server.join("Steve");
            server.send("ontime add Steve 2h");
            server.awaitStored("Steve", 7200);
            server.send("Steve: /ontime");
            server.await("[to Steve] [Ontime] Playtime: 0 Days 2 Hours 0 Minutes");
            server.send("ontime");
            // From the console a bare ontime is refused with the usage text, and the lines read up
            // to it, including Steve's own-time reply, must not hold the join line.
            assertFalse(server.await("Usage: /ontime").contains("Joined at"));
        }
    }

    @Test
    void removeTakesTimeButNotAllOfIt() throws Exception {
        try (ServerProcess server = startWithAdmin()) {
            server.join("Rita");
            server.send("ontime add Rita 2h");
            server.awaitStored("Rita", 7200);
            server.send("ontime remove Rita 30m");
            server.await("[Ontime] 30 Minutes were taken from the player Rita.");
            // 7200 − 1800 leaves 5400 s, and 90m is exactly 5400 s, so removing all the remaining
            // time is refused and the stored value stays.
            server.send("ontime remove Rita 90m");
            server.await("[Ontime] The specified time is greater than the playing time of this player or is null.");
            assertEquals(5400, server.storedPlaytime("Rita"));
        }
    }

    @Test
    void clearDeletesTheStoredTime() throws Exception {
        try (ServerProcess server = startWithAdmin()) {
            server.join("Carl");
            server.send("ontime add Carl 1h");
            server.awaitStored("Carl", 3600);
            server.send("ontime clear Carl");
            server.await("[Ontime] The stored data from player Carl has been successfully deleted.");
            server.send("Admin: /ontime Carl");
            // With the row deleted, the playtime lookup finds nothing and shows zero.
            server.await("[to Admin] [Ontime] Playtime: 0 Days 0 Hours 0 Minutes");
        }
    }

    @Test
    void topListsMostPlaytimeFirstOrSaysItIsEmpty() throws Exception {
        try (ServerProcess server = new ServerProcess(folder)) {
            server.send("ontime top");
            // The console may use top, since top is routed before the player-only branch.
            server.await("[Ontime] There are no players in the Top10 List.");
            server.join("Ann", "Ben");
            server.send("ontime add Ann 2h", "ontime add Ben 1d 3h");
            server.awaitStored("Ann", 7200);
            // 1d 3h is 86400 + 10800 = 97200 s, so Ben ranks above Ann.
            server.awaitStored("Ben", 97200);
            server.send("ontime top");
            String top = server.await("2. Ann");
            assertTrue(top.contains("[Ontime] Statistic:\n[Ontime] 1. Ben: 1 Days 3 Hours 0 Minutes\n[Ontime] 2. Ann: 0 Days 2 Hours 0 Minutes"), top);
        }
    }

    @Test
    void reloadReadsTheEditedTopListMax() throws Exception {
        try (ServerProcess server = startWithAdmin()) {
            server.join("Ann", "Ben");
            server.send("ontime add Ann 2h", "ontime add Ben 3h");
            server.awaitStored("Ann", 7200);
            server.awaitStored("Ben", 10800);
            server.editConfig("topListMax: 1");
            server.send("ontime reload");
            // A reload from the console gets only the usage text, because reload needs a player.
            server.await("Usage: /ontime");
            server.send("Admin: /ontime reload");
            server.await("[to Admin] [Ontime] The configuration has been reloaded.");
            server.send("ontime top");
            server.await("[Ontime] 1. Ben");
            server.send("ontime");
            // The usage reply to a bare ontime marks the end of the top list, which must hold no
            // second rank.
            assertFalse(server.await("Usage: /ontime").contains("2. "));
        }
    }

    @Test
    void refusesWithoutPermissionOrArguments() throws Exception {
        try (ServerProcess server = startWithAdmin()) {
            server.join("Steve");
            server.send("Steve: /ontime add Steve 1h");
            server.await("[to Steve] [Ontime] You do not have the permission to do this.");
            server.send("Steve: /ontime Admin");
            server.await("[to Steve] [Ontime] You do not have the permission to do this.");
            // Each command lacks its time or player part, and each gets its own missing-arguments
            // reply.
            server.send("ontime add Steve", "ontime remove Steve", "ontime clear");
            server.await(MISSING_ARGS);
            server.await(MISSING_ARGS);
            server.await(MISSING_ARGS);
        }
    }

    @Test
    void unknownPlayersHaveNoStoredNameOrTime() throws Exception {
        try (ServerProcess server = startWithAdmin()) {
            server.send("ontime add Ghost 1h");
            server.await(PLAYER_NOT_FOUND);
            server.send("ontime remove Ghost 1h");
            server.await(PLAYER_NOT_FOUND);
            server.send("ontime clear Ghost");
            server.await("[Ontime] No data has been saved for this player.");
            server.send("Admin: /ontime Ghost");
            // An unknown name still gets a zero playtime, since a missing row reads as 0.
            server.await("[to Admin] [Ontime] Playtime: 0 Days 0 Hours 0 Minutes");
        }
    }

    @Test
    void malformedTimePartsChangeNothing() throws Exception {
        try (ServerProcess server = startWithAdmin()) {
            server.join("Steve");
            server.send("ontime add Steve 5x");
            server.await(NOT_AN_INTEGER);
            // -5m fails the pattern, so the valid 1h part is not removed either.
            server.send("ontime remove Steve 1h -5m");
            server.await(NOT_AN_INTEGER);
            // The digits exceed the int range, so they are refused like any other malformed part.
            server.send("ontime add Steve 9999999999s");
            server.await(NOT_AN_INTEGER);
            assertEquals(0, server.storedPlaytime("Steve"));
        }
    }

    @Test
    void repliesInTheLanguageChosenInTheConfig() throws Exception {
        // This config line makes the replies come from the German language file.
        try (ServerProcess server = startWithAdmin("language: language_german.yml")) {
            server.join("Steve");
            server.send("Admin: /ontime add Steve 1h 30m");
            server.await("wurden dem SPieler Steve. hinzugefügt.");
            server.awaitStored("Steve", 5400);
            server.send("Admin: /ontime Steve");
            server.await("[to Admin] [Ontime] Spielzeit: 0 Tage 1 Stunden 30 Minuten");
        }
    }
}
