/*
 * Builds a menu for one business owned by the viewing player, with income, speed and efficiency
 * upgrade buttons, a collect-income button, a statistics button and a back button. Each slot,
 * material, name and lore comes from a gui.business config section. Each button's creator reads
 * current business and player data when the item is rendered and fills lore placeholders. Upgrade
 * clicks close the menu, call the business manager, play a sound, and open a fresh instance five
 * ticks later so every item is rebuilt from the updated data. Collecting pays out accumulated
 * income, updates earnings and level, saves the player's data and re-renders this same inventory.
 */
package com.jallario.plugin.inventory.impl;

import com.jallario.plugin.JallaRio;
import com.jallario.plugin.business.Business;
import com.jallario.plugin.inventory.InventoryButton;
import com.jallario.plugin.inventory.InventoryGUI;
import com.cryptomorin.xseries.XSound;
import com.jallario.plugin.player.PlayerData;
import com.jallario.plugin.util.ItemBuilder;
import com.jallario.plugin.util.MessageUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

public class BusinessManagementGUI extends InventoryGUI {
    
    private final JallaRio plugin;
    /**
     * Viewer whose data fills the lore. Creators reach it as this.player because their lambda
     * parameter is also called player.
     */
    private final Player player;
    /**
     * Key passed to both the business manager and the player's owned-business data, so it must
     * exist in both for any button to render.
     */
    private final String businessId;
    
    public BusinessManagementGUI(JallaRio plugin, Player player, String businessId) {
        this.plugin = plugin;
        this.player = player;
        this.businessId = businessId;
    }
    
    @Override
    protected Inventory createInventory() {
        // The business definition is looked up once, here, only to put its name into the
        // %business_name% placeholder of the configured title.
        Business business = plugin.getBusinessManager().getBusiness(businessId);
        String title = plugin.getConfigManager().getGuiTitle("business")
                             .replace("%business_name%", business.getName());
        // The inventory has no holder, and its size comes from the config entry for the "business"
        // menu.
        return Bukkit.createInventory(null, 
            plugin.getConfigManager().getGuiSize("business"), 
            MessageUtil.color(title));
    }
    
    @Override
    public void decorate(Player player) {
        // Clearing first matters because decorate is called again after collecting, and stale
        // items must be removed before the buttons are re-added.
        getInventory().clear();
        
        addIncomeUpgradeButton();
        addSpeedUpgradeButton();
        addEfficiencyUpgradeButton();
        addCollectButton();
        addStatsButton();
        addBackButton();
        
        // The superclass decorate runs only after all six buttons are registered.
        super.decorate(player);
    }
    
