// Stand-in for the Bukkit API of a Minecraft server, which no registry serves: only what JallaRio and XSeries call.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

/** An event on the inventory that a player has open. */
public abstract class InventoryEvent extends Event {
    private final HumanEntity player;
    private final Inventory inventory;

    protected InventoryEvent(HumanEntity player, Inventory inventory) {
        this.player = player;
        this.inventory = inventory;
    }

    protected HumanEntity player() {
        return player;
    }

    public Inventory getInventory() {
        return inventory;
    }
}
