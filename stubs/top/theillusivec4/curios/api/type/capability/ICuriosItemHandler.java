// Stand-in for Curios (1.20.1): an entity's curio slots by slot type.
package top.theillusivec4.curios.api.type.capability;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

/**
 * Unlike Curios, which takes a found slot's visible flag from its render state, this stub always
 * sets it true.
 */
public class ICuriosItemHandler {
    private final LivingEntity entity;
    private final Map<String, ICurioStacksHandler> curios = new LinkedHashMap<>();

    public ICuriosItemHandler(LivingEntity entity) { this.entity = entity; }

    public Map<String, ICurioStacksHandler> getCurios() { return curios; }

    public Optional<SlotResult> findFirstCurio(Item item) {
        for (Map.Entry<String, ICurioStacksHandler> entry : curios.entrySet()) {
            for (int i = 0; i < entry.getValue().getStacks().getSlots(); i++) {
                ItemStack stack = entry.getValue().getStacks().getStackInSlot(i);
                if (!stack.m_41619_() && stack.m_41720_() == item) {
                    return Optional.of(new SlotResult(new SlotContext(entry.getKey(), entity, i, false, true), stack));
                }
            }
        }
        return Optional.empty();
    }
}
