package me.sytarel.onlinetimetracker.utils;

import java.time.Duration;
import java.time.Instant;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.sytarel.onlinetimetracker.OnlineTimeTracker;
import me.sytarel.onlinetimetracker.database.DatabaseRequests;

import org.bukkit.Bukkit;

/**
 * Keeps the start of each online player's counted stretch and adds the stretch to the stored
 * playtime at quit, when the player goes AFK, at each autosave and at shutdown.
 */
public class TimeManager {

    private final OnlineTimeTracker onlineTimeTracker;
    private final Map<UUID, Instant> timeCache = new ConcurrentHashMap<>();

    public TimeManager(OnlineTimeTracker onlineTimeTracker) {
        this.onlineTimeTracker = onlineTimeTracker;
    }

    public void putTimeInCache(UUID uuid, Instant start) {
        timeCache.put(uuid, start);
    }

    /**
     * Ends the player's stretch: the player leaves the cache and its whole seconds are stored.
     */
    public void savePlayerTime(UUID uuid) {
        Instant start = timeCache.remove(uuid);
        if (start != null) {
            addToPlaytime(uuid, Duration.between(start, Instant.now()).getSeconds());
        }
    }

    /**
     * Every autoSavePeriod seconds, stores each cached player's whole seconds and moves the start
     * of the stretch past them, so they are not counted again and the part second goes on.
     */
    public void startTimedSaving() {
        long periodInTicks = onlineTimeTracker.getPluginConfiguration().autoSavePeriod() * 20;
        Bukkit.getScheduler().runTaskTimerAsynchronously(onlineTimeTracker, () -> {
            for (UUID uuid : timeCache.keySet()) {
                // A player who quits meanwhile is no longer present, and the quit waits for this.
                timeCache.computeIfPresent(uuid, (id, start) -> {
                    long seconds = Duration.between(start, Instant.now()).getSeconds();
                    addToPlaytime(id, seconds);
                    return start.plusSeconds(seconds);
                });
            }
        }, periodInTicks, periodInTicks);
    }

    /**
     * Runs at disable, when the scheduler runs no more tasks, so every save is done before it
     * returns.
     */
    public void saveAllPlayerTimeOnShutdown() {
        timeCache.keySet().forEach(this::savePlayerTime);
    }

    private void addToPlaytime(UUID uuid, long seconds) {
        DatabaseRequests databaseRequests = onlineTimeTracker.getDatabaseRequests();
        databaseRequests.updatePlayerOnlineTime(uuid, String.valueOf(databaseRequests.getPlaytime(uuid) + seconds));
    }
}
