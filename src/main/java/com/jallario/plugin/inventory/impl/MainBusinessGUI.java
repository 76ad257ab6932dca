/*
 * Builds the paged main business menu for one player: a page of business buttons, page arrows and
 * an info summary, with slots, materials and texts read from the plugin config. decorate clears
 * the inventory, then registers the buttons for the current page before handing off to the base
 * class. Owned businesses open a management menu, and locked ones run the unlock checks and the
 * purchase. The page arrows change currentPage and call decorate again, so the same inventory is
 * redrawn in place.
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

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class MainBusinessGUI extends InventoryGUI {

    private final JallaRio plugin;
    private final Player player;
    /**
     * Zero-based page index, changed only by the page arrows; a new instance, such as the one
     * opened after a purchase, starts back on page 0.
     */
    private int currentPage;
    private final int itemsPerPage;

    public MainBusinessGUI(JallaRio plugin, Player player) {
        this.plugin = plugin;
        this.player = player;
        this.currentPage = 0;
        // The page size is the number of entries in gui.main.business-slots, so a list of 7 slots
        // gives 7 businesses per page.
        this.itemsPerPage = plugin.getConfig().getIntegerList("gui.main.business-slots").size();
    }

    @Override
    protected Inventory createInventory() {
        String title = MessageUtil.color(plugin.getConfigManager().getGuiTitle("main"));
        int size = plugin.getConfigManager().getGuiSize("main");
        return Bukkit.createInventory(null, size, title);
    }

    @Override
    public void decorate(Player player) {
        // Clearing first stops a shorter last page from keeping item stacks left over from the
        // page shown before it.
        getInventory().clear();

        addBusinessButtons();
        addNavigationButtons();
        addInfoButton();

        super.decorate(player);
    }

    public void open() {
        plugin.getGuiManager().openGUI(this, player);
    }

    private void addBusinessButtons() {
        PlayerData data = plugin.getPlayerDataManager().getPlayerData(player.getUniqueId());
        List<Integer> businessSlots = plugin.getConfig().getIntegerList("gui.main.business-slots");

        List<Business> allBusinesses = new ArrayList<>(plugin.getBusinessManager().getAllBusinesses().values());
        // Pages are cut from this list after sorting by each business's slot value, so the order
        // depends on config and not on the map's iteration order.
        allBusinesses.sort(Comparator.comparingInt(Business::getSlot));

        // With 7 slots per page and 16 businesses, page 1 covers indices 7 to 13 and page 2 covers
        // indices 14 and 15, because endIndex is capped at the list size.
        int startIndex = currentPage * itemsPerPage;
        int endIndex = Math.min(startIndex + itemsPerPage, allBusinesses.size());

        for (int i = startIndex; i < endIndex; i++) {
            Business business = allBusinesses.get(i);
            int slotIndex = i - startIndex;

            // The slot list is read again here, so this stops the loop if that list is shorter
            // than the page size taken in the constructor.
            if (slotIndex >= businessSlots.size()) break;

            int slot = businessSlots.get(slotIndex);

            // Ownership alone decides the button type; every business the player does not own
            // shows the shared locked layout.
            if (data.ownsBusiness(business.getId())) {
                addButton(slot, createOwnedBusinessButton(business, data));
            } else {
                addButton(slot, createLockedBusinessButton(business, data));
            }
        }
    }

    private InventoryButton createOwnedBusinessButton(Business business, PlayerData data) {
        return new InventoryButton()
                .creator(p -> {
                    // The owned entry and its upgrade levels are read inside the creator, so the
                    // income, upkeep and level values reflect the state at the time the item is
                    // built.
                    PlayerData.OwnedBusiness owned = data.getBusiness(business.getId());
                    double income = business.getIncomePerHour(
                            owned.getIncomeUpgradeLevel(),
                            owned.getSpeedUpgradeLevel()
                    );
                    double upkeep = business.getEffectiveUpkeepPerHour(owned.getEfficiencyUpgradeLevel());

                    // %max_level% is filled from the income upgrade's maximum, even on lines that
                    // show the speed or efficiency levels.
                    List<String> processedLore = business.getLore().stream()
                            .map(line -> line
                                    .replace("%income%", MessageUtil.formatMoney(income))
                                    .replace("%upkeep%", MessageUtil.formatMoney(upkeep))
                                    .replace("%income_level%", String.valueOf(owned.getIncomeUpgradeLevel()))
                                    .replace("%speed_level%", String.valueOf(owned.getSpeedUpgradeLevel()))
                                    .replace("%efficiency_level%", String.valueOf(owned.getEfficiencyUpgradeLevel()))
                                    .replace("%max_level%", String.valueOf(business.getIncomeUpgradeMaxLevel())))
                            .collect(Collectors.toList());

                    return new ItemBuilder(business.getMaterial())
                            .name(MessageUtil.color(business.getDisplayName()))
                            .lore(processedLore)
                            .build();
                })
                .consumer(event -> {
                    XSound.matchXSound("ENTITY_EXPERIENCE_ORB_PICKUP").ifPresent(sound -> sound.play(player));
                    // Opens a separate management menu keyed by the business id; this menu's page
                    // state is not passed to it.
                    plugin.getGuiManager().openGUI(new BusinessManagementGUI(plugin, player, business.getId()), player);
                });
    }

    private InventoryButton createLockedBusinessButton(Business business, PlayerData data) {
        return new InventoryButton()
                .creator(p -> {
                    // All locked businesses share this one config section for material, name and
                    // lore; only the placeholders differ between them.
                    ConfigurationSection config = plugin.getConfig().getConfigurationSection("gui.main.locked-business");
                    String material = config.getString("material", "BARRIER");
                    String name = config.getString("name", "&c&lLocked Business");
                    List<String> lore = config.getStringList("lore");

                    // Process placeholders
                    String requiredPrev;
                    // The prerequisite is shown by its name when the business manager knows it, by
                    // its raw id when it does not, and as an empty string when there is none.
                    if (business.getRequiredPreviousBusinessId() != null) {
                        Business prevBusiness = plugin.getBusinessManager().getBusiness(business.getRequiredPreviousBusinessId());
                        requiredPrev = prevBusiness != null ? prevBusiness.getName() : business.getRequiredPreviousBusinessId();
                    } else {
                        requiredPrev = "";
                    }

                    List<String> processedLore = lore.stream()
                            .map(line -> line
                                    .replace("%required_level%", String.valueOf(business.getRequiredLevel()))
                                    .replace("%unlock_cost%", MessageUtil.formatMoney(business.getUnlockCost()))
                                    .replace("%required_previous%", requiredPrev))
                            .collect(Collectors.toList());

                    return new ItemBuilder(material)
                            .name(name)
                            .lore(processedLore)
                            .build();
                })
                .consumer(event -> {
                    // The checks run in a fixed order, and the first failure sends its message and
                    // stops: required level, then ownership of the prerequisite, then whether the
                    // prerequisite is fully upgraded.
                    if (data.getLevel() < business.getRequiredLevel()) {
                        XSound.matchXSound("ENTITY_VILLAGER_NO").ifPresent(sound -> sound.play(player));

                        Map<String, String> placeholders = new HashMap<>();
                        placeholders.put("level", String.valueOf(business.getRequiredLevel()));
                        player.sendMessage(plugin.getLanguageManager().getMessage("business.locked", placeholders));
                        return;
                    }

                    if (business.getRequiredPreviousBusinessId() != null) {
                        String prevId = business.getRequiredPreviousBusinessId();
                        Business prevBusiness = plugin.getBusinessManager().getBusiness(prevId);

                        if (!data.ownsBusiness(prevId)) {
                            XSound.matchXSound("ENTITY_VILLAGER_NO").ifPresent(sound -> sound.play(player));

                            Map<String, String> placeholders = new HashMap<>();
                            placeholders.put("business", prevBusiness != null ? prevBusiness.getName() : prevId);
                            player.sendMessage(plugin.getLanguageManager().getMessage("business.previous-not-owned", placeholders));
                            return;
                        }

                        // If the prerequisite id does not resolve to a business, the
                        // fully-upgraded check is skipped, and owning it is enough.
                        if (prevBusiness != null) {
                            PlayerData.OwnedBusiness owned = data.getBusiness(prevId);
                            if (!prevBusiness.isAllUpgradesMaxed(owned)) {
                                XSound.matchXSound("ENTITY_VILLAGER_NO").ifPresent(sound -> sound.play(player));

                                Map<String, String> placeholders = new HashMap<>();
                                placeholders.put("business", prevBusiness.getName());
                                player.sendMessage(plugin.getLanguageManager().getMessage("business.previous-not-maxed", placeholders));
                                return;
                            }
                        }
                    }

                    XSound.matchXSound("ENTITY_EXPERIENCE_ORB_PICKUP").ifPresent(sound -> sound.play(player));
                    // The menu is closed before the purchase is attempted, so the player is left
                    // with no menu open if the purchase fails.
                    player.closeInventory();

                    if (plugin.getBusinessManager().purchaseBusiness(player, business.getId())) {
                        XSound.matchXSound("ENTITY_PLAYER_LEVELUP").ifPresent(sound -> sound.play(player));
                        // After a successful purchase, a new main menu opens 5 ticks later, so it
                        // shows the new ownership and starts again on page 0.
                        Bukkit.getScheduler().runTaskLater(plugin, () -> {
                            plugin.getGuiManager().openGUI(new MainBusinessGUI(plugin, player), player);
                        }, 5L);
                    } else {
                        XSound.matchXSound("ENTITY_VILLAGER_NO").ifPresent(sound -> sound.play(player));
                    }
                });
    }

    private void addNavigationButtons() {
        List<Business> allBusinesses = new ArrayList<>(plugin.getBusinessManager().getAllBusinesses().values());
        // The page count is rounded up: 16 businesses with 7 slots per page give ceil(2.29) = 3
        // pages, so the next arrow appears on pages 0 and 1 only.
        int totalPages = (int) Math.ceil((double) allBusinesses.size() / itemsPerPage);

        // Previous page button
        if (currentPage > 0) {
            ConfigurationSection prevConfig = plugin.getConfig().getConfigurationSection("gui.main.previous-page");
            addButton(prevConfig.getInt("slot", 37), new InventoryButton()
                    .creator(p -> new ItemBuilder(prevConfig.getString("material", "ARROW"))
                            .name(prevConfig.getString("name", "&e← Previous Page"))
                            .lore(prevConfig.getStringList("lore"))
                            .build())
                    .consumer(event -> {
                        // Changing the page and then redrawing rebuilds every button from the new
                        // index; no other state needs resetting.
                        currentPage--;
                        XSound.matchXSound("ENTITY_EXPERIENCE_ORB_PICKUP").ifPresent(sound -> sound.play(player));
                        decorate(player);
                    })
            );
        }

        // Next page button
        if (currentPage < totalPages - 1) {
            ConfigurationSection nextConfig = plugin.getConfig().getConfigurationSection("gui.main.next-page");
            addButton(nextConfig.getInt("slot", 43), new InventoryButton()
                    .creator(p -> new ItemBuilder(nextConfig.getString("material", "ARROW"))
                            .name(nextConfig.getString("name", "&eNext Page →"))
                            .lore(nextConfig.getStringList("lore"))
                            .build())
                    .consumer(event -> {
                        currentPage++;
                        XSound.matchXSound("ENTITY_EXPERIENCE_ORB_PICKUP").ifPresent(sound -> sound.play(player));
                        decorate(player);
                    })
            );
        }
    }

    private void addInfoButton() {
        ConfigurationSection config = plugin.getConfig().getConfigurationSection("gui.main.info");
        addButton(config.getInt("slot", 40), new InventoryButton()
                .creator(p -> {
                    PlayerData data = plugin.getPlayerDataManager().getPlayerData(player.getUniqueId());
                    double totalIncome = plugin.getBusinessManager().getTotalIncomePerHour(data);
                    int businessCount = data.getOwnedBusinesses().size();
                    int level = data.getLevel();

                    // Get progress to next level
                    double totalEarnings = data.getTotalEarnings();
                    Map<Integer, Double> levelTargets = plugin.getConfigManager().getLevelTargets();

                    String progressBar;
                    String progressText;

                    // Entry N of the level targets is the total earnings that level N needs in
                    // order to reach level N+1. At level 3 with targets {2: 5000, 3: 12000} and
                    // 8000 earned, the progress shown is 3000/7000.
                    double currentLevelReq = level > 1 ? levelTargets.getOrDefault(level - 1, 0.0) : 0;
                    // At level 10 or above, or when no target is configured for the current level,
                    // the bar is drawn full and the text reads MAX LEVEL.
                    Double nextLevelReq = level < 10 ? levelTargets.get(level) : null;

                    if (nextLevelReq == null) {
                        // Max level reached
                        progressBar = MessageUtil.createProgressBar(1, 1, 10);
                        progressText = "MAX LEVEL";
                    } else {
                        double progressInLevel = totalEarnings - currentLevelReq;
                        double levelRange = nextLevelReq - currentLevelReq;
                        progressBar = MessageUtil.createProgressBar(progressInLevel, levelRange, 10);
                        progressText = MessageUtil.formatMoney(progressInLevel) + "/" + MessageUtil.formatMoney(levelRange);
                    }

                    List<String> lore = config.getStringList("lore").stream()
                            .map(line -> line
                                    .replace("%total_income%", MessageUtil.formatMoney(totalIncome))
                                    .replace("%business_count%", String.valueOf(businessCount))
                                    .replace("%player_level%", String.valueOf(level))
                                    .replace("%progress_bar%", progressBar)
                                    .replace("%progress_text%", progressText))
                            .collect(Collectors.toList());

                    return new ItemBuilder(config.getString("material", "BOOK"))
                            .name(config.getString("name", "&6&lEmpire Info"))
                            .lore(lore)
                            .build();
                })
                .consumer(event -> {
                    // Just a display button
                })
        );
    }
}
