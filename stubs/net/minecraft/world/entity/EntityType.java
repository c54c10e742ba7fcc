// Stand-in for Minecraft 1.20.1: entity type (id comes from the registry).
package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    private final BiFunction<EntityType<T>, Level, T> factory;

    public EntityType(BiFunction<EntityType<T>, Level, T> factory) { this.factory = factory; }

    public static ResourceLocation m_20613_(EntityType<?> type) { return ForgeRegistries.ENTITY_TYPES.getKey(type); }

    public String m_20675_() {
        // An unregistered type throws NullPointerException here, where the game yields
        // entity.unregistered_sadface.
        ResourceLocation id = m_20613_(this);
        return "entity." + id.m_135827_() + "." + id.m_135815_();
    }

    public T m_20615_(Level level) { return factory == null ? null : factory.apply(this, level); }
}
