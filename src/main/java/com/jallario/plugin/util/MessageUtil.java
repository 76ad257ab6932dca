package com.jallario.plugin.util;

import java.util.Locale;

import org.bukkit.ChatColor;

public final class MessageUtil {

    private MessageUtil() {
    }

    /**
     * Translates '&' colour codes, e.g. "&aGreen" becomes "§aGreen".
     */
    public static String color(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    /**
     * Two decimals with thousands separators, e.g. 1234.5 gives "1,234.50".
     */
    public static String formatMoney(double amount) {
        return String.format(Locale.US, "%,.2f", amount);
    }

    /**
     * A bar of length marks, the share current/max of them green and the rest grey, clamped to the
     * bar. For example, 1500 of 4000 over 10 marks gives 4 green marks and 6 grey ones.
     */
    public static String createProgressBar(double current, double max, int length) {
        int filled = max <= 0 ? length : (int) Math.round(Math.max(0, Math.min(1, current / max)) * length);
        return color("&a" + "■".repeat(filled) + "&7" + "■".repeat(length - filled));
    }
}
