// Part of the stand-in Minecraft server (no registry serves one) that loads plug-in jars for trying and testing them.
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/** Holds the plug-ins and passes each event to the @EventHandler methods that take its type. */
final class StandInPluginManager implements PluginManager {
    private record Handler(Plugin plugin, Listener listener, Method method) {
    }

    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final StandInScheduler scheduler;

    StandInPluginManager(StandInScheduler scheduler) {
        this.scheduler = scheduler;
    }

    void add(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    List<Plugin> getPlugins() {
        return new ArrayList<>(plugins.values());
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // getMethods finds public handlers only, where Bukkit also takes private ones. The
        // priority and ignoreCancelled settings of @EventHandler are not read.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                handlers.add(new Handler(plugin, listener, method));
            }
        }
    }

    @Override
    public void callEvent(Event event) {
        // Handlers run in registration order, and a cancelled event still reaches every later
        // handler.
        for (Handler handler : new ArrayList<>(handlers)) {
            if (handler.plugin.isEnabled() && handler.method.getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method.invoke(handler.listener, event);
                } catch (InvocationTargetException | IllegalAccessException e) {
                    Logger.getLogger("Minecraft").log(Level.SEVERE, "Could not pass event "
                            + event.getClass().getSimpleName() + " to " + handler.plugin.getName(),
                            e instanceof InvocationTargetException ? e.getCause() : e);
                }
            }
        }
    }

    /** Calls onDisable, ends the plug-in's tasks and drops its listeners. */
    @Override
    public void disablePlugin(Plugin plugin) {
        if (plugin.isEnabled() && plugin instanceof JavaPlugin javaPlugin) {
            Logger.getLogger("Minecraft").info("Disabling " + plugin.getName());
            try {
                javaPlugin.setEnabled(false);
            } catch (Throwable e) {
                Logger.getLogger("Minecraft").log(Level.SEVERE, "Error occurred while disabling " + plugin.getName(), e);
            }
            scheduler.cancelTasks(plugin);
            handlers.removeIf(handler -> handler.plugin == plugin);
        }
    }
}
