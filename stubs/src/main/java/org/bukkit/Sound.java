// Stand-in for the Bukkit API of a Minecraft server, which no registry serves: only what JallaRio and XSeries call.
package org.bukkit;

/** The sounds that JallaRio plays. */
public enum Sound {
    ENTITY_EXPERIENCE_ORB_PICKUP, ENTITY_ITEM_PICKUP, ENTITY_PLAYER_LEVELUP, ENTITY_VILLAGER_NO
}
