/*
 * Tells whether a living entity's registered type is touhou_little_maid:maid by comparing its
 * Forge registry key with the cached ResourceLocation.
 */
package com.core.dream_sakura.util;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.ForgeRegistries;

public class OtherHelper {
    private static final ResourceLocation MAID = new ResourceLocation("touhou_little_maid", "maid");

    /**
     * 是否为车万女仆的女仆实体
     */
    public static boolean isTouhouMaidEntity(LivingEntity entity) {
        return MAID.equals(ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_()));
    }
}
