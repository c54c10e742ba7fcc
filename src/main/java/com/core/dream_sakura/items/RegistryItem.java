/*
 * Declares the mod's items in a deferred register for the dream_sakura namespace;
 * DREAM_FINALE.get() works only after that register, attached in the mod constructor, has run.
 */
package com.core.dream_sakura.items;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class RegistryItem {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "dream_sakura");

    // 梦落终章（饰品，只能堆叠 1 个）
    public static final RegistryObject<Item> DREAM_FINALE = ITEMS.register("dream_finale",
            () -> new Item(new Item.Properties().m_41487_(1)));
}
