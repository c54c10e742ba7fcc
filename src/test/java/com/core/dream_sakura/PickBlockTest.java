/*
 * Checks middle-click pick-block and inventory cloning for players wearing the Dream Finale.
 * Picking fills the server-side hand with a full stack, and the slot choice follows hotbar rules.
 * Ctrl keeps block-entity data, and cloning fills both the cursor and the clicked slot. Each test
 * aims the client by assigning host.client.f_91077_, calls host.pickBlock or host.mouseClick, and
 * then reads the server player's inventory and sent packets.
 */
package com.core.dream_sakura;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.core.dream_sakura.config.DreamFinaleConfig;
import com.core.dream_sakura.network.PacketHandler;

import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

class PickBlockTest extends GameTest {
    /**
     * POS is the block every picker looks at. FAR is a second position whose pick the first test
     * expects to change nothing.
     */
    private static final BlockPos POS = new BlockPos(1, 0, 2), FAR = new BlockPos(3, 64, 5);

    private static Item item(String name) { return ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft", name)); }

    private static BlockState state(String name) { return ForgeRegistries.BLOCKS.getValue(new ResourceLocation("minecraft", name)).m_49966_(); }

    /**
     * Logs in with the Dream Finale, turns middle-click pick on for the client, sets the named
     * block at POS and aims the client's hit result at its top face, so a following host.pickBlock
     * targets that block.
     */
    private static ServerPlayer pickerLookingAt(String blockName) {
        ServerPlayer player = loginWithDreamFinale();
        DreamFinaleConfig.setMidClickPickBlockEnabled(host.clientPlayer(), true);
        player.m_9236_().m_46597_(POS, state(blockName));
        host.client.f_91077_ = new BlockHitResult(new Vec3(1.5, 1, 2.5), Direction.UP, POS, false);
        return player;
    }

    private static void fill(Inventory inv, int from, int to) {
        for (int i = from; i < to; i++) inv.m_6836_(i, new ItemStack(item("diamond")));
    }

    @Test
    void pickBlockPutsAFullStackInTheHand() {
        ServerPlayer player = pickerLookingAt("stone");
        assertTrue(host.pickBlock(false));
        ItemStack held = player.m_150109_().m_36056_();
        assertSame(item("stone"), held.m_41720_());
        assertEquals(64, held.m_41613_());

        // Picking at FAR must change nothing: the held stack stays the same object, and the
        // inventory search for dirt gives -1.
        player.m_9236_().m_46597_(FAR, state("dirt"));
        host.client.f_91077_ = new BlockHitResult(new Vec3(3.5, 65, 5.5), Direction.UP, FAR, false);
        host.pickBlock(false);
        assertSame(held, player.m_150109_().m_36056_());
        assertEquals(-1, player.m_150109_().m_36030_(new ItemStack(item("dirt"))));
    }

    @Test
    void pickBlockSlotRules() {
        ServerPlayer player = pickerLookingAt("dirt");
        Inventory inv = player.m_150109_();
        // Dirt already in hotbar slot 4 makes the pick move f_35977_ to 4 rather than add a stack.
        inv.m_6836_(4, new ItemStack(item("dirt")));
        host.pickBlock(false);
        assertEquals(4, inv.f_35977_);

        // Dirt sits at slot 20 while the selected slot 4 holds a diamond, so the pick swaps the
        // two stacks.
        inv.m_6836_(4, ItemStack.f_41583_);
        inv.m_6836_(20, new ItemStack(item("dirt")));
        inv.m_6836_(4, new ItemStack(item("diamond")));
        host.pickBlock(false);
        assertSame(item("dirt"), inv.m_8020_(4).m_41720_());
        assertSame(item("diamond"), inv.m_8020_(20).m_41720_());

        // With slots 4 and 20 cleared and slots 0 and 1 filled, the pick goes to the first empty
        // hotbar slot, 2, not to the selected slot 4.
        inv.m_6836_(4, ItemStack.f_41583_);
        inv.m_6836_(20, ItemStack.f_41583_);
        fill(inv, 0, 2);
        host.pickBlock(false);
        assertEquals(2, inv.f_35977_);
        assertSame(item("dirt"), inv.m_8020_(2).m_41720_());

        // Slots 0 to 34 hold diamonds and only slot 35 is empty. Picking stone with slot 6
        // selected puts the stone in 6 and moves the displaced diamond to 35.
        player.m_9236_().m_46597_(POS, state("stone"));
        fill(inv, 0, 9);
        fill(inv, 9, 35);
        inv.f_35977_ = 6;
        host.pickBlock(false);
        assertSame(item("stone"), inv.m_8020_(6).m_41720_());
        assertSame(item("diamond"), inv.m_8020_(35).m_41720_());

        player.m_9236_().m_46597_(POS, state("chest"));
        host.pickBlock(false);
        assertSame(item("chest"), inv.m_8020_(6).m_41720_());
        assertFalse(inv.m_8020_(6).m_41784_().m_128441_("BlockEntityTag"));
    }

    @Test
    void ctrlKeepsBlockEntityDataAndEntitiesGiveSpawnEggs() {
        ServerPlayer player = pickerLookingAt("chest");
        CompoundTag saved = new CompoundTag();
        saved.m_128359_("CustomName", "Loot");
        // Attaches a chest block entity whose saved data carries a custom name, which the Ctrl
        // pick must copy under BlockEntityTag.
        BlockEntity chest = new BlockEntity(POS, player.m_9236_().m_8055_(POS));
        chest.m_142466_(saved);
        player.m_9236_().m_151523_(chest);
        host.pickBlock(true);
        assertEquals("Loot", player.m_150109_().m_36056_().m_41784_().m_128469_("BlockEntityTag").m_128461_("CustomName"));

        Entity zombie = host.spawn(ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("minecraft", "zombie")));
        host.client.f_91077_ = new EntityHitResult(host.clientEntity(zombie));
        host.pickBlock(false);
        assertSame(item("zombie_spawn_egg"), player.m_150109_().m_36056_().m_41720_());
    }

