package com.jallario.plugin.libs.com.cryptomorin.xseries.reflection.minecraft;

/**
 * Abstract Minecraft class name mapping systems from NMS.
 */
public enum MinecraftMapping {
    /**
     * The current Mojang mapping system used to represent
     * Minecraft's names.
     */
    MOJANG,
    /**
     * The old obfuscated names produced by ProGuard.
     */
    OBFUSCATED,
    /**
     * The old mapped names introduced by SpigotMC.
     */
    SPIGOT
}
