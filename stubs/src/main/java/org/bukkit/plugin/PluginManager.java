// Stand-in for Bukkit's PluginManager: enables and disables plug-ins and calls their event handlers.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    private final Map<String, Plugin> plugins = new ConcurrentHashMap<>();
    private final List<Plugin> enabled = new CopyOnWriteArrayList<>();
    private final List<Map.Entry<Listener, Method>> handlers = new CopyOnWriteArrayList<>();

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public boolean isPluginEnabled(String name) {
        return enabled.contains(plugins.get(name));
    }

    /**
     * A throw from onEnable is logged and leaves the plug-in disabled.
     */
    public void enablePlugin(JavaPlugin plugin) {
        plugins.put(plugin.getName(), plugin);
        Bukkit.getLogger().info("Enabling " + plugin.getName());
        try {
            plugin.onEnable();
            enabled.add(plugin);
        } catch (Throwable e) {
            Bukkit.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getName(), e);
        }
    }

    /**
     * Disables the enabled plug-ins, the last one enabled first.
     */
    public void disablePlugins() {
        List<Plugin> toDisable = new ArrayList<>(enabled);
        for (int i = toDisable.size() - 1; i >= 0; i--) {
            Plugin plugin = toDisable.get(i);
            Bukkit.getLogger().info("Disabling " + plugin.getName());
            enabled.remove(plugin);
            try {
                ((JavaPlugin) plugin).onDisable();
            } catch (Throwable e) {
                Bukkit.getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getName(), e);
            }
        }
    }

    /**
     * The plugin argument is ignored, so registering for a plug-in that is not enabled is allowed
     * and its handlers stay after it is disabled. Bukkit rejects the first and unregisters a
     * plug-in's listeners when it is disabled.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(Map.entry(listener, method));
            }
        }
    }

    public void callEvent(Event event) {
        for (Map.Entry<Listener, Method> handler : handlers) {
            if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.getValue().invoke(handler.getKey(), event);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    Bukkit.getLogger().log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName() + " to " + handler.getKey().getClass().getName(), e);
                }
            }
        }
    }
}
