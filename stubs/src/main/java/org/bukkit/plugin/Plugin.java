// Stand-in for the Bukkit API of a Minecraft server, which no registry serves: only what JallaRio and XSeries call.
package org.bukkit.plugin;

public interface Plugin {
    String getName();

    boolean isEnabled();
}