    /**
     * The section gui.business.income-upgrade must be present, because getInt is called on it
     * directly. Only the keys inside it fall back to defaults.
     */
    private void addIncomeUpgradeButton() {
        ConfigurationSection config = plugin.getConfig()
            .getConfigurationSection("gui.business.income-upgrade");
        
        addButton(config.getInt("slot", 11), new InventoryButton()
            .creator(player -> {
                Business business = plugin.getBusinessManager().getBusiness(businessId);
                PlayerData.OwnedBusiness owned = plugin.getPlayerDataManager()
                    .getPlayerData(this.player.getUniqueId())
                    .getBusiness(businessId);
                
                // Income depends on both the income level and the speed level, so both the current
                // and the next values keep the owned speed level fixed.
                int currentLevel = owned.getIncomeUpgradeLevel();
                int maxLevel = business.getIncomeUpgradeMaxLevel();
                double upgradeCost = business.getIncomeUpgradeCost(currentLevel);
                double currentIncome = business.getIncomePerHour(currentLevel, owned.getSpeedUpgradeLevel());
                // At level 2 of 5, next income is computed for level 3. At level 5 of 5, it falls
                // back to the current income, and the lore shows MAX instead.
                double nextIncome = currentLevel < maxLevel 
                    ? business.getIncomePerHour(currentLevel + 1, owned.getSpeedUpgradeLevel())
                    : currentIncome;
                
                // A negative upgrade cost is shown as MAX. The next-income placeholder uses its
                // own check, currentLevel >= maxLevel, so the two can differ if cost and max level
                // disagree.
                List<String> lore = config.getStringList("lore").stream()
                    .map(line -> line
                        .replace("%current_level%", String.valueOf(currentLevel))
                        .replace("%max_level%", String.valueOf(maxLevel))
                        .replace("%upgrade_cost%", upgradeCost < 0 ? "MAX" : MessageUtil.formatMoney(upgradeCost))
                        .replace("%current_income%", MessageUtil.formatMoney(currentIncome))
                        .replace("%next_income%", currentLevel >= maxLevel ? "MAX" : MessageUtil.formatMoney(nextIncome))
                    )
                    .collect(Collectors.toList());
                
                return new ItemBuilder(config.getString("material", "EMERALD"))
                    .name(config.getString("name", "&a&lIncome Upgrade"))
                    .lore(lore)
                    .build();
            })
            .consumer(event -> {
                // Fechar o menu atual
                player.closeInventory();
                
                // Tentar fazer o upgrade
                boolean success = plugin.getBusinessManager().upgradeIncome(player, businessId);
                
                // Only the boolean result decides which sound plays. Any message to the player is
                // up to upgradeIncome.
                if (success) {
                    XSound.matchXSound("ENTITY_PLAYER_LEVELUP").ifPresent(sound -> sound.play(player));
                } else {
                    XSound.matchXSound("ENTITY_VILLAGER_NO").ifPresent(sound -> sound.play(player));
                }
                
                // Reabrir o menu com delay
                Bukkit.getScheduler().runTaskLater(this.plugin, () -> {
                    // A new instance is opened rather than reusing this one, so createInventory
                    // and every creator run again against the post-upgrade data. The delay is 5
                    // ticks, about a quarter second at 20 ticks per second.
                    this.plugin.getGuiManager().openGUI(
                        new BusinessManagementGUI(this.plugin, this.player, this.businessId), 
                        this.player
                    );
                }, 5L); // 5 ticks de delay
            })
        );
    }
    
    /**
     * Same flow as the income button, but for the speed level, which shortens the effective
     * interval instead of raising income directly.
     */
    private void addSpeedUpgradeButton() {
        ConfigurationSection config = plugin.getConfig()
            .getConfigurationSection("gui.business.speed-upgrade");
        
        addButton(config.getInt("slot", 13), new InventoryButton()
            .creator(player -> {
                Business business = plugin.getBusinessManager().getBusiness(businessId);
                PlayerData.OwnedBusiness owned = plugin.getPlayerDataManager()
                    .getPlayerData(this.player.getUniqueId())
                    .getBusiness(businessId);
                
                int currentLevel = owned.getSpeedUpgradeLevel();
                int maxLevel = business.getSpeedUpgradeMaxLevel();
                double upgradeCost = business.getSpeedUpgradeCost(currentLevel);
                // Intervals are treated as seconds, which is the unit formatInterval expects.
                double currentInterval = business.getEffectiveInterval(currentLevel);
                // At the maximum level the next interval equals the current one, and the lore
                // replaces it with MAX anyway.
                double nextInterval = currentLevel < maxLevel 
                    ? business.getEffectiveInterval(currentLevel + 1)
                    : currentInterval;
                
                List<String> lore = config.getStringList("lore").stream()
                    .map(line -> line
                        .replace("%current_level%", String.valueOf(currentLevel))
                        .replace("%max_level%", String.valueOf(maxLevel))
                        .replace("%upgrade_cost%", upgradeCost < 0 ? "MAX" : MessageUtil.formatMoney(upgradeCost))
                        .replace("%current_interval%", formatInterval(currentInterval))
                        .replace("%next_interval%", currentLevel >= maxLevel ? "MAX" : formatInterval(nextInterval))
                    )
                    .collect(Collectors.toList());
                
                return new ItemBuilder(config.getString("material", "FEATHER"))
                    .name(config.getString("name", "&e&lSpeed Upgrade"))
                    .lore(lore)
                    .build();
            })
            .consumer(event -> {
                // Fechar o menu atual
                player.closeInventory();
                
                // Tentar fazer o upgrade
                boolean success = plugin.getBusinessManager().upgradeSpeed(player, businessId);
                
                if (success) {
                    XSound.matchXSound("ENTITY_PLAYER_LEVELUP").ifPresent(sound -> sound.play(player));
                } else {
                    XSound.matchXSound("ENTITY_VILLAGER_NO").ifPresent(sound -> sound.play(player));
                }
                
                // Reabrir o menu com delay
                Bukkit.getScheduler().runTaskLater(this.plugin, () -> {
                    this.plugin.getGuiManager().openGUI(
                        new BusinessManagementGUI(this.plugin, this.player, this.businessId), 
                        this.player
                    );
                }, 5L); // 5 ticks de delay
            })
        );
    }
    
