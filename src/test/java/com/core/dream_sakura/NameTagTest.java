/*
 * Exercises how player titles show up on the client through the GameTest host. A second login must
 * see an earlier player's dream health and title. Rendering the local name tag must prefix the
 * title and send at most one refresh request per second. Players without the Dream Finale keep the
 * default tag, and client ticks rebuild the display name at most every 100 ms. The packet log in
 * PacketHandler.INSTANCE is shared, so tests compare counts taken before and after an action.
 */
package com.core.dream_sakura;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.core.dream_sakura.client.ClientEntityDreamHealthCache;
import com.core.dream_sakura.network.PacketHandler;
import com.core.dream_sakura.network.TitleRefreshRequestPacket;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.eventbus.api.Event;

import org.junit.jupiter.api.Test;

class NameTagTest extends GameTest {

    /**
     * Counts every title refresh request sent to the server so far, so callers take a baseline
     * first and compare against it.
     */
    private static long refreshRequests() {
        return PacketHandler.INSTANCE.sentToServer().stream().filter(TitleRefreshRequestPacket.class::isInstance).count();
    }

    @Test
    void aLateJoinerLearnsThePlayersAlreadyOnline() {
        ServerPlayer first = login(null);
        first.getPersistentData().m_128350_("DreamSakuraHealth", 5);
        first.getPersistentData().m_128359_("CustomTitle", "[first]");
        first.getPersistentData().m_128359_("CustomTitleColor", "red");
        login(null);

        assertTrue(ClientEntityDreamHealthCache.hasPositiveDreamHealth(first.m_20148_()));
        Entity onClient = host.clientEntity(first);
        assertEquals("red", onClient.getPersistentData().m_128461_("CustomTitleColor"));
        assertEquals("[first]" + first.m_36316_().getName(), onClient.m_5446_().getString());
    }

    @Test
    void ownNameTagShowsTitleAndAsksServerOnceASecond() throws InterruptedException {
        ServerPlayer player = loginWithDreamFinale();
        host.command(player, "/dream_sakura Title hello red");
        host.command(player, "/dream_sakura Title refresh");
        // Waits past one second so the render below falls outside the request throttle that the
        // before + 1 assertion relies on.
        Thread.sleep(1100);
        long before = refreshRequests();
        int packets = player.f_8906_.sent().size();

        RenderNameTagEvent event = host.renderNameTag(host.clientPlayer());
        assertEquals(Event.Result.ALLOW, event.getResult());
        assertEquals("[hello]" + player.m_36316_().getName(), event.getContent().getString());
        assertEquals(before + 1, refreshRequests());
        assertTrue(player.f_8906_.sent().subList(packets, player.f_8906_.sent().size()).stream()
                .anyMatch(ClientboundPlayerInfoUpdatePacket.class::isInstance));
        assertTrue(player.f_8906_.sent().stream().anyMatch(ClientboundSetEntityDataPacket.class::isInstance));

        // With a skin file name set, the tag shows that name without .png in place of the profile
        // name. The second render within the same second adds no request.
        host.clientPlayer().getPersistentData().m_128359_("HuanpiName", "steve.png");
        event = host.renderNameTag(host.clientPlayer());
        assertEquals("[hello]steve", event.getContent().getString());
        assertEquals(before + 1, refreshRequests());
    }

    @Test
    void playersWithoutDreamFinaleKeepTheirNameTag() {
        login(null);
        RenderNameTagEvent event = host.renderNameTag(host.clientPlayer());
        assertEquals(Event.Result.DEFAULT, event.getResult());
        assertEquals(host.clientPlayer().m_5446_(), event.getContent());
    }

    @Test
    void clientTicksRefreshTheDisplayNameAtMostEvery100Ms() throws InterruptedException {
        loginWithDreamFinale();
        LocalPlayer local = host.clientPlayer();
        local.getPersistentData().m_128359_("CustomTitle", "[one]");
        // Sleeps past the 100 ms window so the first tick rebuilds the name. The immediate second
        // tick falls inside the window and keeps [one].
        Thread.sleep(150);
        host.clientTick();
        assertTrue(local.m_5446_().getString().startsWith("[one]"));

        local.getPersistentData().m_128359_("CustomTitle", "[two]");
        host.clientTick();
        assertTrue(local.m_5446_().getString().startsWith("[one]"));
    }
}
