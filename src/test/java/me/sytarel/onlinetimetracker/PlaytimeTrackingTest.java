/*
 * Checks that each way a stretch ends stores its seconds once: a quit, an autosave followed by a
 * quit, a server stop while the player is online, and an AFK pause that is left out. The sleeps
 * run a little past whole seconds, and assertAbout allows one extra second.
 */
package me.sytarel.onlinetimetracker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlaytimeTrackingTest {

    @TempDir
    Path folder;

    @Test
    void joinWaitAndQuitStoresTheSeconds() throws Exception {
        try (ServerProcess server = new ServerProcess(folder)) {
            server.join("Alex");
            Thread.sleep(2100);
            server.send("quit Alex");
            server.await("Alex left the game");
            assertAbout(2, server.storedPlaytime("Alex"));
        }
    }

    @Test
    void autosaveStoresTimeWhileOnlineThatQuitDoesNotCountAgain() throws Exception {
        try (ServerProcess server = new ServerProcess(folder, "autoSavePeriod: 1")) {
            server.join("Alex");
            Thread.sleep(2500);
            // With a one-second period, at least one autosave has run after 2.5 s.
            assertTrue(server.storedPlaytime("Alex") >= 1);
            Thread.sleep(1000);
            server.send("quit Alex");
            server.await("Alex left the game");
            // About 3.5 s online in all gives 3 whole seconds. Autosave moved the start forward,
            // so the quit adds only the rest.
            assertAbout(3, server.storedPlaytime("Alex"));
        }
    }

    @Test
    void stopStoresTheTimeOfPlayersStillOnline() throws Exception {
        try (ServerProcess server = new ServerProcess(folder)) {
            server.join("Alex");
            Thread.sleep(2100);
            // Stop saves the players still online before the process exits.
            assertEquals(0, server.stop());
            assertAbout(2, server.storedPlaytime("Alex"));
        }
    }

    @Test
    void afkTimeIsLeftOut() throws Exception {
        try (ServerProcess server = new ServerProcess(folder)) {
            server.join("Alex");
            Thread.sleep(1100);
            server.send("afk Alex");
            Thread.sleep(3000);
            server.send("afk Alex");
            Thread.sleep(1100);
            server.send("quit Alex");
            server.await("Alex left the game");
            // The 1.1 s before and the 1.1 s after the AFK toggle count, and the 3 s between do
            // not, giving about 2.
            assertAbout(2, server.storedPlaytime("Alex"));
        }
    }

    /**
     * Whole seconds are stored, and a slow machine may add one.
     */
    private static void assertAbout(int seconds, int stored) {
        assertTrue(stored == seconds || stored == seconds + 1, "stored " + stored + " s, expected about " + seconds);
    }
}
