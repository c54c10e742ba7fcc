/*
 * Client handlers that replace middle-click behaviour for a player wearing Dream Finale. In the
 * world, a pick-block key press sends the targeted block or entity to the server as a
 * PacketPickBlock. In a container screen, a middle click on a slot that passes m_6657_ sends a
 * PacketCloneInventory. Each path needs its matching setting from DreamFinaleConfig, and the event
 * is cancelled only after a packet is sent, so in all other cases the game's own handling runs.
 */
package com.core.dream_sakura.events;

import com.core.dream_sakura.config.DreamFinaleConfig;
import com.core.dream_sakura.network.PacketCloneInventory;
import com.core.dream_sakura.network.PacketHandler;
import com.core.dream_sakura.network.PacketPickBlock;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 鼠标中键：世界中选取方块/实体，容器界面中克隆物品
 */
@Mod.EventBusSubscriber(modid = "dream_sakura", value = Dist.CLIENT)
public class MiddleClickHandler {
    /**
     * GLFW's number for the middle mouse button.
     */
    private static final int MOUSE_BUTTON_MIDDLE = 2;

    @SubscribeEvent
    public static void onPickBlock(InputEvent.InteractionKeyMappingTriggered event) {
        // Other interaction keys pass through untouched.
        if (!event.isPickBlock()) return;
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null || !DreamFinaleEventHandler.hasDreamFinale(player)
                || !DreamFinaleConfig.isMidClickPickBlockEnabled(player)) return;

        HitResult hit = mc.f_91077_;
        // The type check keeps block results whose type is not BLOCK out of this branch.
        if (hit instanceof BlockHitResult blockHit && hit.m_6662_() == HitResult.Type.BLOCK) {
            // -1 goes where the entity branch passes the entity's m_19879_ value; the
            // Screen.m_96637_ flag is sent the same way in both branches.
            PacketHandler.sendToServer(new PacketPickBlock(blockHit.m_82425_(), Screen.m_96637_(), -1));
        } else if (hit instanceof EntityHitResult entityHit) {
            Entity entity = entityHit.m_82443_();
            // For an entity, the packet carries the entity's m_20183_ position.
            PacketHandler.sendToServer(new PacketPickBlock(entity.m_20183_(), Screen.m_96637_(), entity.m_19879_()));
        } else {
            // When nothing is targeted, the method returns without cancelling, so the normal
            // pick-block runs.
            return;
        }
        // 取代原版选取
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onScreenMiddleClick(ScreenEvent.MouseButtonPressed.Pre event) {
        if (event.getButton() != MOUSE_BUTTON_MIDDLE) return;
        if (!(event.getScreen() instanceof AbstractContainerScreen<?> containerScreen)) return;
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null || !DreamFinaleEventHandler.hasDreamFinale(player)
                || !DreamFinaleConfig.isInventoryCloneEnabled(player)) return;

        Slot slot = containerScreen.getSlotUnderMouse();
        // A click over no slot, or over a slot that fails m_6657_, is left to the screen.
        if (slot == null || !slot.m_6657_()) return;
        PacketHandler.sendToServer(new PacketCloneInventory(slot.m_7993_(), slot.f_40219_));
        // Cancelled so the screen does not also handle this middle click.
        event.setCanceled(true);
    }
}
