/*
 * Checks plugin start. A first start writes the config, language and ten business files and hooks
 * the economy. A start without an economy leaves no plugin and logs why.
 */
package com.jallario.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;

import org.junit.jupiter.api.Test;

import standin.StandInServer;

class EnableTest extends ServerTestBase {

    @Test
    void firstStartWritesFilesAndRegistersEverything() {
        File dataFolder = new File(folder, "plugins/JallaRio");
        assertTrue(new File(dataFolder, "config.yml").isFile());
        assertTrue(new File(dataFolder, "language.yml").isFile());
        assertEquals(10, new File(dataFolder, "businesses").list().length);
        assertEquals(10, plugin.getBusinessManager().getAllBusinesses().size());
        assertTrue(plugin.getEconomyHook().isEnabled());
        assertTrue(StandInServer.getLogLines().contains("[JallaRio] JallaRio enabled successfully!"));
    }

    @Test
    void withoutEconomyItDisablesItself() throws IOException {
        server.stop();
        // After this start the economy hook fails, the plugin disables itself and no plugin
        // instance is left.
        start(false);
        assertNull(plugin);
        assertTrue(StandInServer.getLogLines().contains("[JallaRio] Economy hook failed! Disabling plugin."));
    }
}
