// Stand-in for Minecraft 1.20.1: the player renderer (texture from the skin manager).
package net.minecraft.client.renderer.entity.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;

public class PlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, EntityModel<AbstractClientPlayer>> {
    /**
     * Bare model and no layers; Minecraft's adds armour, cape and held-item layers.
     */
    public PlayerRenderer() { super(new EntityModel<>()); }

    @Override
    public ResourceLocation m_5478_(AbstractClientPlayer player) {
        return Minecraft.m_91087_().m_91109_().m_240306_(player.m_36316_());
    }
}
