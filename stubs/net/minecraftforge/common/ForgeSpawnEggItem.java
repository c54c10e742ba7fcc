// Stand-in for Forge 47: spawn egg for a mod entity type.
package net.minecraftforge.common;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.SpawnEggItem;

public class ForgeSpawnEggItem extends SpawnEggItem {
    private static final Map<EntityType<?>, ForgeSpawnEggItem> EGGS = new IdentityHashMap<>();

    public ForgeSpawnEggItem(Supplier<? extends EntityType<?>> type, int backgroundColor, int highlightColor, Properties properties) {
        // Resolves the supplier at once, unlike Forge, which waits until the type is needed.
        super(type.get(), backgroundColor, highlightColor, properties);
        EGGS.put(type.get(), this);
    }

    public static SpawnEggItem fromEntityType(EntityType<?> type) { return EGGS.get(type); }
}
