/*
 * Routes inventory events to the GUI that owns each inventory. openGUI records a GUI under its
 * inventory before opening it. Click and open events are forwarded only for recorded inventories,
 * and a close removes the record, so a GUI must pass through openGUI again to get events.
 */
package com.jallario.plugin.inventory.gui;

import com.jallario.plugin.inventory.InventoryGUI;
import com.jallario.plugin.inventory.InventoryHandler;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;

/**
 * Tracks the open GUIs by their inventory. An inventory is handled from openGUI until it closes.
 */
public class GUIManager {

    private final Map<Inventory, InventoryHandler> activeInventories = new HashMap<>();

    /**
     * The record is made before openInventory because the open event fired while opening must find
     * the GUI, or its buttons are never drawn.
     */
    public void openGUI(InventoryGUI gui, Player player) {
        activeInventories.put(gui.getInventory(), gui);
        player.openInventory(gui.getInventory());
    }

    public void handleClick(InventoryClickEvent event) {
        InventoryHandler handler = activeInventories.get(event.getInventory());
        if (handler != null) {
            handler.onClick(event);
        }
    }

    public void handleOpen(InventoryOpenEvent event) {
        InventoryHandler handler = activeInventories.get(event.getInventory());
        if (handler != null) {
            handler.onOpen(event);
        }
    }

    public void handleClose(InventoryCloseEvent event) {
        // Removed rather than read, so later events on this inventory go unhandled.
        InventoryHandler handler = activeInventories.remove(event.getInventory());
        if (handler != null) {
            handler.onClose(event);
        }
    }
}
