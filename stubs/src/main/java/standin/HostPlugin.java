// Part of the stand-in Minecraft server (no registry serves one) that loads plug-in jars for trying and testing them.
package standin;

import org.bukkit.plugin.Plugin;

/** A plug-in that the server itself provides, such as Vault or PlaceholderAPI. */
final class HostPlugin implements Plugin {
    private final String name;

    HostPlugin(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
