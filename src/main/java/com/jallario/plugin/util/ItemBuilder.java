package com.jallario.plugin.util;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Builds GUI items from config values. Names and lore lines may carry '&' colour codes, which are
 * translated here.
 */
public class ItemBuilder {

    private final ItemStack item;
    private final ItemMeta meta;

    /**
     * A material name the server does not know falls back to STONE, the business default.
     */
    public ItemBuilder(String material) {
        Material type = Material.matchMaterial(material);
        this.item = new ItemStack(type != null ? type : Material.STONE);
        this.meta = item.getItemMeta();
    }

    public ItemBuilder name(String name) {
        meta.setDisplayName(MessageUtil.color(name));
        return this;
    }

    public ItemBuilder lore(List<String> lore) {
        meta.setLore(lore.stream().map(MessageUtil::color).collect(Collectors.toList()));
        return this;
    }

    public ItemStack build() {
        item.setItemMeta(meta);
        return item;
    }
}
