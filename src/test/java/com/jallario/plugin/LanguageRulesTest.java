/*
 * Checks message lookup through the plugin's LanguageManager: single messages gain the coloured
 * prefix, lists come back unprefixed, and an absent key gives an error text rather than nothing.
 */
package com.jallario.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jallario.plugin.config.LanguageManager;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class LanguageRulesTest extends ServerTestBase {

    @Test
    void prefixAndListsAreColouredAndPlaceholdersFilledAfterColouring() {
        LanguageManager language = plugin.getLanguageManager();
        // The value &a5 reaches the output untranslated, so colour codes are converted before
        // {level} is filled in; converting afterwards would have turned it into §a5.
        assertEquals("§8[§6JallaRio§8]§r §cYou need level §e&a5 §cfor this business.",
                language.getMessage("business.locked", Map.of("level", "&a5")));
        // List lines get no prefix, and {level} stays literal because no placeholder map is
        // passed.
        assertEquals(List.of("§6§l★ LEVEL UP! ★", "§eYou are now level §b{level}§e."),
                language.getMessageList("level-up"));
    }

    @Test
    void missingMessagesFallBackToOneErrorLine() {
        LanguageManager language = plugin.getLanguageManager();
        assertEquals("§8[§6JallaRio§8]§r §cMessage not found: no.such", language.getMessage("no.such"));
        assertEquals("§cMessage not found: no.such", language.getMessageNoPrefix("no.such"));
        List<String> lines = language.getMessageList("no.such");
        assertEquals(1, lines.size());
        assertTrue(lines.get(0).contains("no.such"));
    }
}
