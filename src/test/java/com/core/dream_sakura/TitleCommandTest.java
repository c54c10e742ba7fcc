/*
 * Drives the /dream_sakura Title command through host.command, which returns 1 on success and 0 on
 * refusal. Each test checks the stored CustomTitle and CustomTitleColor keys, the display names
 * and the last chat message. The tests cover who may run the command, colour defaults and hex
 * input, the empty and trans: forms, length and colour refusals, the lock while dream health is
 * above zero, clear, refresh syncing to the client, and suggestions.
 */
package com.core.dream_sakura;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.core.dream_sakura.items.RegistryItem;
import com.core.dream_sakura.network.PacketHandler;
import com.core.dream_sakura.network.TitleSyncPacket;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class TitleCommandTest extends GameTest {

    /**
     * Returns the text of the newest chat message the player received, and throws if there is
     * none, since the index would be -1.
     */
    private static String lastMessage(ServerPlayer player) {
        return player.messages().get(player.messages().size() - 1).getString();
    }

    @Test
    void titleCommandStoresTitleAndRenamesPlayer() {
        ServerPlayer player = loginWithDreamFinale();
        assertEquals(1, host.command(player, "/dream_sakura Title hello red"));

        CompoundTag data = player.getPersistentData();
        // The title is stored wrapped in brackets, and the display name is that text followed
        // directly by the profile name.
        assertEquals("[hello]", data.m_128461_("CustomTitle"));
        assertEquals("red", data.m_128461_("CustomTitleColor"));
        String name = player.m_36316_().getName();
        assertEquals("[hello]" + name, player.m_5446_().getString());
        assertEquals("Title set to [hello] in red.", lastMessage(player));

        // The display name splits into a red title part followed by a gray name part.
        List<Component> parts = player.m_5446_().m_7360_();
        assertEquals(TextColor.m_131270_(ChatFormatting.RED), parts.get(0).m_7383_().m_131135_());
        assertEquals(TextColor.m_131270_(ChatFormatting.GRAY), parts.get(1).m_7383_().m_131135_());
        assertEquals("[hello]" + name, player.m_8957_().getString());
    }

    @Test
    void commandIsOpenToOperatorsAndDreamFinaleOnly() {
        ServerPlayer stranger = login(null);
        // Without the Dream Finale or operator rights the command is not usable, so parsing fails
        // with the unknown-command message and nothing is stored.
        assertEquals(0, host.command(stranger, "/dream_sakura Title hello"));
        assertEquals("Unknown or incomplete command, see below for error", lastMessage(stranger));
        assertFalse(stranger.getPersistentData().m_128441_("CustomTitle"));

        ServerPlayer operator = login(null);
        // Operator level 4 alone is enough to run the command.
        host.setOp(operator, 4);
        assertEquals(1, host.command(operator, "/dream_sakura Title op"));
        assertEquals("[op]", operator.getPersistentData().m_128461_("CustomTitle"));
    }

    @Test
    void titleDefaultsToBlueAndAcceptsEmptyAndTranslatedText() {
        ServerPlayer player = loginWithDreamFinale();
        host.command(player, "/dream_sakura Title hello");
        assertEquals("blue", player.getPersistentData().m_128461_("CustomTitleColor"));

        // An empty quoted title is kept as [], and a hex colour is stored in lower case.
        host.command(player, "/dream_sakura Title \"\" \"#FF00AA\"");
        assertEquals("[]", player.getPersistentData().m_128461_("CustomTitle"));
        assertEquals("#ff00aa", player.getPersistentData().m_128461_("CustomTitleColor"));

        // A title starting with trans: is stored without brackets and shown as the text after the
        // prefix, x.y.
        host.command(player, "/dream_sakura Title \"trans:x.y\" gold");
        assertEquals("trans:x.y", player.getPersistentData().m_128461_("CustomTitle"));
        assertEquals("x.y" + player.m_36316_().getName(), player.m_5446_().getString());
    }

    @Test
    void refusedTitlesLeaveTheStoredTitle() {
        ServerPlayer player = loginWithDreamFinale();
        host.command(player, "/dream_sakura Title kept red");

        // Thirteen letters exceed the 12-character limit. Both refusals return 0 and keep [kept]
        // in red.
        assertEquals(0, host.command(player, "/dream_sakura Title abcdefghijklm"));
        assertEquals("The title is too long (12 characters at most).", lastMessage(player));
        assertEquals(0, host.command(player, "/dream_sakura Title hi notacolour"));
        assertEquals("Invalid colour.", lastMessage(player));
        assertEquals("[kept]", player.getPersistentData().m_128461_("CustomTitle"));
        assertEquals("red", player.getPersistentData().m_128461_("CustomTitleColor"));

        // A wearer with dream health 5 already holds the Dream Finale title, and both setting and
        // clearing are refused with separate messages.
        ServerPlayer dreaming = login(dreamHealth(5.0F));
        host.equipCurio(dreaming, new ItemStack(RegistryItem.DREAM_FINALE.get()));
        assertEquals(0, host.command(dreaming, "/dream_sakura Title hello"));
        assertEquals("You cannot change your title while your dream health is above zero.", lastMessage(dreaming));
        assertEquals(0, host.command(dreaming, "/dream_sakura Title clear"));
        assertEquals("Your title is locked while your dream health is above zero.", lastMessage(dreaming));
        assertEquals("trans:title.dream_sakura.dream_finale", dreaming.getPersistentData().m_128461_("CustomTitle"));
    }

    @Test
    void completionsOfferEmptyTitleAndColours() {
        ServerPlayer player = loginWithDreamFinale();
        assertTrue(host.suggestions(player, "/dream_sakura Title ").contains("\"\""));
        // Colour suggestions come back in this fixed order, not sorted.
        assertEquals(List.of("white", "red", "blue", "gold"), host.suggestions(player, "/dream_sakura Title hi "));
    }

    @Test
    void clearRemovesTheTitle() {
        ServerPlayer player = loginWithDreamFinale();
        host.command(player, "/dream_sakura Title hello red");
        assertEquals(1, host.command(player, "/dream_sakura Title clear"));
        assertFalse(player.getPersistentData().m_128441_("CustomTitle"));
        assertFalse(player.getPersistentData().m_128441_("CustomTitleColor"));
        // After clear, the display name falls back to the bare profile name.
        assertEquals(player.m_36316_().getName(), player.m_5446_().getString());
        assertEquals("Title cleared.", lastMessage(player));
    }

    @Test
    void refreshAppliesDreamFinaleTitleAndSyncsIt() {
        // Refresh on a wearer with dream health 3 replaces the stale [old] title with the Dream
        // Finale key, rebuilds the display name and sends a TitleSyncPacket that updates the
        // client's copy.
        ServerPlayer player = login(dreamHealth(3.0F));
        host.equipCurio(player, new ItemStack(RegistryItem.DREAM_FINALE.get()));
        player.getPersistentData().m_128359_("CustomTitle", "[old]");
        int synced = PacketHandler.INSTANCE.sentToClient().size();

        assertEquals(1, host.command(player, "/dream_sakura Title refresh"));
        assertEquals("trans:title.dream_sakura.dream_finale", player.getPersistentData().m_128461_("CustomTitle"));
        assertEquals("ˇ'Dream Finaleˇ" + player.m_36316_().getName(), player.m_5446_().getString());
        assertTrue(PacketHandler.INSTANCE.sentToClient().subList(synced, PacketHandler.INSTANCE.sentToClient().size())
                .stream().anyMatch(TitleSyncPacket.class::isInstance));
        assertEquals("trans:title.dream_sakura.dream_finale",
                host.clientPlayer().getPersistentData().m_128461_("CustomTitle"));
        assertEquals("Title refreshed.", lastMessage(player));
    }
}
