/*
 * Loads message templates from language.yml in the plugin data folder, copying the bundled
 * resource there first if the file is absent. It turns message paths into colored chat strings.
 * Single messages go through MessageUtil.color, with or without the cached prefix in front, and
 * the placeholder overloads then replace each %key% token. reload rereads the file, so later calls
 * see the new text and prefix.
 */
package com.jallario.plugin.config;

import com.jallario.plugin.JallaRio;
import com.jallario.plugin.util.MessageUtil;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class LanguageManager {
    private final JallaRio plugin;
    private FileConfiguration language;
    private String prefix;

    public LanguageManager(JallaRio plugin) {
        this.plugin = plugin;
        loadLanguage();
    }

    private void loadLanguage() {
        File langFile = new File(plugin.getDataFolder(), "language.yml");
        if (!langFile.exists()) {
            // Copies the bundled default only when no file exists, so edits made on disk are kept.
            plugin.saveResource("language.yml", false);
        }
        this.language = YamlConfiguration.loadConfiguration(langFile);
        // The prefix is cached at load time and reused by every prefixed getMessage call until the
        // next reload.
        this.prefix = language.getString("prefix", "&8[&6JallaRio&8]&r ");
    }

    public void reload() {
        loadLanguage();
    }

    public List<String> getMessageList(String path) {
        List<String> messages = language.getStringList(path);
        if (messages == null || messages.isEmpty()) {
            return Collections.singletonList("§cMesajul " + path + " lipsește din language.yml!");
        }
        // List messages swap & for § directly instead of calling MessageUtil.color, and they carry
        // no prefix.
        return messages.stream()
                .map(msg -> msg.replace("&", "§"))
                .collect(Collectors.toList());
    }

    public String getMessage(String path) {
        // A missing path gives a red "Message not found" text instead of null, so callers can
        // always send the result.
        String message = language.getString(path, "&cMessage not found: " + path);
        return MessageUtil.color(prefix + message);
    }

    public String getMessageNoPrefix(String path) {
        String message = language.getString(path, "&cMessage not found: " + path);
        return MessageUtil.color(message);
    }

    public String getMessage(String path, Map<String, String> placeholders) {
        // Replacement runs after the prefix is added and the text is colored, so values go in as
        // given: {"amount":"5"} turns every "%amount%" into "5". Tokens with no map entry stay as
        // written.
        String message = getMessage(path);
        for (Map.Entry<String, String> entry : placeholders.entrySet()) {
            message = message.replace("%" + entry.getKey() + "%", entry.getValue());
        }
        return message;
    }

    public String getMessageNoPrefix(String path, Map<String, String> placeholders) {
        String message = getMessageNoPrefix(path);
        for (Map.Entry<String, String> entry : placeholders.entrySet()) {
            message = message.replace("%" + entry.getKey() + "%", entry.getValue());
        }
        return message;
    }
}
