/*
 * Keeps clients in step with each player's dream sakura health and title. hasDreamFinale checks a
 * player's Curios inventory. healthPacket and titlePacket build sync messages from the server
 * player's stored values. onPlayerLoggedIn sends the new player's state to everyone, then sends
 * every other online player's state to the new player.
 */
package com.core.dream_sakura.events;

import com.core.dream_sakura.items.RegistryItem;
import com.core.dream_sakura.network.PacketHandler;
import com.core.dream_sakura.network.PacketSyncDreamHealth;
import com.core.dream_sakura.network.TitleSyncPacket;
import com.core.dream_sakura.power.DreamSakuraHealthManager;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

import top.theillusivec4.curios.api.CuriosApi;

@Mod.EventBusSubscriber(modid = "dream_sakura")
public class DreamFinaleEventHandler {

    /**
     * 检查玩家饰品栏中是否佩戴梦落终章
     */
    public static boolean hasDreamFinale(Player player) {
        // Returns false both when the player has no Curios inventory and when no Dream Finale is
        // worn.
        return CuriosApi.getCuriosInventory(player)
                .resolve()
                .map(h -> h.findFirstCurio(RegistryItem.DREAM_FINALE.get()).isPresent())
                .orElse(false);
    }

    /**
     * 向所有客户端广播该玩家的头衔与还皮名
     */
    public static void syncPlayerTitleToAll(ServerPlayer player) {
        PacketHandler.INSTANCE.send(PacketDistributor.ALL.noArg(), titlePacket(player));
    }

    private static PacketSyncDreamHealth healthPacket(ServerPlayer player) {
        return new PacketSyncDreamHealth(player.m_20148_(), DreamSakuraHealthManager.getDreamSakuraHealth(player));
    }

    private static TitleSyncPacket titlePacket(ServerPlayer player) {
        CompoundTag nbt = player.getPersistentData();
        // The title, its colour and the huanpi name are read from the persistent data keys
        // CustomTitle, CustomTitleColor and HuanpiName.
        return new TitleSyncPacket(player.m_19879_(),
                nbt.m_128461_("CustomTitle"), nbt.m_128461_("CustomTitleColor"), nbt.m_128461_("HuanpiName"));
    }

    /**
     * 玩家登录：同步梦樱生命值，再刷新头衔，并把已在线玩家的状态发给他
     */
    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Sent to all players, the joining one included, before refreshPlayerTitle, which may
            // set CustomTitle and then broadcasts the title.
            PacketHandler.INSTANCE.send(PacketDistributor.ALL.noArg(), healthPacket(player));
            DreamSakuraHealthManager.refreshPlayerTitle(player);
            // 新加入的客户端还需要已在线玩家的梦樱生命值与头衔
            PacketDistributor.PacketTarget joining = PacketDistributor.PLAYER.with(() -> player);
            for (ServerPlayer other : player.m_20194_().m_6846_().m_11314_()) {
                // The joining player already got its own state from the broadcasts above. With A
                // and B online when C joins, C receives four packets here: health and title for
                // each of A and B.
                if (other == player) continue;
                PacketHandler.INSTANCE.send(joining, healthPacket(other));
                PacketHandler.INSTANCE.send(joining, titlePacket(other));
            }
        }
    }
}
