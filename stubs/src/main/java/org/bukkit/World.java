// Stand-in for the Bukkit API of a Minecraft server, which no registry serves: only what JallaRio and XSeries call.
package org.bukkit;

import java.util.List;

import org.bukkit.entity.Player;

public interface World {
    List<Player> getPlayers();
}
