package com.jallario.plugin.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;

/**
 * Base of the chest GUIs. Subclasses add their buttons in decorate and then call this class's
 * decorate, which draws them.
 */
public abstract class InventoryGUI implements InventoryHandler {

    private Inventory inventory;
    private Map<Integer, InventoryButton> buttons = new HashMap<>();
    private Map<Integer, InventoryButton> addedButtons = new HashMap<>();

    /**
     * The inventory is created on first use, because subclasses set the fields that
     * createInventory reads only after this constructor has run.
     */
    public Inventory getInventory() {
        if (inventory == null) {
            inventory = createInventory();
        }
        return inventory;
    }

    protected abstract Inventory createInventory();

    public void addButton(int slot, InventoryButton button) {
        addedButtons.put(slot, button);
    }

    /**
     * Draws the buttons added since the last draw. Only they answer clicks from now on, so a
     * redraw in place leaves nothing of the previous draw clickable.
     */
    public void decorate(Player player) {
        buttons = addedButtons;
        addedButtons = new HashMap<>();
        buttons.forEach((slot, button) -> getInventory().setItem(slot, button.getIconCreator().apply(player)));
    }

    /**
     * Items never move out of a GUI: every click is cancelled before the slot's consumer runs.
     */
    @Override
    public void onClick(InventoryClickEvent event) {
        event.setCancelled(true);
        InventoryButton button = buttons.get(event.getRawSlot());
        if (button != null && button.getEventConsumer() != null) {
            button.getEventConsumer().accept(event);
        }
    }

    @Override
    public void onOpen(InventoryOpenEvent event) {
        decorate((Player) event.getPlayer());
    }

    @Override
    public void onClose(InventoryCloseEvent event) {
    }
}
