package com.core.dream_sakura;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class TitleCommandTest extends GameTest {

    @Test
    void titleCommandStoresTitleAndRenamesPlayer() {
        ServerPlayer player = loginWithDreamFinale();
        assertEquals(1, host.command(player, "/dream_sakura Title hello red"));

        CompoundTag data = player.getPersistentData();
        assertEquals("[hello]", data.m_128461_("CustomTitle"));
        assertEquals("red", data.m_128461_("CustomTitleColor"));
        assertEquals("[hello]" + player.m_36316_().getName(), player.m_5446_().getString());
    }
}
