// Stand-in for Touhou Little Maid: items bound as maid baubles.
package com.github.tartaricacid.touhoulittlemaid.item.bauble;

import com.github.tartaricacid.touhoulittlemaid.api.bauble.IMaidBauble;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class BaubleManager {
    private final Map<Item, IMaidBauble> baubles = new IdentityHashMap<>();

    public void bind(Item item, IMaidBauble bauble) {
        if (item == null) throw new IllegalArgumentException("Bauble item is null");
        baubles.put(item, bauble);
    }

    public IMaidBauble getBauble(ItemStack stack) { return stack.m_41619_() ? null : baubles.get(stack.m_41720_()); }
}
