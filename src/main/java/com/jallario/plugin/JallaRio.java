/*
 * Starts and stops the plugin: onEnable builds the config, language and economy services first,
 * stops if the economy hook is not usable, then creates the business, player-data, GUI, boost and
 * leaderboard managers. After that it starts the repeating income and upkeep tasks, commands,
 * listeners, placeholders and a periodic asynchronous save. Lombok's getters on the fields are how
 * other classes reach each shared manager through this plugin instance. onDisable writes all
 * player data once more and cancels both schedulers.
 */
package com.jallario.plugin;

import com.jallario.plugin.boost.BoostManager;
import com.jallario.plugin.business.BusinessManager;
import com.jallario.plugin.command.EmpireCommand;
import com.jallario.plugin.command.PassiveIncomeCommand;
import com.jallario.plugin.config.ConfigManager;
import com.jallario.plugin.config.LanguageManager;
import com.jallario.plugin.economy.EconomyHook;
import com.jallario.plugin.income.IncomeScheduler;
import com.jallario.plugin.income.UpkeepScheduler;
import com.jallario.plugin.inventory.gui.GUIListener;
import com.jallario.plugin.inventory.gui.GUIManager;
import com.jallario.plugin.leaderboard.LeaderboardManager;
import com.jallario.plugin.listener.PlayerListener;
import com.jallario.plugin.placeholder.JallaRioExpansion;
import com.jallario.plugin.player.PlayerDataManager;

import lombok.Getter;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Lombok generates a getter for each field. A field stays null until its manager is created, so
 * after an early economy failure only the config, language and economy getters return objects.
 */
@Getter
public class JallaRio extends JavaPlugin {

    private ConfigManager configManager;
    private LanguageManager languageManager;
    private EconomyHook economyHook;
    private BusinessManager businessManager;
    private PlayerDataManager playerDataManager;
    private GUIManager guiManager;
    private IncomeScheduler incomeScheduler;
    private UpkeepScheduler upkeepScheduler;
    private BoostManager boostManager;
    private LeaderboardManager leaderboardManager;

    @Override
    public void onEnable() {
        getLogger().info("Initializing JallaRio...");

        // Initialize managers
        this.configManager = new ConfigManager(this);
        this.languageManager = new LanguageManager(this);
        this.economyHook = new EconomyHook(this);

        // The economy check runs before any later manager is built. Returning right after
        // disablePlugin leaves those later fields null, which onDisable allows for with its null
        // checks.
        if (!economyHook.isEnabled()) {
            getLogger().severe("Economy hook failed! Disabling plugin.");
            getServer().getPluginManager().disablePlugin(this);
            return;
        }

        this.businessManager = new BusinessManager(this);
        this.playerDataManager = new PlayerDataManager(this);
        this.guiManager = new GUIManager();
        this.boostManager = new BoostManager(this);
        this.leaderboardManager = new LeaderboardManager(this);

        // Initialize schedulers
        this.incomeScheduler = new IncomeScheduler(this);
        this.incomeScheduler.runTaskTimer(this, 20L, 20L); // Every 1 second

        this.upkeepScheduler = new UpkeepScheduler(this);
        // The 60-tick delay makes the first upkeep run come two seconds after the first income
        // run; after that both repeat every 20 ticks.
        this.upkeepScheduler.runTaskTimer(this, 60L, 20L); // Every 1 second

        // Register commands
        registerCommands();

        // Register listeners
        registerListeners();

        // Register Placeholder expansion if available
        registerPlaceholders();

        // Schedule async save task
        Bukkit.getScheduler().runTaskTimerAsynchronously(this,
                () -> playerDataManager.saveAll(),
                configManager.getSaveInterval(),
                configManager.getSaveInterval());

        getLogger().info("JallaRio enabled successfully!");
    }

    @Override
    public void onDisable() {
        getLogger().info("Saving player data...");
        // A final synchronous save runs before the schedulers are cancelled. The null check covers
        // the case where onEnable stopped at the economy check.
        if (playerDataManager != null) {
            playerDataManager.saveAll();
        }

        if (incomeScheduler != null) {
            incomeScheduler.cancel();
        }
        if (upkeepScheduler != null) {
            upkeepScheduler.cancel();
        }

        getLogger().info("JallaRio disabled successfully!");
    }

    private void registerCommands() {
        EmpireCommand empireCommand = new EmpireCommand(this);
        // getCommand looks up commands declared in the plugin descriptor, and each command object
        // serves as both executor and tab completer.
        getCommand("empire").setExecutor(empireCommand);
        getCommand("empire").setTabCompleter(empireCommand);

        PassiveIncomeCommand incomeCommand = new PassiveIncomeCommand(this);
        getCommand("passiveincome").setExecutor(incomeCommand);
        getCommand("passiveincome").setTabCompleter(incomeCommand);
    }

    private void registerListeners() {
        Bukkit.getPluginManager().registerEvents(new GUIListener(guiManager), this);
        Bukkit.getPluginManager().registerEvents(new PlayerListener(this), this);
    }

    private void registerPlaceholders() {
        // The expansion is created and registered only when a plugin named PlaceholderAPI is
        // loaded; otherwise no placeholders are offered and nothing is logged.
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            new JallaRioExpansion(this).register();
            getLogger().info("PlaceholderAPI expansion registered!");
        }
    }
}