    /**
     * Same flow as the other upgrades, for the efficiency level, which lowers the hourly upkeep.
     */
    private void addEfficiencyUpgradeButton() {
        ConfigurationSection config = plugin.getConfig()
            .getConfigurationSection("gui.business.efficiency-upgrade");
        
        addButton(config.getInt("slot", 15), new InventoryButton()
            .creator(player -> {
                Business business = plugin.getBusinessManager().getBusiness(businessId);
                PlayerData.OwnedBusiness owned = plugin.getPlayerDataManager()
                    .getPlayerData(this.player.getUniqueId())
                    .getBusiness(businessId);
                
                int currentLevel = owned.getEfficiencyUpgradeLevel();
                int maxLevel = business.getEfficiencyUpgradeMaxLevel();
                double upgradeCost = business.getEfficiencyUpgradeCost(currentLevel);
                // Upkeep depends on the efficiency level alone, unlike income, which also takes
                // the speed level.
                double currentUpkeep = business.getEffectiveUpkeepPerHour(currentLevel);
                double nextUpkeep = currentLevel < maxLevel 
                    ? business.getEffectiveUpkeepPerHour(currentLevel + 1)
                    : currentUpkeep;
                
                List<String> lore = config.getStringList("lore").stream()
                    .map(line -> line
                        .replace("%current_level%", String.valueOf(currentLevel))
                        .replace("%max_level%", String.valueOf(maxLevel))
                        .replace("%upgrade_cost%", upgradeCost < 0 ? "MAX" : MessageUtil.formatMoney(upgradeCost))
                        .replace("%current_upkeep%", MessageUtil.formatMoney(currentUpkeep))
                        .replace("%next_upkeep%", currentLevel >= maxLevel ? "MAX" : MessageUtil.formatMoney(nextUpkeep))
                    )
                    .collect(Collectors.toList());
                
                return new ItemBuilder(config.getString("material", "SHIELD"))
                    .name(config.getString("name", "&b&lEfficiency Upgrade"))
                    .lore(lore)
                    .build();
            })
            .consumer(event -> {
                // Fechar o menu atual
                player.closeInventory();
                
                // Tentar fazer o upgrade
                boolean success = plugin.getBusinessManager().upgradeEfficiency(player, businessId);
                
                if (success) {
                    XSound.matchXSound("ENTITY_PLAYER_LEVELUP").ifPresent(sound -> sound.play(player));
                } else {
                    XSound.matchXSound("ENTITY_VILLAGER_NO").ifPresent(sound -> sound.play(player));
                }
                
                // Reabrir o menu com delay
                Bukkit.getScheduler().runTaskLater(this.plugin, () -> {
                    this.plugin.getGuiManager().openGUI(
                        new BusinessManagementGUI(this.plugin, this.player, this.businessId), 
                        this.player
                    );
                }, 5L); // 5 ticks de delay
            })
        );
    }
    
