// Stand-in for Minecraft 1.20.1: a living entity.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    public int f_20916_;
    public int f_20919_;

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) { super(type, level); }
}
