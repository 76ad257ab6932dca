/*
 * Opens the main menu with every business owned and walks its pages by clicking, comparing the
 * names in the seven business slots and the two navigation slots after each click.
 */
package com.jallario.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class MainGuiPagingRulesTest extends ServerTestBase {

    private List<String> names(StandInPlayer player) {
        // Slots 10 to 16 hold businesses, 37 the previous-page button and 43 the next-page button;
        // an empty slot maps to null.
        return List.of(10, 11, 12, 13, 14, 15, 16, 37, 43).stream().map(slot -> slotName(player, slot)).toList();
    }

    @Test
    void businessesArePagedInSlotOrderAndEachPageAnswersOnlyItsOwnButtons() {
        StandInPlayer player = join("Alex", 0);
        plugin.getBusinessManager().getAllBusinesses().keySet().forEach(id -> own(player, id, 0, 0, 0));
        run(player, "empire open");
        List<String> first = Arrays.asList("Farm", "Mine", "Fishery", "Lumber Mill", "Quarry", "Bank", "Casino",
                null, "Next Page →");
        List<String> second = Arrays.asList("Laboratory", "Trading Port", "Dragon Farm", null, null, null, null,
                "← Previous Page", null);
        assertEquals(first, names(player));
        player.click(43);
        assertEquals(second, names(player));
        // Slot 13 is empty on the second page and slot 43 has no button there, so neither click
        // changes the page.
        player.click(13);
        player.click(43);
        assertEquals(second, names(player));
        player.click(37);
        assertEquals(first, names(player));
        // On the first page slot 37 is empty, so clicking it leaves the first page showing.
        player.click(37);
        assertEquals(first, names(player));
    }
}
