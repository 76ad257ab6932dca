/*
 * Runtime-retained annotation for types and methods that groups several MappedMinecraftName
 * annotations into one array.
 */
package com.jallario.plugin.libs.com.cryptomorin.xseries.reflection.proxy.annotations;

import com.cryptomorin.xseries.reflection.proxy.annotations.MappedMinecraftName;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Container for multiple {@link MappedMinecraftName} annotations.
 */
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface MappedMinecraftNames {
    // The grouped entries; the language allows an empty array here.
    MappedMinecraftName[] value();
}
