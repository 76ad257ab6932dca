// Part of the stand-in Minecraft server (no registry serves one) that loads plug-in jars for trying and testing them.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * A player of the server, online or not. What an online player receives is printed, and kept in
 * getMessages() and getSounds() for tests.
 */
public final class StandInPlayer implements Player {
    private final StandInServer server;
    private final String name;
    private final UUID uuid;
    private final List<String> messages = new ArrayList<>();
    private final List<Sound> sounds = new ArrayList<>();
    private StandInInventory open;
    boolean playedBefore;

    StandInPlayer(StandInServer server, String name, UUID uuid) {
        this.server = server;
        this.name = name;
        this.uuid = uuid;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public boolean isOnline() {
        return server.getPlayer(uuid) == this;
    }

    @Override
    public boolean hasPlayedBefore() {
        return server.hasPlayedBefore(uuid);
    }

    @Override
    public Player getPlayer() {
        return isOnline() ? this : null;
    }

    public boolean isOp() {
        return server.isOp(uuid);
    }

    @Override
    public boolean hasPermission(String permission) {
        // Only the plugin.yml default and operator status decide. The permission attachments
        // Bukkit would also consult are not kept.
        return server.permissionDefault(permission, isOp());
    }

    @Override
    public void sendMessage(String message) {
        messages.add(ChatColor.stripColor(message));
        server.print("[" + name + " receives] " + ChatColor.stripColor(message));
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // Location, volume and pitch are ignored.
        sounds.add(sound);
        server.print("[" + name + " hears] " + sound);
    }

    @Override
    public Location getLocation() {
        // Both this and the eye location are the same fixed spot in the one world, wherever the
        // player is. A real player reports its own position.
        return new Location(server, 0, 64, 0);
    }

    @Override
    public Location getEyeLocation() {
        return new Location(server, 0, 65.62, 0);
    }

    /** Closes the inventory open before, then opens this one unless a listener cancels it. */
    @Override
    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        InventoryOpenEvent event = new InventoryOpenEvent(this, inventory);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return null;
        }
        // Only a StandInInventory can be opened. Any other Inventory throws ClassCastException
        // after the open event has already been called.
        open = (StandInInventory) inventory;
        server.print(describeInventory());
        return open;
    }

    @Override
    public void closeInventory() {
        if (open != null) {
            Inventory closing = open;
            open = null;
            server.getPluginManager().callEvent(new InventoryCloseEvent(this, closing));
        }
    }

    /** Clicks a slot of the open inventory; an uncancelled click takes the item onto the cursor. */
    public void click(int slot) {
        if (open == null || slot < 0 || slot >= open.getSize()) {
            server.print("[" + name + "] no open inventory slot " + slot);
            return;
        }
        StandInInventory clicked = open;
        InventoryClickEvent event = new InventoryClickEvent(this, clicked, slot);
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            clicked.setItem(slot, null);
        }
        if (open == clicked) {
            server.print(describeInventory());
        }
    }

    public InventoryView getOpenInventory() {
        // Null when nothing is open, where Bukkit returns the player's own crafting view.
        return open;
    }

    public List<String> getMessages() {
        return messages;
    }

    public List<Sound> getSounds() {
        return sounds;
    }

    /** The open inventory's title and each item's slot, name and lore, without colour codes. */
    public String describeInventory() {
        if (open == null) {
            return "[" + name + "] no inventory open";
        }
        StringBuilder out = new StringBuilder("[" + name + " sees] " + ChatColor.stripColor(open.getTitle()));
        for (int slot = 0; slot < open.getSize(); slot++) {
            ItemStack item = open.getItem(slot);
            if (item != null) {
                out.append("\n  slot ").append(slot).append(": ").append(item.getType()).append(" \"")
                        .append(ChatColor.stripColor(item.getItemMeta().getDisplayName())).append('"');
                List<String> lore = item.getItemMeta().getLore();
                if (lore != null) {
                    lore.forEach(line -> out.append("\n      ").append(ChatColor.stripColor(line)));
                }
            }
        }
        return out.toString();
    }
}
