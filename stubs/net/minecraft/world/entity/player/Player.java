// Stand-in for Minecraft 1.20.1: a player (profile, inventory, menus, Forge display names).
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();
    public final InventoryMenu f_36095_;
    public AbstractContainerMenu f_36096_;
    private Component displayname;

    @SuppressWarnings("unchecked")
    protected Player(EntityType<? extends Player> type, Level level, GameProfile profile) {
        super(type, level);
        this.gameProfile = profile;
        m_20084_(profile.getId());
        this.f_36095_ = new InventoryMenu(inventory);
        this.f_36096_ = f_36095_;
    }

    public GameProfile m_36316_() { return gameProfile; }

    public Inventory m_150109_() { return inventory; }

    public Abilities m_150110_() { return abilities; }

    /**
     * Reads the instant-build flag; the game asks the player's game mode instead.
     */
    public boolean m_7500_() { return abilities.f_35937_; }

    /** Forge's reach test: the block's centre lies within the block reach (4.5, 5 in creative) plus padding of the eyes. */
    public boolean canReach(BlockPos pos, double padding) {
        double reach = (m_7500_() ? 5.0 : 4.5) + padding;
        // Eyes sit a fixed 1.62 above the feet, so crouching is ignored.
        double dx = pos.x() + 0.5 - m_20182_().x(), dy = pos.y() + 0.5 - m_20182_().y() - 1.62, dz = pos.z() + 0.5 - m_20182_().z();
        return dx * dx + dy * dy + dz * dz < reach * reach;
    }

    @Override
    public Component m_7755_() { return Component.m_237113_(gameProfile.getName()); }

    public void refreshDisplayName() {
        PlayerEvent.NameFormat event = new PlayerEvent.NameFormat(this, m_7755_());
        MinecraftForge.EVENT_BUS.post(event);
        displayname = event.getDisplayname();
    }

    @Override
    public Component m_5446_() {
        // Returns the event's name as is; the game adds team colours and a hover event.
        if (displayname == null) refreshDisplayName();
        return displayname;
    }

    public void m_5661_(Component message, boolean actionBar) {
    }
}