    @Test
    void inventoryCloneFillsCursorAndSlot() {
        ServerPlayer player = loginWithDreamFinale();
        DreamFinaleConfig.setInventoryCloneEnabled(host.clientPlayer(), true);
        player.m_150109_().m_6836_(12, new ItemStack(item("diamond")));
        host.clientPlayer().m_150109_().m_6836_(12, new ItemStack(item("diamond")));
        InventoryScreen screen = new InventoryScreen(host.clientPlayer());
        host.client.m_91152_(screen);
        Slot slot = host.clientPlayer().f_36095_.f_38839_.get(12);
        int sent = player.f_8906_.sent().size();

        // Button 2 is the middle button. The click must bring both the server cursor and slot 12
        // to 64 and send exactly two slot update packets.
        assertTrue(host.mouseClick(screen.slotScreenX(slot) + 4, screen.slotScreenY(slot) + 4, 2));
        assertEquals(64, player.f_36096_.m_142621_().m_41613_());
        assertEquals(64, player.f_36096_.f_38839_.get(12).m_7993_().m_41613_());
        assertEquals(2, player.f_8906_.sent().subList(sent, player.f_8906_.sent().size()).stream()
                .filter(ClientboundContainerSetSlotPacket.class::isInstance).count());

        // Slot 13 gets a diamond only on the client, so the server sees it empty and the clone
        // must leave both the cursor and slot 13 empty.
        player.f_36096_.m_142503_(ItemStack.f_41583_);
        host.clientPlayer().m_150109_().m_6836_(13, new ItemStack(item("diamond")));
        Slot stale = host.clientPlayer().f_36095_.f_38839_.get(13);
        host.mouseClick(screen.slotScreenX(stale) + 4, screen.slotScreenY(stale) + 4, 2);
        assertTrue(player.f_36096_.m_142621_().m_41619_());
        assertTrue(player.f_36096_.f_38839_.get(13).m_7993_().m_41619_());
    }

    @Test
    void nothingIsSentWithoutDreamFinaleOrWithTheOptionOff() {
        ServerPlayer plain = login(null);
        host.client.f_91077_ = new BlockHitResult(new Vec3(0, 0, 0), Direction.UP, POS, false);
        DreamFinaleConfig.setMidClickPickBlockEnabled(host.clientPlayer(), true);
        int sent = PacketHandler.INSTANCE.sentToServer().size();
        int vanilla = host.vanillaPickBlocks();
        assertFalse(host.pickBlock(false));

        // Even with the Dream Finale, the pick returns false here, and the middle click leaves the
        // single diamond and an empty cursor.
        ServerPlayer dreaming = loginWithDreamFinale();
        host.client.f_91077_ = new BlockHitResult(new Vec3(0, 0, 0), Direction.UP, POS, false);
        assertFalse(host.pickBlock(false));
        InventoryScreen screen = new InventoryScreen(host.clientPlayer());
        host.client.m_91152_(screen);
        host.clientPlayer().m_150109_().m_6836_(12, new ItemStack(item("diamond")));
        Slot slot = host.clientPlayer().f_36095_.f_38839_.get(12);
        host.mouseClick(screen.slotScreenX(slot) + 4, screen.slotScreenY(slot) + 4, 2);
        assertEquals(1, slot.m_7993_().m_41613_());
        assertTrue(dreaming.f_36096_.m_142621_().m_41619_());

        // No mod packet was sent for either player, and each failed pick fell through to vanilla
        // pick-block, hence two more vanilla calls.
        assertEquals(sent, PacketHandler.INSTANCE.sentToServer().size());
        assertEquals(vanilla + 2, host.vanillaPickBlocks());
        assertTrue(plain.m_150109_().m_36056_().m_41619_());
    }
}
