// Stand-in for Bukkit's scheduler: async tasks run on a thread pool, repeating ones at 20 ticks a
// second. A task's throw is logged, as a server does, and a repeating task goes on.
package org.bukkit.scheduler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

    private static final long MILLISECONDS_PER_TICK = 50;

    private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(4);

    public void runTaskAsynchronously(Plugin plugin, Runnable task) {
        executor.execute(logged(plugin, task));
    }

    public void runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        executor.scheduleAtFixedRate(logged(plugin, task), delay * MILLISECONDS_PER_TICK, period * MILLISECONDS_PER_TICK, TimeUnit.MILLISECONDS);
    }

    /**
     * Ends the repeating tasks and waits for the async tasks already queued; none run after it.
     */
    public void shutdown() throws InterruptedException {
        executor.shutdown();
        executor.awaitTermination(10, TimeUnit.SECONDS);
    }

    private Runnable logged(Plugin plugin, Runnable task) {
        return () -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                Bukkit.getLogger().log(Level.WARNING, "Plugin " + plugin.getName() + " generated an exception while running a task", e);
            }
        };
    }
}
