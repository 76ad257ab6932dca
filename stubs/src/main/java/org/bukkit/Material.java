// Stand-in for the Bukkit API of a Minecraft server, which no registry serves: only what JallaRio and XSeries call.
package org.bukkit;

import java.util.Locale;

/** The materials that JallaRio's shipped config and code name. */
public enum Material {
    STONE, BARRIER, ARROW, BOOK, BELL, GRAY_DYE, NOTE_BLOCK, EMERALD, FEATHER, SHIELD, GOLD_INGOT, PAPER,
    WHEAT, IRON_PICKAXE, FISHING_ROD, OAK_LOG, COBBLESTONE, GOLD_BLOCK, DIAMOND, BREWING_STAND, CHEST_MINECART,
    DRAGON_EGG;

    public static Material matchMaterial(String name) {
        try {
            return valueOf(name.toUpperCase(Locale.ROOT).replace("MINECRAFT:", "").replace(' ', '_'));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