    /**
     * The creator shows the income stored for this business, and the click pays it out.
     */
    private void addCollectButton() {
        ConfigurationSection config = plugin.getConfig()
            .getConfigurationSection("gui.business.collect");
        
        addButton(config.getInt("slot", 21), new InventoryButton()
            .creator(player -> {
                PlayerData playerData = plugin.getPlayerDataManager().getPlayerData(this.player.getUniqueId());
                // This value only fills the lore. The click handler reads the balance again, so a
                // payout uses the amount at click time, not the amount last rendered.
                double availableIncome = playerData.getAccumulatedIncome(businessId);
                
                List<String> lore = config.getStringList("lore").stream()
                    .map(line -> line.replace("%available_income%", MessageUtil.formatMoney(availableIncome)))
                    .collect(Collectors.toList());
                
                return new ItemBuilder(config.getString("material", "GOLD_INGOT"))
                    .name(config.getString("name", "&6&lCollect Income"))
                    .lore(lore)
                    .build();
            })
            .consumer(event -> {
                PlayerData playerData = plugin.getPlayerDataManager().getPlayerData(player.getUniqueId());
                double availableIncome = playerData.getAccumulatedIncome(businessId);
                
                // Both zero and negative balances stop the payout with a message and a failure
                // sound, and nothing is deposited, saved or re-rendered.
                if (availableIncome <= 0) {
                    player.sendMessage(plugin.getLanguageManager().getMessage("income.no-income"));
                    XSound.matchXSound("ENTITY_VILLAGER_NO").ifPresent(sound -> sound.play(player));
                    return;
                }
                
                // Salvar level anterior
                int oldLevel = playerData.getLevel();
                
                // Depositar o dinheiro
                plugin.getEconomyHook().deposit(player, availableIncome);
                
                // Adicionar aos ganhos totais
                playerData.addTotalEarnings(availableIncome, plugin.getConfigManager().getLevelTargets());
                
                // Zerar a conta
                playerData.clearAccumulatedIncome(businessId);
                
                // Verificar level up
                if (playerData.getLevel() > oldLevel) {
                    // The level is read before addTotalEarnings and compared after it, so these
                    // lines run only when this payout crossed at least one configured level
                    // target. Example: level 3 before and 4 after sends each line with {level} set
                    // to 4.
                    for (String line : plugin.getLanguageManager().getMessageList("level-up")) {
                        // Ampersands are turned into section signs so that color codes in these
                        // lines are shown as colors.
                        player.sendMessage(line
                            .replace("{level}", String.valueOf(playerData.getLevel()))
                            .replace("&", "§"));
                    }
                    XSound.matchXSound("ENTITY_PLAYER_LEVELUP").ifPresent(sound -> sound.play(player));
                } else {
                    // With no level change, only a pickup sound plays. The collected-amount
                    // message below is sent in both cases.
                    XSound.matchXSound("ENTITY_ITEM_PICKUP").ifPresent(sound -> sound.play(player));
                }
                
                // The income.collected message is given its amount through this map as a formatted
                // money string.
                Map<String, String> placeholders = new HashMap<>();
                placeholders.put("amount", MessageUtil.formatMoney(availableIncome));
                // After this message the player data is saved and decorate re-renders the open
                // inventory in place, unlike the upgrades, which close and reopen the menu.
                player.sendMessage(plugin.getLanguageManager().getMessage("income.collected", placeholders));
                
                // Salvar dados
                plugin.getPlayerDataManager().savePlayerData(playerData);
                
                // Atualizar GUI
                decorate(player);
            })
        );
    }
    
