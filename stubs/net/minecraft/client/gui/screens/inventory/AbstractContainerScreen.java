// Stand-in for Minecraft 1.20.1: a screen over a container menu (slot under the mouse, slot clicks).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T f_97732_;
    protected int f_97726_ = 176;
    protected int f_97727_ = 166;
    protected int f_97735_;
    protected int f_97736_;
    protected Slot f_97734_;

    protected AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.f_97732_ = menu;
    }

    @Override
    protected void m_7856_() {
        f_97735_ = (f_96543_ - f_97726_) / 2;
        f_97736_ = (f_96544_ - f_97727_) / 2;
    }

    public Slot getSlotUnderMouse() { return f_97734_; }

    public int slotScreenX(Slot slot) { return f_97735_ + slot.f_40220_; }

    public int slotScreenY(Slot slot) { return f_97736_ + slot.f_40221_; }

    @Override
    public void m_94757_(double mouseX, double mouseY) {
        // Minecraft finds the hovered slot while rendering; this stub does it on mouse moves and
        // on clicks instead.
        f_97734_ = null;
        for (Slot slot : f_97732_.f_38839_) {
            if (mouseX >= slotScreenX(slot) - 1 && mouseX < slotScreenX(slot) + 17
                    && mouseY >= slotScreenY(slot) - 1 && mouseY < slotScreenY(slot) + 17) {
                f_97734_ = slot;
            }
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        m_94757_(mouseX, mouseY);
        return f_97734_ != null || super.m_6375_(mouseX, mouseY, button);
    }
}
