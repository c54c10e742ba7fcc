// Stand-in for Minecraft 1.20.1: vanilla items (a few, registered into the item registry).
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    public static final Item f_41852_ = ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", "air"), new Item(new Item.Properties()));

    public static Item register(String name, Item item) {
        return ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", name), item);
    }
}
