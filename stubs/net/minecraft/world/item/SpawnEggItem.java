// Stand-in for Minecraft 1.20.1: a spawn egg.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;

public class SpawnEggItem extends Item {
    private final EntityType<?> defaultType;

    public SpawnEggItem(EntityType<?> type, int backgroundColor, int highlightColor, Properties properties) {
        super(properties);
        this.defaultType = type;
    }

    /**
     * Ignores the tag and always gives the default type, unlike Minecraft, which can take the type
     * from the tag.
     */
    public EntityType<?> m_43228_(CompoundTag tag) { return defaultType; }
}
