/*
 * Checks the admin commands against a running plugin. Reload must be refused without permission
 * and must reread the config, language and business files with it. Level set and add must work
 * from the console and for operators, and tab completion must offer subcommands. The helpers edit
 * files in the plugin folder in place before a reload.
 */
package com.jallario.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

/** Jobs 12, 13 and 15: reload, level changes and tab completion. */
class AdminJobsTest extends ServerTestBase {

    @Test
    void reloadReadsTheFilesAgainOnlyWithPermission() throws IOException {
        // The player starts without operator rights, so both reload commands are refused and the
        // old files stay in effect, as the unchanged Farm name shows.
        StandInPlayer player = join("Steve", 0);
        // String.replace changes every occurrence of duration: 3600 in the file, not only the
        // golden hour one.
        edit("config.yml", "duration: 3600", "duration: 60");
        edit("language.yml", "reloaded.", "reloaded again.");
        edit("businesses/farm.yml", "\"Farm\"", "\"Big Farm\"");
        Files.delete(file("businesses/mine.yml"));
        for (String command : List.of("empire reload", "passiveincome reload")) {
            run(player, command);
            assertEquals(List.of("[JallaRio] You don't have permission to do that."), player.getMessages());
        }
        assertEquals("Farm", plugin.getBusinessManager().getBusiness("farm").getName());

        server.setOp(player, true);
        run(player, "empire reload");
        assertEquals(List.of("[JallaRio] Config, language and businesses reloaded again."), player.getMessages());
        assertEquals(60, plugin.getConfigManager().getGoldenHourDuration());
        assertEquals("Big Farm", plugin.getBusinessManager().getBusiness("farm").getName());
        // With its file deleted, the mine business is dropped by the reload instead of kept.
        assertNull(plugin.getBusinessManager().getBusiness("mine"));

        edit("businesses/farm.yml", "Big Farm", "Huge Farm");
        // The second command reloads as well.
        run(player, "passiveincome reload");
        assertEquals("Huge Farm", plugin.getBusinessManager().getBusiness("farm").getName());
    }

    @Test
    void consoleAndOperatorsSetAndAddLevels() {
        StandInPlayer admin = join("Admin", 0);
        server.setOp(admin, true);
        StandInPlayer player = join("Steve", 0);
        // Set to 3 from the console, then 2 added by an operator, gives level 5.
        server.dispatch(server.getConsole(), "empire level set Steve 3");
        run(admin, "empire level add Steve 2");
        assertEquals(5, data(player).getLevel());
        assertEquals(List.of("[JallaRio] Added 2 levels to Steve; now level 5."), admin.getMessages());
    }

    @Test
    void tabCompletionOffersSubcommandsByPrefixAndReload() {
        assertEquals(List.of("top"), server.tabComplete(server.getConsole(), "empire t"));
        assertEquals(List.of("reload"), server.tabComplete(server.getConsole(), "passiveincome "));
    }

    private Path file(String name) {
        return folder.toPath().resolve("plugins/JallaRio/" + name);
    }

    private void edit(String name, String from, String to) throws IOException {
        Files.writeString(file(name), Files.readString(file(name)).replace(from, to));
    }
}
