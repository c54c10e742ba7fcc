/*
 * Binds the DREAM_FINALE item as a Touhou Little Maid bauble when the maid mod loads this
 * annotated extension.
 */
package com.core.dream_sakura.compat.tlm;

import com.core.dream_sakura.items.RegistryItem;
import com.github.tartaricacid.touhoulittlemaid.api.ILittleMaid;
import com.github.tartaricacid.touhoulittlemaid.api.LittleMaidExtension;
import com.github.tartaricacid.touhoulittlemaid.api.bauble.IMaidBauble;
import com.github.tartaricacid.touhoulittlemaid.item.bauble.BaubleManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@LittleMaidExtension
public class DreamSakuraLittleMaidExtension implements ILittleMaid {
    private static final Logger LOGGER = LogManager.getLogger();
    /**
     * An empty anonymous bauble that relies only on the interface's default behavior.
     */
    private static final IMaidBauble DREAM_SAKURA_BAUBLE = new IMaidBauble() {
    };

    @Override
    public void bindMaidBauble(BaubleManager manager) {
        // A failed bind is logged and not rethrown.
        try {
            manager.bind(RegistryItem.DREAM_FINALE.get(), DREAM_SAKURA_BAUBLE);
        } catch (Exception e) {
            LOGGER.error("Failed to register DREAM_FINALE as maid bauble", e);
        }
    }
}
