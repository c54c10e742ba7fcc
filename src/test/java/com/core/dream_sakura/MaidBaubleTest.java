/*
 * Checks the Touhou Little Maid bauble binding for Dream Finale: loading the mods must register
 * it, and a bind failure must be caught and logged as a single ERROR instead of escaping. The
 * failure test hooks a capturing appender onto DreamSakuraLittleMaidExtension's logger and hands
 * bindMaidBauble a BaubleManager whose bind always throws.
 */
package com.core.dream_sakura;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.core.dream_sakura.compat.tlm.DreamSakuraLittleMaidExtension;
import com.core.dream_sakura.items.RegistryItem;
import com.github.tartaricacid.touhoulittlemaid.api.bauble.IMaidBauble;
import com.github.tartaricacid.touhoulittlemaid.item.bauble.BaubleManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;

import org.junit.jupiter.api.Test;

class MaidBaubleTest extends GameTest {

    @Test
    void dreamFinaleIsBoundAsAMaidBaubleWhenModsLoad() {
        assertNotNull(host.baubleManager.getBauble(new ItemStack(RegistryItem.DREAM_FINALE.get())));
    }

    @Test
    void aFailedBindIsLoggedAndLoadingGoesOn() {
        List<LogEvent> logged = new ArrayList<>();
        // Events are copied with toImmutable because log4j may reuse a mutable event object once
        // append returns.
        Appender capture = new AbstractAppender("capture", null, null, true, Property.EMPTY_ARRAY) {
            @Override
            public void append(LogEvent event) { logged.add(event.toImmutable()); }
        };
        // log4j only passes events to an appender that has been started.
        capture.start();
        Logger logger = (Logger) LogManager.getLogger(DreamSakuraLittleMaidExtension.class);
        logger.addAppender(capture);
        BaubleManager failing = new BaubleManager() {
            @Override
            public void bind(Item item, IMaidBauble bauble) {
                throw new IllegalStateException("registry closed");
            }
        };
        try {
            assertDoesNotThrow(() -> new DreamSakuraLittleMaidExtension().bindMaidBauble(failing));
        } finally {
            // Removing the appender in finally keeps later logging out of the list even if the
            // assertion fails.
            logger.removeAppender(capture);
        }
        // Exactly one event is expected, at ERROR, carrying the thrown exception itself.
        assertEquals(1, logged.size());
        assertEquals(Level.ERROR, logged.get(0).getLevel());
        assertEquals("registry closed", logged.get(0).getThrown().getMessage());
    }
}
