/*
 * Shows a settings menu where a player can switch notifications and sounds on or off, plus a back
 * button that closes the menu. Each toggle's icon and lore are chosen from the player's stored
 * flag when the item is built. A click flips that flag in the player data, sends a matching
 * message and calls decorate, so the same inventory is redrawn to show the new state.
 */
package com.jallario.plugin.inventory.impl;

import com.jallario.plugin.JallaRio;
import com.jallario.plugin.inventory.InventoryButton;
import com.jallario.plugin.inventory.InventoryGUI;
import com.cryptomorin.xseries.XSound;
import com.jallario.plugin.player.PlayerData;
import com.jallario.plugin.util.ItemBuilder;
import com.jallario.plugin.util.MessageUtil;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class SettingsGUI extends InventoryGUI {

    private final JallaRio plugin;
    private final Player player;

    public SettingsGUI(JallaRio plugin, Player player) {
        this.plugin = plugin;
        this.player = player;
    }

    @Override
    protected Inventory createInventory() {
        String title = MessageUtil.color(plugin.getConfigManager().getGuiTitle("settings"));
        int size = plugin.getConfigManager().getGuiSize("settings");
        return Bukkit.createInventory(null, size, title);
    }

    @Override
    public void decorate(Player player) {
        // Clearing before the buttons are registered again means each toggle is redrawn from
        // scratch after a click.
        getInventory().clear();

        addNotificationButton();
        addSoundsButton();
        addBackButton();

        super.decorate(player);
    }

    private void addNotificationButton() {
        ConfigurationSection config = plugin.getConfig().getConfigurationSection("gui.settings.notifications");
        addButton(config.getInt("slot", 11), new InventoryButton()
                .creator(p -> {
                    PlayerData data = plugin.getPlayerDataManager().getPlayerData(player.getUniqueId());
                    // The flag is read inside the creator, so every redraw picks the enabled or
                    // disabled material and lore that match the current state.
                    boolean enabled = data.isNotificationsEnabled();

                    String material = enabled ? config.getString("material-enabled", "BELL") : config.getString("material-disabled", "GRAY_DYE");
                    String name = config.getString("name", "&6&lNotifications");
                    List<String> lore = enabled ? config.getStringList("lore-enabled") : config.getStringList("lore-disabled");

                    return new ItemBuilder(material)
                            .name(name)
                            .lore(lore)
                            .build();
                })
                .consumer(event -> {
                    PlayerData data = plugin.getPlayerDataManager().getPlayerData(player.getUniqueId());
                    // The flag is flipped on the stored player data and then read again, so the
                    // message sent always matches the new value.
                    data.setNotificationsEnabled(!data.isNotificationsEnabled());

                    if (data.isNotificationsEnabled()) {
                        player.sendMessage(plugin.getLanguageManager().getMessage("settings.notifications-enabled"));
                    } else {
                        player.sendMessage(plugin.getLanguageManager().getMessage("settings.notifications-disabled"));
                    }
                    XSound.matchXSound("ENTITY_EXPERIENCE_ORB_PICKUP").ifPresent(sound -> sound.play(player));

                    // Redrawing after the change makes the creator above run again, swapping the
                    // icon between its enabled and disabled forms.
                    decorate(player);
                })
        );
    }

    private void addSoundsButton() {
        ConfigurationSection config = plugin.getConfig().getConfigurationSection("gui.settings.sounds");
        addButton(config.getInt("slot", 13), new InventoryButton()
                .creator(p -> {
                    PlayerData data = plugin.getPlayerDataManager().getPlayerData(player.getUniqueId());
                    boolean enabled = data.isSoundsEnabled();

                    // The enabled and disabled states use separate config keys with separate
                    // defaults, so each state can have its own item.
                    String material = enabled ? config.getString("material-enabled", "NOTE_BLOCK") : config.getString("material-disabled", "GRAY_DYE");
                    String name = config.getString("name", "&6&lSounds");
                    List<String> lore = enabled ? config.getStringList("lore-enabled") : config.getStringList("lore-disabled");

                    return new ItemBuilder(material)
                            .name(name)
                            .lore(lore)
                            .build();
                })
                .consumer(event -> {
                    PlayerData data = plugin.getPlayerDataManager().getPlayerData(player.getUniqueId());
                    // Unlike the notification toggle, this one plays its confirmation sound only
                    // when sounds are being switched on.
                    data.setSoundsEnabled(!data.isSoundsEnabled());

                    if (data.isSoundsEnabled()) {
                        player.sendMessage(plugin.getLanguageManager().getMessage("settings.sounds-enabled"));
                        XSound.matchXSound("ENTITY_EXPERIENCE_ORB_PICKUP").ifPresent(sound -> sound.play(player));
                    } else {
                        player.sendMessage(plugin.getLanguageManager().getMessage("settings.sounds-disabled"));
                    }

                    decorate(player);
                })
        );
    }

    private void addBackButton() {
        ConfigurationSection config = plugin.getConfig().getConfigurationSection("gui.settings.back");
        addButton(config.getInt("slot", 22), new InventoryButton()
                .creator(p -> new ItemBuilder(config.getString("material", "BARRIER"))
                        .name(config.getString("name", "&c&lBack"))
                        .lore(config.getStringList("lore"))
                        .build())
                .consumer(event -> {
                    XSound.matchXSound("ENTITY_EXPERIENCE_ORB_PICKUP").ifPresent(sound -> sound.play(player));
                    // The back button only closes the inventory; it does not reopen any other
                    // menu.
                    player.closeInventory();
                })
        );
    }
}
