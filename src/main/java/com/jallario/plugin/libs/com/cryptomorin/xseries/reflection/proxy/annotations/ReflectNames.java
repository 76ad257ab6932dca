/*
 * Runtime-retained annotation for types and methods that groups several ReflectName annotations
 * into one array, marked with ApiStatus.Internal as not meant for outside use.
 */
package com.jallario.plugin.libs.com.cryptomorin.xseries.reflection.proxy.annotations;

import com.cryptomorin.xseries.reflection.proxy.annotations.ReflectName;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.jetbrains.annotations.ApiStatus;

/**
 * Container for multiple {@link ReflectName} annotations.
 *
 * @see MappedMinecraftNames
 */
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@ApiStatus.Internal
public @interface ReflectNames {
    // The grouped entries; the language allows an empty array here.
    ReflectName[] value();
}