    /**
     * The statistics button shows read-only figures for this business, and clicking it does
     * nothing.
     */
    private void addStatsButton() {
        ConfigurationSection config = plugin.getConfig()
            .getConfigurationSection("gui.business.stats");
        
        addButton(config.getInt("slot", 23), new InventoryButton()
            .creator(player -> {
                Business business = plugin.getBusinessManager().getBusiness(businessId);
                PlayerData.OwnedBusiness owned = plugin.getPlayerDataManager()
                    .getPlayerData(this.player.getUniqueId())
                    .getBusiness(businessId);
                
                // Income here matches the "current income" of the income button, since it uses the
                // same two owned levels.
                double income = business.getIncomePerHour(
                    owned.getIncomeUpgradeLevel(),
                    owned.getSpeedUpgradeLevel()
                );
                double upkeep = business.getEffectiveUpkeepPerHour(owned.getEfficiencyUpgradeLevel());
                // Profit is not limited at zero. Income 100 with upkeep 130 gives -30, which is
                // formatted as given.
                double profit = income - upkeep;
                
                // The status text comes from the language file without the message prefix, so it
                // can sit inside a lore line.
                String status = owned.isActive() 
                    ? plugin.getLanguageManager().getMessageNoPrefix("business.running")
                    : plugin.getLanguageManager().getMessageNoPrefix("business.stopped");
                
                List<String> lore = config.getStringList("lore").stream()
                    .map(line -> line
                        .replace("%income_level%", String.valueOf(owned.getIncomeUpgradeLevel()))
                        .replace("%speed_level%", String.valueOf(owned.getSpeedUpgradeLevel()))
                        .replace("%efficiency_level%", String.valueOf(owned.getEfficiencyUpgradeLevel()))
                        .replace("%income%", MessageUtil.formatMoney(income))
                        .replace("%upkeep%", MessageUtil.formatMoney(upkeep))
                        .replace("%net_profit%", MessageUtil.formatMoney(profit))
                        .replace("%interval%", formatInterval(business.getEffectiveInterval(owned.getSpeedUpgradeLevel())))
                        .replace("%status%", status)
                    )
                    .collect(Collectors.toList());
                
                // If the config gives no material, the item is built from "PAPER", and the other
                // buttons use their own fixed defaults the same way.
                return new ItemBuilder(config.getString("material", "PAPER"))
                    .name(config.getString("name", "&f&lBusiness Statistics"))
                    .lore(lore)
                    .build();
            })
            .consumer(event -> {
                // Estatísticas - clique não faz nada
            })
        );
    }
    
    /**
     * The back button's lore is taken from config unchanged, because it has no placeholders.
     */
    private void addBackButton() {
        ConfigurationSection config = plugin.getConfig()
            .getConfigurationSection("gui.business.back");
        
        addButton(config.getInt("slot", 31), new InventoryButton()
            .creator(player -> new ItemBuilder(config.getString("material", "BARRIER"))
                .name(config.getString("name", "&c&lBack"))
                .lore(config.getStringList("lore"))
                .build())
            .consumer(event -> {
                XSound.matchXSound("ENTITY_EXPERIENCE_ORB_PICKUP").ifPresent(sound -> sound.play(player));
                // A new main menu is opened directly, without closing this one first or waiting
                // for a delay.
                plugin.getGuiManager().openGUI(new MainBusinessGUI(plugin, player), player);
            })
        );
    }
    
    /**
     * Picks the largest unit the value reaches. 5400 gives "1.5h", 90 gives "1.5min", and 45.6
     * gives "46s". String.format uses the default locale, so the decimal separator can be a comma.
     */
    private static String formatInterval(double seconds) {
        // The boundaries are inclusive. 3600 gives "1.0h", but 3599 gives "60.0min" because the
        // minute form is rounded to one decimal.
        if (seconds >= 3600) {
            return String.format("%.1fh", seconds / 3600);
        } else if (seconds >= 60) {
            return String.format("%.1fmin", seconds / 60);
        } else {
            return String.format("%.0fs", seconds);
        }
    }
}
