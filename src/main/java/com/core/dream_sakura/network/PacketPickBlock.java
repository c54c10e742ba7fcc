/*
 * Server side of a pick-block request for players wearing DREAM_FINALE. The client sends a block
 * position, a ctrl flag and an entity id, written and read in that order. handle first tries to
 * turn the entity into a spawn egg and falls back to the block's clone stack. It then places the
 * result in the player's inventory, selects it in the hotbar and tells the client which slot is
 * now selected.
 */
package com.core.dream_sakura.network;

import com.core.dream_sakura.items.RegistryItem;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientboundSetCarriedItemPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

import top.theillusivec4.curios.api.CuriosApi;

public class PacketPickBlock {
    private final BlockPos pos;
    private final boolean isCtrl;
    /**
     * -1 means no entity was targeted; any other value is looked up in the player's level.
     */
    private final int entityId;

    public PacketPickBlock(BlockPos pos, boolean isCtrl, int entityId) {
        this.pos = pos;
        this.isCtrl = isCtrl;
        this.entityId = entityId;
    }

    public static void encode(PacketPickBlock msg, FriendlyByteBuf buffer) {
        buffer.m_130064_(msg.pos);
        buffer.writeBoolean(msg.isCtrl);
        buffer.writeInt(msg.entityId);
    }

    public static PacketPickBlock decode(FriendlyByteBuf buffer) {
        return new PacketPickBlock(buffer.m_130135_(), buffer.readBoolean(), buffer.readInt());
    }

    public static void handle(PacketPickBlock msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player != null && hasDreamFinale(player)) {
                ItemStack stack = ItemStack.f_41583_;

                if (msg.entityId != -1) {
                    Entity targetEntity = player.m_9236_().m_6815_(msg.entityId);
                    if (targetEntity != null) {
                        EntityType<?> type = targetEntity.m_6095_();
                        // Forge's lookup covers eggs made through ForgeSpawnEggItem. The registry
                        // scan below catches other SpawnEggItem classes by comparing the type each
                        // returns for a null tag, and yields Items.f_41852_ when none matches.
                        SpawnEggItem modEgg = ForgeSpawnEggItem.fromEntityType(type);
                        if (modEgg != null) {
                            stack = new ItemStack(modEgg);
                        } else {
                            stack = new ItemStack(ForgeRegistries.ITEMS.getValues().stream()
                                    .filter(item -> item instanceof SpawnEggItem && ((SpawnEggItem)item).m_43228_(null) == type)
                                    .findFirst()
                                    .orElse(Items.f_41852_));
                        }
                    }
                }

                // A block is only read within the player's reach, as for any other block interaction.
                if ((stack.m_41619_() || stack.m_41720_() == Items.f_41852_) && player.canReach(msg.pos, 1.5)) {
                    BlockState state = player.m_9236_().m_8055_(msg.pos);
                    // getCloneItemStack needs a hit result, so one is built from the player's
                    // position, a fixed UP face and the requested block position.
                    stack = state.getCloneItemStack(new BlockHitResult(player.m_20182_(), Direction.UP, msg.pos, false), player.m_9236_(), msg.pos, player);
                    
                    if (msg.isCtrl) {
                        BlockEntity be = player.m_9236_().m_7702_(msg.pos);
                        if (be != null) {
                            // With ctrl held, the block entity's saved data goes into the stack
                            // tag under BlockEntityTag, which vanilla block items apply when
                            // placed.
                            stack.m_41784_().m_128365_("BlockEntityTag", be.m_187480_());
                        }
                    }
                }

                if (!stack.m_41619_() && stack.m_41720_() != Items.f_41852_) {
                    Inventory inv = player.m_150109_();
                    stack.m_41764_(stack.m_41741_());
                    // m_36030_ gives -1 when no matching stack is held. Other values lead to the
                    // hotbar or storage branches below.
                    int existingSlot = inv.m_36030_(stack);
                    if (existingSlot == -1) {
                        int emptyHotbar = -1;
                        // Hotbar slots are indices 0 to 8; the first empty one is selected and
                        // filled.
                        for (int i = 0; i < 9; i++) {
                            if (inv.m_8020_(i).m_41619_()) {
                                emptyHotbar = i;
                                break;
                            }
                        }
                        if (emptyHotbar != -1) {
                            inv.f_35977_ = emptyHotbar;
                            inv.m_6836_(inv.f_35977_, stack);
                        } else {
                            int emptyBackpack = -1;
                            // Indices 9 to 35 are main storage, and the first empty one takes the
                            // held item so the picked stack can take its hotbar slot. For example,
                            // with a full hotbar, a sword in selected slot 3 and slot 12 empty,
                            // the sword moves to 12 and the picked stack goes to 3.
                            for (int i = 9; i < 36; i++) {
                                if (inv.m_8020_(i).m_41619_()) {
                                    emptyBackpack = i;
                                    break;
                                }
                            }
                            if (emptyBackpack != -1) {
                                inv.m_6836_(emptyBackpack, inv.m_8020_(inv.f_35977_));
                                inv.m_6836_(inv.f_35977_, stack);
                            } else {
                                // With hotbar and storage both full, the picked stack replaces the
                                // held item.
                                inv.m_6836_(inv.f_35977_, stack);
                            }
                        }
                    } else if (Inventory.m_36045_(existingSlot)) {
                        // A match already in the hotbar only changes the selected slot; nothing
                        // moves.
                        inv.f_35977_ = existingSlot;
                    } else {
                        // A match in storage swaps places with the held item, so it ends up in the
                        // selected hotbar slot.
                        ItemStack itemInBackpack = inv.m_8020_(existingSlot);
                        ItemStack itemInHand = inv.m_8020_(inv.f_35977_);
                        inv.m_6836_(existingSlot, itemInHand);
                        inv.m_6836_(inv.f_35977_, itemInBackpack);
                    }
                    
                    // The client keeps its own selected slot, so the index chosen above is sent
                    // back explicitly.
                    player.f_8906_.m_9829_(new ClientboundSetCarriedItemPacket(inv.f_35977_));
                    player.f_36096_.m_38946_();
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }

    /**
     * A player with no Curios inventory, or with no DREAM_FINALE in any curio slot, yields false.
     */
    private static boolean hasDreamFinale(Player player) {
        return CuriosApi.getCuriosInventory(player)
                .resolve()
                .map(h -> h.findFirstCurio(RegistryItem.DREAM_FINALE.get()).isPresent())
                .orElse(false);
    }
}
