/*
 * PlaceholderAPI expansion answering "jallario" placeholders for a player. It reads the player's
 * PlayerData and, for income figures, the business manager, and it reads rank from the leaderboard
 * manager. Fixed keys are matched case-insensitively. Per-business keys carry the business id
 * after a prefix.
 */
package com.jallario.plugin.placeholder;

import com.jallario.plugin.JallaRio;
import com.jallario.plugin.business.Business;
import com.jallario.plugin.player.PlayerData;
import com.jallario.plugin.util.MessageUtil;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;

public class JallaRioExpansion extends PlaceholderExpansion {

    private final JallaRio plugin;

    public JallaRioExpansion(JallaRio plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getIdentifier() {
        return "jallario";
    }

    @Override
    public String getAuthor() {
        return "JallaRio";
    }

    @Override
    public String getVersion() {
        return "1.0.0";
    }

    /**
     * Returning true keeps the expansion registered when PlaceholderAPI reloads.
     */
    @Override
    public boolean persist() {
        return true;
    }

    @Override
    public String onRequest(OfflinePlayer player, String params) {
        // With no player there is no data to read, so an empty string is returned.
        if (player == null) return "";

        PlayerData data = plugin.getPlayerDataManager().getPlayerData(player.getUniqueId());

        // Only this switch lowercases the key; the prefix checks in the default branch use params
        // as given, so they are case-sensitive.
        switch (params.toLowerCase()) {
            case "total_income":
                return MessageUtil.formatMoney(plugin.getBusinessManager().getTotalIncome(data));
            case "total_upkeep":
                return MessageUtil.formatMoney(plugin.getBusinessManager().getTotalUpkeep(data));
            case "net_profit":
                // Upkeep is subtracted from income, so the net result can be negative.
                double net = plugin.getBusinessManager().getTotalIncome(data) - plugin.getBusinessManager().getTotalUpkeep(data);
                return MessageUtil.formatMoney(net);
            case "businesses_owned":
                return String.valueOf(data.getOwnedBusinesses().size());
            case "player_level":
                return String.valueOf(data.getLevel());
            case "accumulated_income":
                return MessageUtil.formatMoney(data.getTotalAccumulatedIncome());
            case "leaderboard_rank":
                int rank = plugin.getLeaderboardManager().getPlayerRank(player.getUniqueId());
                // A rank of -1 means the player has no leaderboard position and is shown as "N/A".
                return rank == -1 ? "N/A" : String.valueOf(rank);
            default:
                if (params.startsWith("business_level_")) {
                    // replace removes every occurrence of the prefix text, not only the leading
                    // one; "business_level_shop" gives the id "shop".
                    String businessId = params.replace("business_level_", "");
                    if (data.ownsBusiness(businessId)) {
                        PlayerData.OwnedBusiness ownedBusiness = data.getBusiness(businessId);
                        return String.valueOf(ownedBusiness.getIncomeUpgradeLevel());
                    }
                    // A business the player does not own reports level 0.
                    return "0";
                } else if (params.startsWith("business_income_")) {
                    String businessId = params.replace("business_income_", "");
                    if (data.ownsBusiness(businessId)) {
                        Business business = plugin.getBusinessManager().getBusiness(businessId);
                        if (business != null) {
                            PlayerData.OwnedBusiness owned = data.getBusiness(businessId);
                            // Hourly income is computed from this player's income and speed
                            // upgrade levels on that business.
                            double income = business.getIncomePerHour(owned.getIncomeUpgradeLevel(), owned.getSpeedUpgradeLevel());
                            return MessageUtil.formatMoney(income);
                        }
                    }
                    // This covers both an unowned business and an id the business manager does not
                    // know.
                    return "0";
                }
                // Returning null tells PlaceholderAPI the placeholder is not recognised.
                return null;
        }
    }
}
