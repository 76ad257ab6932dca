// Part of the stand-in Minecraft server (no registry serves one) that loads plug-in jars for trying and testing them.
package standin;

import java.util.Arrays;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/** A chest inventory with its title, which is also the view that a player sees of it. */
final class StandInInventory implements Inventory, InventoryView {
    private final ItemStack[] items;
    private final String title;

    StandInInventory(int size, String title) {
        if (size < 9 || size > 54 || size % 9 != 0) {
            throw new IllegalArgumentException("Chests must have a size that is a multiple of 9, between 9 and 54 slots (got " + size + ")");
        }
        this.items = new ItemStack[size];
        this.title = title;
    }

    @Override
    public int getSize() {
        return items.length;
    }

    @Override
    public ItemStack getItem(int index) {
        return items[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item;
    }

    @Override
    public void clear() {
        Arrays.fill(items, null);
    }

    @Override
    public Inventory getTopInventory() {
        return this;
    }

    @Override
    public String getTitle() {
        return title;
    }
}
