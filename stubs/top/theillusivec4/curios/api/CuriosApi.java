// Stand-in for Curios (1.20.1): curio inventories of entities, with slots given by data (entities files and item tags).
package top.theillusivec4.curios.api;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.registries.ForgeRegistries;

import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

public class CuriosApi {
    private static final Map<ResourceLocation, Set<String>> ENTITY_SLOTS = new HashMap<>();
    private static final Map<String, Set<ResourceLocation>> SLOT_ITEMS = new HashMap<>();
    private static final Map<LivingEntity, ICuriosItemHandler> INVENTORIES = new WeakHashMap<>();

    public static LazyOptional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        ICuriosItemHandler handler = inventory(entity);
        return handler == null ? LazyOptional.empty() : LazyOptional.of(() -> handler);
    }

    public static void addEntitySlots(ResourceLocation entityType, List<String> slots) {
        ENTITY_SLOTS.computeIfAbsent(entityType, k -> new HashSet<>()).addAll(slots);
    }

    public static void addSlotItems(String slot, List<ResourceLocation> items) {
        SLOT_ITEMS.computeIfAbsent(slot, k -> new HashSet<>()).addAll(items);
    }

    /**
     * An empty stack skips the tag check, so it can always be put in an existing slot.
     */
    public static void equip(LivingEntity entity, String slot, int index, ItemStack stack) {
        ICuriosItemHandler handler = inventory(entity);
        ICurioStacksHandler stacks = handler == null ? null : handler.getCurios().get(slot);
        if (stacks == null) throw new IllegalArgumentException("No curio slot " + slot + " on " + entity.m_6095_());
        if (!stack.m_41619_() && !SLOT_ITEMS.getOrDefault(slot, Set.of()).contains(ForgeRegistries.ITEMS.getKey(stack.m_41720_()))) {
            throw new IllegalArgumentException(stack + " cannot go in curio slot " + slot);
        }
        stacks.getStacks().setStackInSlot(index, stack);
    }

    private static ICuriosItemHandler inventory(LivingEntity entity) {
        Set<String> slots = ENTITY_SLOTS.get(EntityType.m_20613_(entity.m_6095_()));
        if (slots == null) return null;
        return INVENTORIES.computeIfAbsent(entity, e -> {
            ICuriosItemHandler handler = new ICuriosItemHandler(e);
            // Every slot gets room for one stack, unlike Curios, where the slot data sets the
            // count.
            slots.stream().sorted().forEach(slot -> handler.getCurios().put(slot, new ICurioStacksHandler(1)));
            return handler;
        });
    }
}
