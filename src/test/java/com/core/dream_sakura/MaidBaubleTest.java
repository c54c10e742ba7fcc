package com.core.dream_sakura;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.core.dream_sakura.compat.tlm.DreamSakuraLittleMaidExtension;
import com.core.dream_sakura.items.RegistryItem;
import com.github.tartaricacid.touhoulittlemaid.api.bauble.IMaidBauble;
import com.github.tartaricacid.touhoulittlemaid.item.bauble.BaubleManager;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class MaidBaubleTest extends GameTest {

    @Test
    void dreamFinaleIsBoundAsAMaidBaubleWhenModsLoad() {
        assertNotNull(host.baubleManager.getBauble(new ItemStack(RegistryItem.DREAM_FINALE.get())));
    }

    @Test
    void aFailedBindIsLoggedAndLoadingGoesOn() {
        BaubleManager failing = new BaubleManager() {
            @Override
            public void bind(Item item, IMaidBauble bauble) {
                throw new IllegalStateException("registry closed");
            }
        };
        assertDoesNotThrow(() -> new DreamSakuraLittleMaidExtension().bindMaidBauble(failing));
        assertNull(failing.getBauble(new ItemStack(RegistryItem.DREAM_FINALE.get())));
    }
}
