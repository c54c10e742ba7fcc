/*
 * Builds a scrollable settings screen whose controls take their starting values from
 * DreamFinaleConfig, and from RegistryActiveSkill for one toggle. Most controls write each change
 * back through a callback the moment it happens. The outer screen stacks one row per setting,
 * shifted up by scrollAmount, and calls m_6575_ to lay the rows out again whenever the scrollbar
 * is pressed or dragged. Five nested widget classes carry the input logic: a percentage slider, a
 * checkbox, a skin-target text field with undo and a history list, integer and decimal fields that
 * clamp on every keystroke, and a fixed five-entry mode picker. The screen draws the mode picker's
 * open list after every row so it sits on top. The skin field stores its text only on Enter or a
 * history pick, and then also sends a PacketHuanpiRequest to the server.
 */
package com.core.dream_sakura.client.gui;

import com.core.dream_sakura.config.DreamFinaleConfig;
import com.core.dream_sakura.config.PlayerConfigData;
import com.core.dream_sakura.events.DreamFinaleEventHandler;
import com.core.dream_sakura.network.PacketHandler;
import com.core.dream_sakura.network.PacketHuanpiRequest;
import com.core.dream_sakura.util.RegistryActiveSkill;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/**
 * Each widget field below is assigned only when construction runs with f_96541_ and its f_91074_
 * both non-null; otherwise it stays null or keeps the instance from an earlier build. That is why
 * render checks activeSkillTargetModeDropdown for null before using it.
 */
public class DreamFinaleConfigScreen extends Screen {
    /**
     * The screen that m_7379_ switches back to; nothing else reads it.
     */
    private final Screen parent;
    private CustomDoubleInput flySpeedInput;
    private CustomNumberInput miningSpeedInput;
    private CustomNumberInput miningIntervalInput;
    private CustomNumberInput dropMultiplierInput;
    private CustomCheckbox enableAutoShootCheckbox;
    private CustomCheckbox enableHomingCheckbox;

    private CustomNumberInput homingRangeInput;

    private CustomNumberInput damageMultiplierInput;

    private CustomCheckbox enableCleanupCheckbox;

    private CustomNumberInput arrowCountInput;

    private CustomCheckbox midClickPickBlockCheckbox;

    private CustomCheckbox inventoryCloneCheckbox;
    private CustomCheckbox allReturnCheckbox;

    private CustomSlider skinLayerAlphaSlider;

    private HuanpiInputField huanpiInputField;

    private TargetModeDropdown activeSkillTargetModeDropdown;
    
    // 滚动相关
    public double scrollAmount = 0.0;
    /**
     * Upper bound for scrollAmount in pixels. Both the press and drag handlers clamp to 0..300,
     * and the scrollbar maps that range linearly onto the thumb's free travel, so scrollAmount 150
     * puts the thumb halfway along the track.
     */
    public static final int MAX_SCROLL = 300;
    
    // 滚动条相关
    private static final int SCROLLBAR_WIDTH = 8;
    private static final int SCROLLBAR_RADIUS = 4;
    
    /**
     * Set by a left press on the scrollbar track and cleared by the matching left release. While
     * it is set, drags become scroll changes measured from dragStartY and dragStartScroll, which
     * hold the pointer y and the clamped scrollAmount captured at the press.
     */
    private boolean isDraggingScroll = false;
    private int dragStartY = 0;
    private double dragStartScroll = 0.0;
    
    // 波纹效果
    private float waveTime = 0.0f;
    private static final float WAVE_SPEED = 0.05f;

    
    // 颜色
    private static final int COLOR_BG_DARK = 0x800A0A0A;           // 背景遮罩 (50%)
    private static final int COLOR_TEXT = 0xFFFFFFFF;              // 文字 - 白色
    private static final int COLOR_TEXT_SHADOW = 0x50000000;       // 文字阴影
    private static final int COLOR_SCROLLBAR_BG = 0x40000000;       // 滚动条背景 (25%)
    private static final int COLOR_SCROLLBAR_FG = 0x80AAAAAA;        // 滚动条前景 (浅灰)
    private static final int COLOR_SCROLLBAR_FG_HOVER = 0xFFAAAAAA;   // 滚动条悬停 (灰)
    
    // HSL颜色
    private static final float HUE_PINK = 0.95f;
    /**
     * These four values form a 0..1 hue, saturation and lightness palette shared by the slider
     * fill and the checked checkbox. At saturation 0.8 and lightness 0.6, the pink hue 0.95
     * converts to 0xFFEA4778 and the purple hue 0.75 converts to 0xFF9947EA.
     */
    private static final float HUE_PURPLE = 0.75f;
    private static final float SATURATION = 0.8f;
    private static final float LIGHTNESS = 0.6f;
    
    public DreamFinaleConfigScreen(Screen parent) {
        super(Component.m_237115_("gui.dream_sakura.dream_finale_config.title"));
        this.parent = parent;
    }
    
    /**
     * Lays the rows out from top to bottom. currentY starts 45 pixels down, less the current
     * scrollAmount, and advances 26 per row, or 38 after the last mining row and the last bow row.
     * Every row is 280 by 22 and centred on half of f_96543_. Because scrollAmount is read only
     * here, changing it shows nothing until this runs again, which the scrollbar handlers trigger
     * through m_6575_.
     */
    @Override
    protected void m_7856_() {
        super.m_7856_();
        
        int buttonWidth = 280;
        int buttonHeight = 22;
        int centerX = this.f_96543_ / 2;
        int startY = 45;
        int spacing = 26;
        int sectionSpacing = 38;
        
        // With scrollAmount 100 the flight row lands at y -55, and the first bow row, normally at
        // 161, lands at 61.
        int currentY = startY - (int)scrollAmount;
        
        // 标题下的横线在 render 中绘制，这里只处理控件
        
        // 飞行速度设置
        if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
            // Decimal row from 0.1 to Integer.MAX_VALUE. The callback always stores the value in
            // the config. When hasDreamFinale also holds for the player, it first passes the value
            // as a float through m_150110_().m_35943_.
            flySpeedInput = new CustomDoubleInput(
                centerX - buttonWidth/2, currentY, buttonWidth, buttonHeight,
                Component.m_237115_("gui.dream_finale.config.flight_speed"),
                DreamFinaleConfig.getFlySpeed(this.f_96541_.f_91074_),
                0.1, Integer.MAX_VALUE,
                value -> {
                    // 实时更新飞行速度
                    if (Minecraft.m_91087_().f_91074_ != null &&
                        DreamFinaleEventHandler.hasDreamFinale(Minecraft.m_91087_().f_91074_)) {
                        Minecraft.m_91087_().f_91074_.m_150110_().m_35943_(value.floatValue());
                    }
                    DreamFinaleConfig.setFlySpeed(this.f_96541_.f_91074_, value);
                }
            );
            m_142416_(flySpeedInput);
        }
        // currentY advances outside the guard, so each row keeps the same position whether or not
        // the rows above it were built.
        currentY += spacing;
        
        // 挖掘相关设置
        if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
            // Integer rows pass long bounds. The mining speed, drop, homing range, damage and
            // arrow count rows have a minimum of 1, while the mining interval row allows 0. Each
            // callback writes to the config on every validated change, not only when editing ends.
            miningSpeedInput = new CustomNumberInput(
                centerX - buttonWidth/2, currentY, buttonWidth, buttonHeight,
                Component.m_237115_("gui.dream_finale.config.mining_speed"),
                DreamFinaleConfig.getMiningSpeedMultiplier(this.f_96541_.f_91074_),
                1, Integer.MAX_VALUE,
                value -> DreamFinaleConfig.setMiningSpeedMultiplier(this.f_96541_.f_91074_, value)
            );
            m_142416_(miningSpeedInput);
        }
        currentY += spacing;
        
        if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
            miningIntervalInput = new CustomNumberInput(
                centerX - buttonWidth/2, currentY, buttonWidth, buttonHeight,
                Component.m_237115_("gui.dream_finale.config.mining_interval"),
                DreamFinaleConfig.getMiningIntervalMs(this.f_96541_.f_91074_),
                0, Integer.MAX_VALUE,
                value -> DreamFinaleConfig.setMiningIntervalMs(this.f_96541_.f_91074_, value)
            );
            m_142416_(miningIntervalInput);
        }
        currentY += spacing;
        
        if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
            dropMultiplierInput = new CustomNumberInput(
                centerX - buttonWidth/2, currentY, buttonWidth, buttonHeight,
                Component.m_237115_("gui.dream_finale.config.drop_multiplier"),
                DreamFinaleConfig.getDropMultiplier(this.f_96541_.f_91074_),
                1, Integer.MAX_VALUE,
                value -> DreamFinaleConfig.setDropMultiplier(this.f_96541_.f_91074_, value)
            );
            m_142416_(dropMultiplierInput);
        }
        // A step of 38 instead of 26 leaves a 16-pixel gap before the bow group, against the usual
        // 4 between 22-pixel rows.
        currentY += sectionSpacing;
        
        // 弓箭相关设置
        if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
            // Checkboxes flip their state on click and pass the new boolean straight to the
            // matching config setter.
            enableAutoShootCheckbox = new CustomCheckbox(
                centerX - buttonWidth/2, currentY, buttonWidth, buttonHeight,
                Component.m_237115_("gui.dream_finale.config.auto_shoot"),
                DreamFinaleConfig.isBowAutoShootEnabled(this.f_96541_.f_91074_),
                enabled -> DreamFinaleConfig.setBowAutoShootEnabled(this.f_96541_.f_91074_, enabled)
            );
            m_142416_(enableAutoShootCheckbox);
        }
        currentY += spacing;
        
        if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
            enableHomingCheckbox = new CustomCheckbox(
                centerX - buttonWidth/2, currentY, buttonWidth, buttonHeight,
                Component.m_237115_("gui.dream_finale.config.homing_arrows"),
                DreamFinaleConfig.isBowHomingEnabled(this.f_96541_.f_91074_),
                enabled -> DreamFinaleConfig.setBowHomingEnabled(this.f_96541_.f_91074_, enabled)
            );
            m_142416_(enableHomingCheckbox);
        }
        currentY += spacing;
        
        if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
            homingRangeInput = new CustomNumberInput(
                centerX - buttonWidth/2, currentY, buttonWidth, buttonHeight,
                Component.m_237115_("gui.dream_finale.config.homing_range"),
                DreamFinaleConfig.getBowHomingRange(this.f_96541_.f_91074_),
                1, Integer.MAX_VALUE,
                value -> DreamFinaleConfig.setBowHomingRange(this.f_96541_.f_91074_, value)
            );
            m_142416_(homingRangeInput);
        }
        currentY += spacing;
        
        if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
            damageMultiplierInput = new CustomNumberInput(
                centerX - buttonWidth/2, currentY, buttonWidth, buttonHeight,
                Component.m_237115_("gui.dream_finale.config.bow_damage"),
                DreamFinaleConfig.getBowDamageMultiplier(this.f_96541_.f_91074_),
                1, Integer.MAX_VALUE,
                value -> DreamFinaleConfig.setBowDamageMultiplier(this.f_96541_.f_91074_, value)
            );
            m_142416_(damageMultiplierInput);
        }
        currentY += spacing;
        
        if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
            enableCleanupCheckbox = new CustomCheckbox(
                centerX - buttonWidth/2, currentY, buttonWidth, buttonHeight,
                Component.m_237115_("gui.dream_finale.config.arrow_cleanup"),
                DreamFinaleConfig.isBowCleanupEnabled(this.f_96541_.f_91074_),
                enabled -> DreamFinaleConfig.setBowCleanupEnabled(this.f_96541_.f_91074_, enabled)
            );
            m_142416_(enableCleanupCheckbox);
        }
        currentY += spacing;
        
        if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
            arrowCountInput = new CustomNumberInput(
                centerX - buttonWidth/2, currentY, buttonWidth, buttonHeight,
                Component.m_237115_("gui.dream_finale.config.arrow_count"),
                DreamFinaleConfig.getBowArrowCount(this.f_96541_.f_91074_),
                1, Integer.MAX_VALUE,
                value -> DreamFinaleConfig.setBowArrowCount(this.f_96541_.f_91074_, value)
            );
            m_142416_(arrowCountInput);
        }
        currentY += sectionSpacing;
        
        // 其他
        // 鼠标中键选取方块功能
        if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
            midClickPickBlockCheckbox = new CustomCheckbox(
                centerX - buttonWidth/2, currentY, buttonWidth, buttonHeight,
                Component.m_237115_("gui.dream_finale.config.mid_click_pick_block"),
                DreamFinaleConfig.isMidClickPickBlockEnabled(this.f_96541_.f_91074_),
                enabled -> DreamFinaleConfig.setMidClickPickBlockEnabled(this.f_96541_.f_91074_, enabled)
            );
            m_142416_(midClickPickBlockCheckbox);
        }
        currentY += spacing;

        // 背包克隆功能
        if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
            inventoryCloneCheckbox = new CustomCheckbox(
                    centerX - buttonWidth/2, currentY, buttonWidth, buttonHeight,
                    Component.m_237115_("gui.dream_finale.config.inventory_clone"),
                    DreamFinaleConfig.isInventoryCloneEnabled(this.f_96541_.f_91074_),
                    enabled -> DreamFinaleConfig.setInventoryCloneEnabled(this.f_96541_.f_91074_, enabled)
            );
             m_142416_(inventoryCloneCheckbox);
         }
         currentY += spacing;
         
         // 全部返还模式
         if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
             // Unlike the other rows, this toggle reads and writes RegistryActiveSkill's
             // all-return flag rather than a value keyed by the player. It is still built only
             // when the player reference is non-null.
             allReturnCheckbox = new CustomCheckbox(
                     centerX - buttonWidth/2, currentY, buttonWidth, buttonHeight,
                     Component.m_237115_("gui.dream_finale.config.all_return"),
                     RegistryActiveSkill.isAllReturnActive(),
                     enabled -> RegistryActiveSkill.setAllReturnActive(enabled)
             );
             m_142416_(allReturnCheckbox);
         }
         currentY += spacing;
         
         // 内层皮肤透明度滑块
         if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
             // Slider over 0.0..1.0. The formatter turns 0.35 into "35%" by formatting 35.0 with
             // no decimals. That text takes over the row's label after the first press or drag.
             skinLayerAlphaSlider = new CustomSlider(
                     centerX - buttonWidth/2, currentY, buttonWidth, buttonHeight,
                     Component.m_237115_("gui.dream_finale.config.skin_layer_alpha"),
                     DreamFinaleConfig.getSkinLayerAlpha(this.f_96541_.f_91074_),
                     0.0, 1.0,
                     value -> DreamFinaleConfig.setSkinLayerAlpha(this.f_96541_.f_91074_, value),
                     value -> String.format("%.0f%%", value * 100.0) // 显示百分比
             );
             m_142416_(skinLayerAlphaSlider);
         }
         currentY += spacing;
         
         // 换皮对象
         if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
             // Starts with the stored target name. Unlike the other rows it takes no callback and
             // does its own saving.
             huanpiInputField = new HuanpiInputField(
                     Minecraft.m_91087_().f_91062_,
                     centerX - buttonWidth/2, currentY, buttonWidth, buttonHeight,
                     Component.m_237115_("gui.dream_finale.config.huanpi_target"),
                     DreamFinaleConfig.getHuanpiTargetName(this.f_96541_.f_91074_)
             );
             m_142416_(huanpiInputField);
         }
         currentY += spacing;
         
         // 主动技能目标模式下拉框
         if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
             // Given both a setter and a getter. The getter lets the closed picker pick up the
             // stored mode on every frame, and null is passed for the toggle hook.
             activeSkillTargetModeDropdown = new TargetModeDropdown(
                     centerX - buttonWidth/2, currentY, buttonWidth, buttonHeight,
                     Component.m_237115_("gui.dream_finale.config.active_skill_target_mode"),
                     DreamFinaleConfig.getActiveSkillTargetMode(this.f_96541_.f_91074_),
                     (mode) -> DreamFinaleConfig.setActiveSkillTargetMode(this.f_96541_.f_91074_, mode),
                     () -> DreamFinaleConfig.getActiveSkillTargetMode(this.f_96541_.f_91074_),
                     null // onToggle - 不需要特殊处理
             );
             m_142416_(activeSkillTargetModeDropdown);
         }
        currentY += spacing;
    }
    
    /**
     * Draws in a fixed order that decides what overlaps what. First the dimming fill, then the
     * title and its short rule at a raised depth, then every widget through the superclass. The
     * open target-mode list and the scrollbar come last, so both appear over the rows.
     */
    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        waveTime += partialTick * WAVE_SPEED;
        
        // 背景遮罩
        guiGraphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, COLOR_BG_DARK);
        
        // 使用translate让标题、横线绘制在控件上方
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(0.0F, 0.0F, 100.0F);  // 提升Z轴，使其在控件上方
        
        // 标题与其下方的横线
        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 12, COLOR_TEXT);
        
        int lineWidth = 60;
        int lineY = 30;
        // The rule spans 30 pixels either side of the centre, one pixel tall at y 30. Like the
        // title and the scrollbar, it does not move with scrollAmount.
        guiGraphics.m_280509_(this.f_96543_ / 2 - lineWidth/2, lineY, 
                        this.f_96543_ / 2 + lineWidth/2, lineY + 1, 
                        0x88FFFFFF);  // 半透明白色
        
        // Popped before the widgets draw, so the raised depth applies only to the title and the
        // rule.
        guiGraphics.m_280168_().m_85849_();
        
        // 渲染所有控件 (会受到滚动影响)
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        
        // 渲染活动技能目标模式下拉框的子项列表 (确保显示在最上层)
        if (activeSkillTargetModeDropdown != null && activeSkillTargetModeDropdown.isOpen) {
            // The picker's own per-widget render never draws its list, so this call is the only
            // place the list appears, after every row has been painted.
            activeSkillTargetModeDropdown.renderDropdownList(guiGraphics, mouseX, mouseY);
        }
        
        // 绘制滚动条
        renderScrollBar(guiGraphics, mouseX, mouseY);
    }
    
    /**
     * Uses a fixed content height of 433 against a visible height of f_96544_ minus 40, and draws
     * nothing when the content fits. Worked example with f_96544_ 240: visible height 200 and
     * ratio 200/433 ≈ 0.462 give a thumb of 92 pixels, within the 20..190 bounds. That leaves 108
     * pixels of travel, so scrollAmount 150 gives sliderY 20 + 54 = 74.
     */
    private void renderScrollBar(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int totalContentHeight = 433;  // 内容总高度
        int visibleHeight = this.f_96544_ - 40;  // 可见区域高度
        
        if (totalContentHeight <= visibleHeight) {
            return;  // 不需要滚动条
        }
        
        // The track's x is f_96543_ less 12, so the 8-pixel track ends 4 short of f_96543_. It
        // spans y 20 to f_96544_ minus 20, the same rectangle the press handler tests.
        int scrollBarX = this.f_96543_ - SCROLLBAR_WIDTH - 4;  // 右侧边距
        int scrollBarY = 20;
        int scrollBarHeight = this.f_96544_ - 40;
        
        // 背景
        guiGraphics.m_280509_(scrollBarX, scrollBarY, 
                        scrollBarX + SCROLLBAR_WIDTH, scrollBarY + scrollBarHeight, 
                        COLOR_SCROLLBAR_BG);
        
        // 滑块高度
        float ratio = (float) visibleHeight / totalContentHeight;
        int sliderHeight = (int) (scrollBarHeight * ratio);
        sliderHeight = Mth.m_14045_(sliderHeight, 20, scrollBarHeight - 10);
        
        // 滑块位置
        int maxScrollMove = scrollBarHeight - sliderHeight;
        int sliderY = scrollBarY + (int) (scrollAmount / MAX_SCROLL * maxScrollMove);
        // Keeps the thumb's bottom from running past the end of the track.
        sliderY = Mth.m_14045_(sliderY, scrollBarY, scrollBarY + scrollBarHeight - sliderHeight);
        
        // 鼠标悬停检测
        boolean hovered = mouseX >= scrollBarX && mouseX <= scrollBarX + SCROLLBAR_WIDTH &&
                         mouseY >= sliderY && mouseY <= sliderY + sliderHeight;
        
        // 滑块颜色
        int sliderColor = hovered ? COLOR_SCROLLBAR_FG_HOVER : COLOR_SCROLLBAR_FG;
        
        // The lighter colour shows only while the pointer is over the thumb itself, not anywhere
        // on the track.
        guiGraphics.m_280509_(scrollBarX, sliderY, 
                        scrollBarX + SCROLLBAR_WIDTH, sliderY + sliderHeight, 
                        sliderColor);
    }
    
    /**
     * A left press anywhere on the track jumps so the thumb's centre lands under the pointer, then
     * starts a drag from there. Other presses fall through to the superclass, which passes them on
     * to the widgets. The thumb size here repeats the renderScrollBar arithmetic, so the two must
     * change together.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button == 0) {
            // 检测滚动条点击
            int scrollBarX = this.f_96543_ - SCROLLBAR_WIDTH - 4;
            int scrollBarY = 20;
            int scrollBarHeight = this.f_96544_ - 40;
            
            if (mouseX >= scrollBarX && mouseX <= scrollBarX + SCROLLBAR_WIDTH &&
                mouseY >= scrollBarY && mouseY <= scrollBarY + scrollBarHeight) {
                
                int totalContentHeight = 433;  // 内容总高度
                int visibleHeight = this.f_96544_ - 40;
                
                float ratio = (float) visibleHeight / totalContentHeight;
                int sliderHeight = (int) (scrollBarHeight * ratio);
                sliderHeight = Mth.m_14045_(sliderHeight, 20, scrollBarHeight - 10);
                
                // Example with f_96544_ 240, a 92-pixel thumb and 108 of travel: a press at y 100
                // gives relativeY 100 - 20 - 46 = 34, so newScroll is 34 / 108 * 300 ≈ 94.4. A
                // press near the top gives a negative value that the clamp turns into 0.
                double relativeY = mouseY - scrollBarY - sliderHeight / 2.0;
                double maxScrollMove = scrollBarHeight - sliderHeight;
                double newScroll = (relativeY / maxScrollMove) * MAX_SCROLL;
                
                scrollAmount = Mth.m_14008_(newScroll, 0.0, MAX_SCROLL);
                isDraggingScroll = true;
                dragStartY = (int) mouseY;
                dragStartScroll = scrollAmount;
                
                // Called with the current sizes so the row construction runs again with the new
                // scrollAmount. The rows then take their starting values from the config again.
                m_6575_(this.f_96541_, this.f_96543_, this.f_96544_);
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }
    
    /**
     * Consumes the left release only when it ends a scrollbar drag. Any other release, including
     * one that ends a slider drag, goes to the superclass.
     */
    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        if (button == 0 && isDraggingScroll) {
            isDraggingScroll = false;
            return true;
        }
        return super.m_6348_(mouseX, mouseY, button);
    }
    
    /**
     * Scroll follows the pointer relative to the press point instead of adding up each dragY, so
     * repeated events cannot drift. With 108 pixels of travel, moving 54 pixels below the press
     * adds 150 to dragStartScroll before the 0..300 clamp. Every drag event lays the rows out
     * again, just as the press does.
     */
    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (button == 0 && isDraggingScroll) {
            int scrollBarY = 20;
            int scrollBarHeight = this.f_96544_ - 40;
            int totalContentHeight = 433;  // 内容总高度
            int visibleHeight = this.f_96544_ - 40;
            
            float ratio = (float) visibleHeight / totalContentHeight;
            int sliderHeight = (int) (scrollBarHeight * ratio);
            sliderHeight = Mth.m_14045_(sliderHeight, 20, scrollBarHeight - 10);
            
            int maxScrollMove = scrollBarHeight - sliderHeight;
            double deltaY = mouseY - dragStartY;
            double scrollDelta = (deltaY / maxScrollMove) * MAX_SCROLL;
            
            scrollAmount = Mth.m_14008_(dragStartScroll + scrollDelta, 0.0, MAX_SCROLL);
            m_6575_(this.f_96541_, this.f_96543_, this.f_96544_);
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }
    
    /**
     * Always answers false, in place of the superclass answer.
     */
    @Override
    public boolean m_7043_() {
        return false;
    }
    
    /**
     * Switches back to the screen given at construction and saves nothing. The other controls have
     * already written their values as they changed, and the skin field writes only on Enter or a
     * history pick.
     */
    @Override
    public void m_7379_() {
        if (this.f_96541_ != null) {
            this.f_96541_.m_91152_(this.parent);
        }
    }
    
    // 自定义滑块控件 - 渐变进度条
    public static class CustomSlider extends AbstractWidget {
        /**
         * Horizontal bar whose filled part shows where value sits between minValue and maxValue. A
         * press inside it starts a drag, and every press or drag recomputes value from the pointer
         * x, rebuilds the text and calls onSave at once. The text begins as the label given at
         * construction and is rebuilt through textFormatter after the first change.
         */
        private double value;
        private final double minValue;
        private final double maxValue;
        private final Consumer<Double> onSave;
        private final Function<Double, String> textFormatter;
        
        // 当前显示文本
        private Component message;
        
        // 拖拽状态
        private boolean isDragging = false;
        
        // 圆角半径
        private static final int RADIUS = 8;
        
        /**
         * initialValue is stored as given, without clamping. Rendering reads this class's own
         * message field, so later label rewrites change only that copy, not the one handed to the
         * superclass.
         */
        public CustomSlider(int x, int y, int width, int height, Component message, 
                          double initialValue, double minValue, double maxValue, 
                          Consumer<Double> onSave, Function<Double, String> textFormatter) {
            super(x, y, width, height, message);
            this.value = initialValue;
            this.minValue = minValue;
            this.maxValue = maxValue;
            this.onSave = onSave;
            this.textFormatter = textFormatter;
            this.message = message;
        }
        
        @Override
        public void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            // Blending is enabled for the translucent shadow and background fills and disabled
            // again at the end of the method.
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            
            // 绘制投影效果
            guiGraphics.m_280509_(m_252754_() + 1, m_252907_() + 1, m_252754_() + f_93618_ + 1, m_252907_() + f_93619_ + 1, 0x40000000);
            
            // 绘制背景
            guiGraphics.m_280509_(m_252754_(), m_252907_(), m_252754_() + f_93618_, m_252907_() + f_93619_, 0xAA1E1E1E);
            
            // 绘制进度条
            double normalizedValue = (value - minValue) / (maxValue - minValue);
            // Fill width is the value's share of the width: value 0.25 on a 0..1 slider 280 wide
            // fills 70 pixels, painted as a gradient between the pink and purple colours.
            int fillWidth = (int) (normalizedValue * f_93618_);
            
            // Skipped at zero width, so a slider at its minimum draws no gradient.
            if (fillWidth > 0) {
                // 计算HSL渐变颜色
                int leftColor = colorFromHue(HUE_PINK);
                int rightColor = colorFromHue(HUE_PURPLE);
                
                // 绘制渐变填充
                guiGraphics.m_280024_(m_252754_(), m_252907_(), m_252754_() + fillWidth, m_252907_() + f_93619_,
                                        leftColor, rightColor);
            }
            
            // 绘制文字
            String text = message.getString();
            // The text is drawn twice: first a dark copy one pixel down and right with the shadow
            // flag off, then the white text with the flag on. The string therefore gets both this
            // soft offset and the font's own shadow.
            int textX = m_252754_() + 10;
            // Centres 8-pixel-tall text vertically: a height of 22 puts it 7 pixels down.
            int textY = m_252907_() + (f_93619_ - 8) / 2;
            
            // 文字阴影
            guiGraphics.m_280056_(Minecraft.m_91087_().f_91062_, text, textX + 1, textY + 1, COLOR_TEXT_SHADOW, false);
            // 文字
            guiGraphics.m_280056_(Minecraft.m_91087_().f_91062_, text, textX, textY, COLOR_TEXT, true);
            
            RenderSystem.disableBlend();
        }
        
        /**
         * Forces full alpha over the RGB from HSLtoRGB.
         */
        private int colorFromHue(float hue) {
            return 0xFF000000 | HSLtoRGB(hue, SATURATION, LIGHTNESS);
        }
        
        /**
         * HSL to RGB conversion in which q and p bound every channel, and the red, green and blue
         * hues are offset by +1/3, 0 and -1/3. For hue 0.95, s 0.8, l 0.6: q = 0.6 + 0.8 - 0.48 =
         * 0.92 and p = 0.28. Red's t wraps to 0.283 and gives q, green's t of 0.95 gives p, and
         * blue's t of 0.617 gives 0.28 + 0.64 * 0.05 * 6 = 0.472. Each channel is multiplied by
         * 255 and truncated, which packs to 0xEA4778.
         */
        private int HSLtoRGB(float h, float s, float l) {
            float r, g, b;
            if (s == 0) {
                r = g = b = l;
            } else {
                float q = l < 0.5f ? l * (1.0f + s) : l + s - l * s;
                float p = 2.0f * l - q;
                r = hue2rgb(p, q, h + 1.0f/3.0f);
                g = hue2rgb(p, q, h);
                b = hue2rgb(p, q, h - 1.0f/3.0f);
            }
            
            return ((int)(r * 255) << 16) | ((int)(g * 255) << 8) | (int)(b * 255);
        }
        
        /**
         * Wraps t once into 0..1, then reads a piecewise ramp. It rises from p to q over the first
         * sixth, stays at q up to one half, falls back to p by two thirds, and is p for the rest.
         */
        private float hue2rgb(float p, float q, float t) {
            if (t < 0) t += 1.0f;
            if (t > 1) t -= 1.0f;
            if (t < 1.0f/6.0f) return p + (q - p) * 6.0f * t;
            if (t < 1.0f/2.0f) return q;
            if (t < 2.0f/3.0f) return p + (q - p) * (2.0f/3.0f - t) * 6.0f;
            return p;
        }
        
        /**
         * Needs a left press inside the widget while f_93624_ is set. Anything else returns false
         * so other children can take the press.
         */
        @Override
        public boolean m_6375_(double mouseX, double mouseY, int button) {
            if (button == 0 && this.f_93624_ && 
                mouseX >= m_252754_() && mouseX <= m_252754_() + f_93618_ &&
                mouseY >= m_252907_() && mouseY <= m_252907_() + f_93619_) {
                isDragging = true;
                updateValueFromMouse(mouseX);
                return true;
            }
            return false;
        }
        
        /**
         * Ends any drag on every release and still returns false, so the release goes on to other
         * handlers.
         */
        @Override
        public boolean m_6348_(double mouseX, double mouseY, int button) {
            isDragging = false;
            return false;
        }
        
        /**
         * Follows the pointer only after a press on this slider, without checking the button.
         * updateValueFromMouse clamps x beyond either end, so dragging past the right end holds
         * maxValue.
         */
        @Override
        public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
            if (isDragging) {
                updateValueFromMouse(mouseX);
                return true;
            }
            return false;
        }
        
        /**
         * Maps pointer x to a fraction of the width, clamps it to 0..1 and scales it into
         * minValue..maxValue. A pointer 70 pixels into a 280-wide 0..1 slider gives 0.25. The
         * formatted text follows the label's leading part up to and including a "§l" code, or
         * replaces the whole label when there is no such code. onSave runs last, after the text is
         * rebuilt.
         */
        private void updateValueFromMouse(double mouseX) {
            double normalizedValue = Mth.m_14008_((mouseX - m_252754_()) / f_93618_, 0.0, 1.0);
            value = minValue + normalizedValue * (maxValue - minValue);
            value = Mth.m_14008_(value, minValue, maxValue);
            
            // 更新文本
            if (textFormatter != null) {
                String formattedText = textFormatter.apply(value);
                // 保持原有的标签文本，只更新值部分
                String originalLabel = message.getString();
                if (originalLabel.contains("§l")) {
                    int sectionIndex = originalLabel.indexOf("§l");
                    String prefix = originalLabel.substring(0, sectionIndex + 2);
                    message = Component.m_237113_(prefix + " " + formattedText);
                } else {
                    message = Component.m_237113_(formattedText);
                }
            }
            
            if (onSave != null) {
                onSave.accept(value);
            }
        }
        
        @Override
        protected void m_168797_(NarrationElementOutput narrationElementOutput) {
            // 空实现
        }
    }

    // 自定义复选框控件 - 正方形渐变块
    public static class CustomCheckbox extends AbstractWidget {
        /**
         * Toggle drawn as a square as tall as the widget, with its label to the right. A left
         * press anywhere in the full-width row flips selected and reports the new state through
         * onSave at once.
         */
        private boolean selected;
        private final Consumer<Boolean> onSave;
        
        // 悬停动画进度
        private float hoverProgress = 0.0f;
        
        public CustomCheckbox(int x, int y, int width, int height, Component message, 
                            boolean selected, Consumer<Boolean> onSave) {
            super(x, y, width, height, message);
            this.selected = selected;
            this.onSave = onSave;
        }
        
        @Override
        public void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            // hoverProgress moves a partialTick * 0.2 share of the way toward 1 while hovered and
            // toward 0 otherwise, so it eases instead of jumping. With partialTick 0.5, each frame
            // closes a tenth of the remaining gap.
            boolean hovered = m_198029_();
            
            // 动画更新
            hoverProgress = Mth.m_14179_(partialTick * 0.2f, hoverProgress, hovered ? 1.0f : 0.0f);
            
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            
            // 正方形尺寸 = 高度
            int boxSize = this.f_93619_;
            int boxX = this.m_252754_();
            int boxY = this.m_252907_();
            
            // 绘制投影效果
            guiGraphics.m_280509_(boxX + 1, boxY + 1, boxX + boxSize + 1, boxY + boxSize + 1, 0x40000000);
            
            // A checked box gets the same pink and purple gradient colours as the slider fill, and
            // an unchecked box gets the slider's dark background.
            if (selected) {
                // 选中：绘制粉色到紫色渐变
                int leftColor = colorFromHue(HUE_PINK); // 0.95f
                int rightColor = colorFromHue(HUE_PURPLE); // 0.75f
                
                guiGraphics.m_280024_(boxX, boxY, boxX + boxSize, boxY + boxSize, 
                                        leftColor, rightColor);
            } else {
                // 未选中：背景颜色
                guiGraphics.m_280509_(boxX, boxY, boxX + boxSize, boxY + boxSize, 0xAA1E1E1E);
            }
            
            // 边框 (选中时白色，否则随悬停进度变化)
            int borderColor = selected ? 0xFFFFFFFF : (int)(-2.1307064E9F + hoverProgress * 2.1307064E9F);
            // The border is four one-pixel strips drawn over the fill. The unchecked border colour
            // is derived from hoverProgress, so it shifts as the hover animation advances.
            guiGraphics.m_280509_(boxX, boxY, boxX + boxSize, boxY + 1, borderColor); // Top
            guiGraphics.m_280509_(boxX, boxY + boxSize - 1, boxX + boxSize, boxY + boxSize, borderColor); // Bottom
            guiGraphics.m_280509_(boxX, boxY, boxX + 1, boxY + boxSize, borderColor); // Left
            guiGraphics.m_280509_(boxX + boxSize - 1, boxY, boxX + boxSize, boxY + boxSize, borderColor); // Right
            
            // 绘制文本 (位于方块右侧)
            String text = this.m_6035_().getString();
            // The label starts 8 pixels past the square: a 22-high box at x 100 puts the text at x
            // 130.
            int textX = this.m_252754_() + boxSize + 8; // 间隔8像素
            int textY = this.m_252907_() + (this.f_93619_ - 8) / 2;
            
            // 阴影
            guiGraphics.m_280056_(Minecraft.m_91087_().f_91062_, text, textX + 1, textY + 1, COLOR_TEXT_SHADOW, false);
            guiGraphics.m_280056_(Minecraft.m_91087_().f_91062_, text, textX, textY, COLOR_TEXT, true);
            
            RenderSystem.disableBlend();
        }
        
        /**
         * Same conversion as the slider's copy, and the two must stay in step for checked boxes
         * and slider fills to match.
         */
        private int colorFromHue(float hue) {
            return 0xFF000000 | HSLtoRGB(hue, SATURATION, LIGHTNESS);
        }

        private int HSLtoRGB(float h, float s, float l) {
            float r, g, b;
            if (s == 0) {
                r = g = b = l;
            } else {
                float q = l < 0.5f ? l * (1 + s) : l + s - l * s;
                float p = 2 * l - q;
                r = hue2rgb(p, q, h + 1/3f);
                g = hue2rgb(p, q, h);
                b = hue2rgb(p, q, h - 1/3f);
            }
            return ((int)(r * 255) << 16) | ((int)(g * 255) << 8) | (int)(b * 255);
        }

        private float hue2rgb(float p, float q, float t) {
            if (t < 0) t += 1;
            if (t > 1) t -= 1;
            if (t < 1/6f) return p + (q - p) * 6 * t;
            if (t < 1/2f) return q;
            if (t < 2/3f) return p + (q - p) * (2/3f - t) * 6;
            return p;
        }
        
        /**
         * The hit area is the whole widget width, label included, not just the square.
         */
        @Override
        public boolean m_6375_(double mouseX, double mouseY, int button) {
            if (button == 0 && this.f_93624_ && 
                mouseX >= this.m_252754_() && mouseX <= this.m_252754_() + this.f_93618_ &&
                mouseY >= this.m_252907_() && mouseY <= this.m_252907_() + this.f_93619_) {
                this.selected = !this.selected;
                if (onSave != null) {
                    onSave.accept(selected);
                }
                return true;
            }
            return false;
        }
        
        @Override
        protected void m_168797_(NarrationElementOutput narrationElementOutput) {
            // 空实现
        }
    }

    // 换皮对象输入控件
    public static class HuanpiInputField extends AbstractWidget {
        /**
         * Text field for a skin target; its placeholder asks for a player ID or a local file name.
         * It accepts only letters, digits, underscore, hyphen, dot, slash and space, whether typed
         * or pasted. Edits change only value; the config, the server request and the skin history
         * are touched only by saveValue. saveValue runs on Enter with non-empty text or on picking
         * a history entry. Pressing the field toggles a list of up to eight past names below it.
         */
        private String value = "";
        private String placeholder = "请输入玩家 ID 或者本地文件名";
        private boolean isFocused = false;
        private int cursorPos = 0;
        /**
         * Counts renders for the cursor blink: the bar shows for frames 0-19, hides for 20-39, and
         * so on.
         */
        private int frame = 0;
        
        // 多步操作支持 - 历史记录
        private Deque<String> undoHistory = new ArrayDeque<>();
        /**
         * undoHistory holds the value from before each edit, newest last. Once it passes 50
         * entries the oldest is dropped, so at most 50 steps can be undone.
         */
        private static final int MAX_HISTORY = 50;
        
        // 皮肤历史记录
        private List<String> skinHistory = new ArrayList<>();
        /**
         * skinHistory starts as a copy of the player's stored list and is kept newest first.
         * showDropdown flips on each left press on the field and is cleared by a pick or by a
         * press outside it.
         */
        private boolean showDropdown = false;
        
        /**
         * value starts as the stored name, or "" for null, with the cursor at its end.
         */
        public HuanpiInputField(Font font, int x, int y, int width, int height, Component message, String initialValue) {
            super(x, y, width, height, message);
            this.value = initialValue != null ? initialValue : "";
            this.cursorPos = value.length();
            
            // 加载皮肤历史记录
            if (Minecraft.m_91087_().f_91074_ != null) {
                PlayerConfigData config = PlayerConfigData.get(Minecraft.m_91087_().f_91074_);
                this.skinHistory = new ArrayList<>(config.skinHistory);
            }
        }
        
        /**
         * Draws the label at the left and the text 8 pixels after it, so where the text starts
         * depends on the label's width. When the text is empty, a focused field shows only the
         * blinking bar and an unfocused one shows the grey placeholder. The history list is drawn
         * from inside this widget's own render.
         */
        @Override
        public void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            // 绘制背景
            guiGraphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_,
                           isFocused ? 0xFF404040 : 0xFF202020);
            
            // 绘制边框
            int borderColor = isFocused ? 0xFFFFFFFF : 0xFF808080;
            guiGraphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_, this.m_252907_() + 1, borderColor); // Top
            guiGraphics.m_280509_(this.m_252754_(), this.m_252907_() + this.f_93619_ - 1, this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_, borderColor); // Bottom
            guiGraphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + 1, this.m_252907_() + this.f_93619_, borderColor); // Left
            guiGraphics.m_280509_(this.m_252754_() + this.f_93618_ - 1, this.m_252907_(), this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_, borderColor); // Right
            
            // 绘制标签
            String label = this.m_6035_().getString();
            int labelWidth = Minecraft.m_91087_().f_91062_.m_92895_(label);
            int labelTextX = this.m_252754_() + 4;
            guiGraphics.m_280056_(Minecraft.m_91087_().f_91062_, label, labelTextX, this.m_252907_() + (this.f_93619_ - 8) / 2, COLOR_TEXT, true);
            
            // 绘制输入内容（标签后方 8px）
            int textX = labelTextX + labelWidth + 8;
            
            if (value.isEmpty()) {
                if (isFocused) {
                    if ((this.frame / 20) % 2 == 0) {
                        guiGraphics.m_280056_(Minecraft.m_91087_().f_91062_, "|", textX, this.m_252907_() + (this.f_93619_ - 8) / 2, 0xFFAAAAAA, true);
                    }
                } else {
                    guiGraphics.m_280056_(Minecraft.m_91087_().f_91062_, placeholder, textX, this.m_252907_() + (this.f_93619_ - 8) / 2, 0xFF888888, true);
                }
            } else {
                guiGraphics.m_280056_(Minecraft.m_91087_().f_91062_, value, textX, this.m_252907_() + (this.f_93619_ - 8) / 2, 0xFFAAAAAA, true);
                
                // 绘制光标
                if (isFocused && (this.frame / 20) % 2 == 0) {
                    // The bar sits at the width of the text before cursorPos: with cursor 3 in
                    // "Steve" it follows "Ste".
                    String beforeCursor = value.substring(0, cursorPos);
                    int cursorX = textX + Minecraft.m_91087_().f_91062_.m_92895_(beforeCursor);
                    guiGraphics.m_280056_(Minecraft.m_91087_().f_91062_, "|", cursorX, this.m_252907_() + (this.f_93619_ - 8) / 2, 0xFFAAAAAA, true);
                }
            }
            
            // 渲染下拉框
            if (showDropdown && !skinHistory.isEmpty()) {
                renderDropdown(guiGraphics, mouseX, mouseY);
            }
            
            this.frame++;
        }
        
        /**
         * Lists at most the first 8 history entries in 18-pixel rows starting at the field's
         * bottom edge, so eight entries take 144 pixels. The hover highlight uses the same row
         * bounds the press handler uses to pick an index.
         */
        private void renderDropdown(GuiGraphics guiGraphics, int mouseX, int mouseY) {
            Font font = Minecraft.m_91087_().f_91062_;
            int dropdownX = this.m_252754_();
            int dropdownY = this.m_252907_() + this.f_93619_;
            int dropdownWidth = this.f_93618_;
            int itemHeight = 18;
            int maxVisibleItems = Math.min(skinHistory.size(), 8);
            int dropdownHeight = maxVisibleItems * itemHeight;
            
            // 绘制背景
            guiGraphics.m_280509_(dropdownX, dropdownY, dropdownX + dropdownWidth, dropdownY + dropdownHeight, 0xDD202020);
            
            // 绘制边框
            guiGraphics.m_280509_(dropdownX, dropdownY, dropdownX + dropdownWidth, dropdownY + 1, 0xFFFFFFFF);
            guiGraphics.m_280509_(dropdownX, dropdownY + dropdownHeight - 1, dropdownX + dropdownWidth, dropdownY + dropdownHeight, 0xFFFFFFFF);
            guiGraphics.m_280509_(dropdownX, dropdownY, dropdownX + 1, dropdownY + dropdownHeight, 0xFFFFFFFF);
            guiGraphics.m_280509_(dropdownX + dropdownWidth - 1, dropdownY, dropdownX + dropdownWidth, dropdownY + dropdownHeight, 0xFFFFFFFF);
            
            // 绘制历史记录项
            for (int i = 0; i < maxVisibleItems; i++) {
                String skinName = skinHistory.get(i);
                int itemY = dropdownY + i * itemHeight;
                
                // 检测鼠标悬停
                boolean hovered = mouseX >= dropdownX && mouseX <= dropdownX + dropdownWidth &&
                                mouseY >= itemY && mouseY <= itemY + itemHeight;
                
                if (hovered) {
                    guiGraphics.m_280509_(dropdownX + 1, itemY + 1, dropdownX + dropdownWidth - 1, itemY + itemHeight - 1, 0x60404040);
                }
                
                // 绘制文本
                guiGraphics.m_280056_(font, skinName, dropdownX + 5, itemY + (itemHeight - 8) / 2, 0xFFCCCCCC, true);
            }
        }
        
        /**
         * Runs in three stages. An open list is checked first: a hit on a row picks it whatever
         * the button, while a miss closes the list and carries on. A left press inside the field
         * then takes focus, toggles the list and places the cursor. A left press outside while
         * focused drops focus and closes the list without saving, and returns false so the press
         * can reach other widgets.
         */
        @Override
        public boolean m_6375_(double mouseX, double mouseY, int button) {
            // 检测下拉框点击
            if (showDropdown && !skinHistory.isEmpty()) {
                int dropdownX = this.m_252754_();
                int dropdownY = this.m_252907_() + this.f_93619_;
                int dropdownWidth = this.f_93618_;
                int itemHeight = 18;
                int maxVisibleItems = Math.min(skinHistory.size(), 8);
                int dropdownHeight = maxVisibleItems * itemHeight;
                
                if (mouseX >= dropdownX && mouseX <= dropdownX + dropdownWidth &&
                    mouseY >= dropdownY && mouseY <= dropdownY + dropdownHeight) {
                    
                    // Row index from the offset below the field: 40 pixels down gives 40 / 18 = 2,
                    // the third entry.
                    int clickedIndex = (int) ((mouseY - dropdownY) / itemHeight);
                    if (clickedIndex >= 0 && clickedIndex < skinHistory.size()) {
                        String selectedSkin = skinHistory.get(clickedIndex);
                        this.value = selectedSkin;
                        this.cursorPos = selectedSkin.length();
                        saveValue();
                        showDropdown = false;
                        return true;
                    }
                } else {
                    // 点击外部，关闭下拉框
                    showDropdown = false;
                }
            }
            
            if (button == 0 && this.f_93624_ &&
                mouseX >= this.m_252754_() && mouseX <= this.m_252754_() + this.f_93618_ &&
                mouseY >= this.m_252907_() && mouseY <= this.m_252907_() + this.f_93619_) {
                isFocused = true;
                // A press on the field opens the list when it is closed and closes it when it is
                // open, while the field keeps focus.
                showDropdown = !showDropdown;
                
                String label = this.m_6035_().getString();
                Font font = Minecraft.m_91087_().f_91062_;
                int labelWidth = font.m_92895_(label);
                int textX = this.m_252754_() + 4 + labelWidth + 8;
                
                if (!value.isEmpty()) {
                    // Picks the prefix whose width is nearest the press's offset from the text
                    // start, scanning prefixes left to right. The scan stops once a prefix
                    // overshoots by more than half the bar's width. With 6-pixel characters, a
                    // press 10 pixels in measures 10, 4 and 2 against prefix widths 0, 6 and 12,
                    // so the cursor lands after the second character.
                    double clickX = mouseX - textX;
                    int newCursorPos = 0;
                    float closestDist = Float.MAX_VALUE;
                    
                    for (int i = 0; i <= value.length(); i++) {
                        String substr = value.substring(0, i);
                        int charX = font.m_92895_(substr);
                        
                        float dist = (float) Math.abs(charX - clickX);
                        if (dist < closestDist) {
                            closestDist = dist;
                            newCursorPos = i;
                        }
                        
                        if (charX > clickX + font.m_92895_("|") / 2) break;
                    }
                    
                    this.cursorPos = newCursorPos;
                    return true;
                } else {
                    this.cursorPos = 0;
                    return true;
                }
            }
            
            if (button == 0 && isFocused &&
                (mouseX < this.m_252754_() || mouseX > this.m_252754_() + this.f_93618_ ||
                 mouseY < this.m_252907_() || mouseY > this.m_252907_() + this.f_93619_)) {
                isFocused = false;
                showDropdown = false;
            }
            
            return false;
        }
        
        /**
         * Ignored unless focused, and unlisted keys return false so the screen can handle them.
         * Enter is consumed even when the text is empty, in which case nothing is stored or sent.
         */
        @Override
        public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
            if (!isFocused) {
                return false;
            }
            
            // 处理回车键确认输入 (GLFW_KEY_ENTER = 257, GLFW_KEY_KP_ENTER = 335)
            if (keyCode == 257 || keyCode == 335) {
                if (!value.isEmpty()) {
                    saveValue();
                    // 输出确认信息到控制台
                    System.out.println("!!! [Config] 回车确认换皮：" + value);
                }
                return true;
            }
            
            // GLFW Ctrl+Z = 90, Ctrl+V = 86, Ctrl+C = 67
            if (keyCode == 90 && (modifiers & 2) != 0) { // Ctrl+Z撤销
                undo();
                return true;
            } else if (keyCode == 86 && (modifiers & 2) != 0) { // Ctrl+V粘贴
                // Pasted text is filtered to the characters that typing allows and inserted at the
                // cursor as one edit with one undo snapshot. Pasting "a b!c" inserts "a bc" and
                // moves the cursor 4 places. A clipboard with no allowed characters changes
                // nothing and records no snapshot.
                String clipboard = Minecraft.m_91087_().f_91068_.m_90876_();
                if (clipboard != null && !clipboard.isEmpty()) {
                    StringBuilder filtered = new StringBuilder();
                    for (char c : clipboard.toCharArray()) {
                        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || 
                            (c >= '0' && c <= '9') || c == '_' || c == '-' || c == '.' || c == '/' || c == ' ') {
                            filtered.append(c);
                        }
                    }
                    if (filtered.length() > 0) {
                        saveToHistory();
                        value = value.substring(0, cursorPos) + filtered.toString() + value.substring(cursorPos);
                        cursorPos += filtered.length();
                    }
                }
                return true;
            } else if (keyCode == 67 && (modifiers & 2) != 0) { // Ctrl+C复制
                if (!value.isEmpty()) {
                    // Copies the whole value, since the field has no selection.
                    Minecraft.m_91087_().f_91068_.m_90911_(value);
                }
                return true;
            } else if (keyCode == 259) { // GLFW_KEY_BACKSPACE
                // Each deleting edit pushes the old value first, so one Ctrl+Z brings the removed
                // character back.
                if (cursorPos > 0) {
                    saveToHistory();
                    value = value.substring(0, cursorPos - 1) + value.substring(cursorPos);
                    cursorPos--;
                }
                return true;
            } else if (keyCode == 263) { // GLFW_KEY_LEFT
                if (cursorPos > 0) {
                    cursorPos--;
                }
                return true;
            } else if (keyCode == 262) { // GLFW_KEY_RIGHT
                if (cursorPos < value.length()) {
                    cursorPos++;
                }
                return true;
            } else if (keyCode == 261) { // GLFW_KEY_DELETE
                if (cursorPos < value.length()) {
                    saveToHistory();
                    value = value.substring(0, cursorPos) + value.substring(cursorPos + 1);
                }
                return true;
            } else if (keyCode == 268) { // GLFW_KEY_HOME
                cursorPos = 0;
                return true;
            } else if (keyCode == 269) { // GLFW_KEY_END
                cursorPos = value.length();
                return true;
            }
            return false;
        }
        
        /**
         * Inserts one allowed character at the cursor after recording the old value, so each
         * character is its own undo step. Typing "abc" and then pressing Ctrl+Z three times
         * empties the field again.
         */
        @Override
        public boolean m_5534_(char codePoint, int modifiers) {
            if (!isFocused) {
                return false;
            }
            
            // 允许数字、字母、下划线、短横线、点、斜杠和空格
            if ((codePoint >= 'a' && codePoint <= 'z') || (codePoint >= 'A' && codePoint <= 'Z') || 
                (codePoint >= '0' && codePoint <= '9') || codePoint == '_' || codePoint == '-' || codePoint == '.' || codePoint == '/' || codePoint == ' ') {
                saveToHistory();
                value = value.substring(0, cursorPos) + codePoint + value.substring(cursorPos);
                cursorPos++;
                return true;
            }
            return false;
        }
        
        /**
         * Called before every change to value except undo itself and a history pick, so undo
         * restores the text as it stood before the last keystroke, deletion or paste.
         */
        private void saveToHistory() {
            undoHistory.addLast(value);
            if (undoHistory.size() > MAX_HISTORY) {
                undoHistory.removeFirst();
            }
        }
        
        /**
         * Writes the target name to the player's config even when it is empty, but sends
         * PacketHuanpiRequest and records history only for non-empty text. With no player present
         * it does nothing.
         */
        private void saveValue() {
            // 保存到配置
            if (Minecraft.m_91087_().f_91074_ != null) {
                DreamFinaleConfig.setHuanpiTargetName(Minecraft.m_91087_().f_91074_, value);
                // 如果非空，发送换皮请求到服务器
                if (!value.isEmpty()) {
                    PacketHandler.sendToServer(new PacketHuanpiRequest(value));
                    // 添加到历史记录
                    addToSkinHistory(value);
                }
            }
        }
        
        /**
         * Keeps one copy of each name, newest first, at most 50: adding "b" to [a, b, c] gives [b,
         * a, c]. The result is copied into PlayerConfigData and saved to the player's persistent
         * data, where the constructor reads it the next time the field is built.
         */
        private void addToSkinHistory(String skinName) {
            if (skinName.isEmpty()) return;
            
            // 移除重复项
            skinHistory.remove(skinName);
            // 添加到首位
            skinHistory.add(0, skinName);
            // 限制历史记录数量
            if (skinHistory.size() > 50) {
                skinHistory = skinHistory.subList(0, 50);
            }
            
            // 保存到配置
            if (Minecraft.m_91087_().f_91074_ != null) {
                PlayerConfigData config = PlayerConfigData.get(Minecraft.m_91087_().f_91074_);
                config.skinHistory = new ArrayList<>(skinHistory);
                config.save(Minecraft.m_91087_().f_91074_.getPersistentData());
            }
        }
        
        /**
         * Restores the most recent snapshot and puts the cursor at its end; with no snapshots
         * Ctrl+Z does nothing. Undo changes only the text, not the stored config.
         */
        private void undo() {
            if (!undoHistory.isEmpty()) {
                value = undoHistory.removeLast();
                cursorPos = value.length();
            }
        }
        
        @Override
        protected void m_168797_(NarrationElementOutput narrationElementOutput) {
            // 空实现
        }
    }

    // 自定义数字输入控件
    public static class CustomNumberInput extends AbstractWidget {
        /**
         * Integer field that re-parses, clamps, reformats and saves after every digit typed or
         * removed. currentValueStr therefore shows the clamped value after each edit, and onSave
         * sees every intermediate number. A left press inside takes focus, and Enter or a left
         * press elsewhere commits and drops focus.
         */
        private long value;
        private long minValue;
        private long maxValue;
        private boolean isFocused = false;
        private int cursorPos = 0;  // 光标位置
        private int frame = 0;
        private Consumer<Long> onSave;
        private String currentValueStr = "";  // 当前数值的字符串表示
        
        public CustomNumberInput(int x, int y, int width, int height, Component message, 
                               long initialValue, long minValue, long maxValue, Consumer<Long> onSave) {
            super(x, y, width, height, message);
            // initialValue is clamped before it is shown, so a stored 0 in a field with minimum 1
            // shows as 1. onSave is not called until the first edit or commit.
            this.value = Math.max(minValue, Math.min(maxValue, initialValue));
            this.minValue = minValue;
            this.maxValue = maxValue;
            this.onSave = onSave;
            this.currentValueStr = String.valueOf(value);
            this.cursorPos = currentValueStr.length();
        }
        
        @Override
        public void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            Font font = Minecraft.m_91087_().f_91062_;
            
            // 绘制背景和边框
            guiGraphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_,
                           isFocused ? 0xFF404040 : 0xFF202020);
            int borderColor = isFocused ? 0xFFFFFFFF : 0xFF808080;
            guiGraphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_, this.m_252907_() + 1, borderColor);
            guiGraphics.m_280509_(this.m_252754_(), this.m_252907_() + this.f_93619_ - 1, this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_, borderColor);
            guiGraphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + 1, this.m_252907_() + this.f_93619_, borderColor);
            guiGraphics.m_280509_(this.m_252754_() + this.f_93618_ - 1, this.m_252907_(), this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_, borderColor);
            
            // 绘制标签
            String label = this.m_6035_().getString();
            guiGraphics.m_280056_(font, label, this.m_252754_() + 4, this.m_252907_() + (this.f_93619_ - 8) / 2, COLOR_TEXT, true);
            
            // 绘制数值
            int textX = this.m_252754_() + 160;
            // The value text starts at a fixed 160 pixels from the widget's x whatever the label's
            // length, and the press handler measures cursor positions from the same offset.
            String displayValue = currentValueStr;
            
            // 检查光标闪烁
            if (isFocused && (this.frame / 20) % 2 == 0) {
                // 在光标位置绘制光标字符
                String beforeCursor = displayValue.substring(0, Math.min(cursorPos, displayValue.length()));
                int cursorX = textX + font.m_92895_(beforeCursor);
                guiGraphics.m_280056_(font, "|", cursorX, this.m_252907_() + (this.f_93619_ - 8) / 2, 0xFFAAAAAA, true);
            }
            
            // 绘制数值
            guiGraphics.m_280056_(font, displayValue, textX, this.m_252907_() + (this.f_93619_ - 8) / 2, 0xFFCCCCCC, true);
            this.frame++;
        }
        
        /**
         * A left press elsewhere while focused commits through validateAndSave, which calls onSave
         * again even when nothing changed, and then returns false.
         */
        @Override
        public boolean m_6375_(double mouseX, double mouseY, int button) {
            if (button == 0 && this.f_93624_ &&
                mouseX >= this.m_252754_() && mouseX <= this.m_252754_() + this.f_93618_ &&
                mouseY >= this.m_252907_() && mouseY <= this.m_252907_() + this.f_93619_) {
                isFocused = true;
                
                int textX = this.m_252754_() + 160;
                
                // 计算点击位置对应的光标位置
                double clickX = mouseX - textX;
                int newCursorPos = 0;
                float closestDist = Float.MAX_VALUE;
                
                Font font = Minecraft.m_91087_().f_91062_;
                // Same nearest-prefix scan as the skin field, measured from the fixed 160-pixel
                // offset.
                for (int i = 0; i <= currentValueStr.length(); i++) {
                    String substr = currentValueStr.substring(0, i);
                    int charX = font.m_92895_(substr);
                    
                    float dist = (float) Math.abs(charX - clickX);
                    if (dist < closestDist) {
                        closestDist = dist;
                        newCursorPos = i;
                    }
                    
                    if (charX > clickX + font.m_92895_("|") / 2) break;
                }
                
                cursorPos = newCursorPos;
                return true;
            }
            
            if (button == 0 && isFocused) {
                isFocused = false;
                validateAndSave();
            }
            
            return false;
        }
        
        @Override
        public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
            if (!isFocused) {
                return false;
            }
            
            // 退格键
            if (keyCode == 259) {
                // Removing the only digit leaves an empty string, which validateAndSave turns into
                // minValue at once. Erasing "5" in a field with minimum 1 therefore shows "1" with
                // the cursor before it.
                if (cursorPos > 0 && !currentValueStr.isEmpty()) {
                    currentValueStr = currentValueStr.substring(0, cursorPos - 1) + 
                                      currentValueStr.substring(cursorPos);
                    cursorPos--;
                    validateAndSave();
                }
                return true;
            }
            
            // Delete键
            if (keyCode == 261) {
                if (cursorPos < currentValueStr.length()) {
                    currentValueStr = currentValueStr.substring(0, cursorPos) + 
                                      currentValueStr.substring(cursorPos + 1);
                    validateAndSave();
                }
                return true;
            }
            
            // 右箭头
            if (keyCode == 262) {
                cursorPos = Math.min(cursorPos + 1, currentValueStr.length());
                return true;
            }
            
            // 左箭头
            if (keyCode == 263) {
                cursorPos = Math.max(cursorPos - 1, 0);
                return true;
            }
            
            // 回车确认
            if (keyCode == 257 || keyCode == 335) {
                isFocused = false;
                validateAndSave();
                return true;
            }
            
            // Home, End and other keys are not handled here and return false.
            return false;
        }
        
        @Override
        public boolean m_5534_(char codePoint, int modifiers) {
            if (!isFocused) {
                return false;
            }
            
            // 允许数字
            if (Character.isDigit(codePoint)) {
                // Character.isDigit also accepts non-ASCII digits. Long.parseLong reads those as
                // well, and the value is then written back in ASCII.
                if (cursorPos <= currentValueStr.length()) {
                    currentValueStr = currentValueStr.substring(0, cursorPos) + codePoint + 
                                      currentValueStr.substring(cursorPos);
                    cursorPos++;
                    // Typing past the maximum clamps at once: appending 0 to "2147483647" parses
                    // as 21474836470 and shows as 2147483647 again.
                    validateAndSave();
                }
                return true;
            }
            
            return false;
        }
        
        /**
         * Empty text becomes minValue. Otherwise the text is parsed as a long, clamped to
         * minValue..maxValue and written back in plain form, so "007" becomes "7" and the cursor
         * is pulled back inside the shorter string. If parsing fails, the text reverts to the last
         * good value and onSave is not called.
         */
        private void validateAndSave() {
            try {
                if (currentValueStr.isEmpty()) {
                    this.value = minValue;
                } else {
                    long parsed = Long.parseLong(currentValueStr);
                    this.value = Math.max(minValue, Math.min(maxValue, parsed));
                }
                currentValueStr = String.valueOf(this.value);
                cursorPos = Math.min(cursorPos, currentValueStr.length());
                if (this.onSave != null) {
                    this.onSave.accept(this.value);
                }
            } catch (NumberFormatException e) {
                currentValueStr = String.valueOf(this.value);
                cursorPos = Math.min(cursorPos, currentValueStr.length());
            }
        }
        
        @Override
        protected void m_168797_(NarrationElementOutput narrationElementOutput) {
            // 空实现
        }
    }

    // 自定义浮点数输入控件 - 支持小数点输入
    public static class CustomDoubleInput extends AbstractWidget {
        /**
         * Decimal counterpart of CustomNumberInput with the same focus, cursor and commit rules.
         * It parses with Double.parseDouble and shows one decimal place.
         */
        private double value;
        private double minValue;
        private double maxValue;
        private boolean isFocused = false;
        private int cursorPos = 0;  // 光标位置
        private int frame = 0;
        private Consumer<Double> onSave;
        private String currentValueStr = "";  // 当前数值的字符串表示
        
        public CustomDoubleInput(int x, int y, int width, int height, Component message, 
                               double initialValue, double minValue, double maxValue, Consumer<Double> onSave) {
            super(x, y, width, height, message);
            // Clamped like the integer field before the text is formatted.
            this.value = Math.max(minValue, Math.min(maxValue, initialValue));
            this.minValue = minValue;
            this.maxValue = maxValue;
            this.onSave = onSave;
            // Shown with one decimal place and a point in every locale, so 2.25 shows as 2.3 and
            // the field's own parser reads it back.
            this.currentValueStr = String.format(Locale.ROOT, "%.1f", value);
            this.cursorPos = currentValueStr.length();
        }
        
        @Override
        public void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            Font font = Minecraft.m_91087_().f_91062_;
            
            // 绘制背景和边框
            guiGraphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_,
                           isFocused ? 0xFF404040 : 0xFF202020);
            int borderColor = isFocused ? 0xFFFFFFFF : 0xFF808080;
            guiGraphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_, this.m_252907_() + 1, borderColor);
            guiGraphics.m_280509_(this.m_252754_(), this.m_252907_() + this.f_93619_ - 1, this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_, borderColor);
            guiGraphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + 1, this.m_252907_() + this.f_93619_, borderColor);
            guiGraphics.m_280509_(this.m_252754_() + this.f_93618_ - 1, this.m_252907_(), this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_, borderColor);
            
            // 绘制标签
            String label = this.m_6035_().getString();
            guiGraphics.m_280056_(font, label, this.m_252754_() + 4, this.m_252907_() + (this.f_93619_ - 8) / 2, COLOR_TEXT, true);
            
            // 绘制数值
            int textX = this.m_252754_() + 160;
            String displayValue = currentValueStr;
            
            // 检查光标闪烁
            if (isFocused && (this.frame / 20) % 2 == 0) {
                // 在光标位置绘制光标字符
                String beforeCursor = displayValue.substring(0, Math.min(cursorPos, displayValue.length()));
                int cursorX = textX + font.m_92895_(beforeCursor);
                guiGraphics.m_280056_(font, "|", cursorX, this.m_252907_() + (this.f_93619_ - 8) / 2, 0xFFAAAAAA, true);
            }
            
            // 绘制数值
            guiGraphics.m_280056_(font, displayValue, textX, this.m_252907_() + (this.f_93619_ - 8) / 2, 0xFFCCCCCC, true);
            this.frame++;
        }
        
        @Override
        public boolean m_6375_(double mouseX, double mouseY, int button) {
            if (button == 0 && this.f_93624_ &&
                mouseX >= this.m_252754_() && mouseX <= this.m_252754_() + this.f_93618_ &&
                mouseY >= this.m_252907_() && mouseY <= this.m_252907_() + this.f_93619_) {
                isFocused = true;
                
                int textX = this.m_252754_() + 160;
                
                // 计算点击位置对应的光标位置
                double clickX = mouseX - textX;
                int newCursorPos = 0;
                float closestDist = Float.MAX_VALUE;
                
                Font font = Minecraft.m_91087_().f_91062_;
                for (int i = 0; i <= currentValueStr.length(); i++) {
                    String substr = currentValueStr.substring(0, i);
                    int charX = font.m_92895_(substr);
                    
                    float dist = (float) Math.abs(charX - clickX);
                    if (dist < closestDist) {
                        closestDist = dist;
                        newCursorPos = i;
                    }
                    
                    if (charX > clickX + font.m_92895_("|") / 2) break;
                }
                
                cursorPos = newCursorPos;
                return true;
            }
            
            if (button == 0 && isFocused) {
                isFocused = false;
                validateAndSave();
            }
            
            return false;
        }
        
        @Override
        public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
            // Handles the same keys as CustomNumberInput. Backspace on "15.0" with the cursor
            // after the 5 gives "1.0", and removing the point from "15.0" gives "150", shown as
            // "150.0".
            if (!isFocused) {
                return false;
            }
            
            // 退格键
            if (keyCode == 259) {
                if (cursorPos > 0 && !currentValueStr.isEmpty()) {
                    currentValueStr = currentValueStr.substring(0, cursorPos - 1) + 
                                      currentValueStr.substring(cursorPos);
                    cursorPos--;
                    validateAndSave();
                }
                return true;
            }
            
            // Delete键
            if (keyCode == 261) {
                if (cursorPos < currentValueStr.length()) {
                    currentValueStr = currentValueStr.substring(0, cursorPos) + 
                                      currentValueStr.substring(cursorPos + 1);
                    validateAndSave();
                }
                return true;
            }
            
            // 右箭头
            if (keyCode == 262) {
                cursorPos = Math.min(cursorPos + 1, currentValueStr.length());
                return true;
            }
            
            // 左箭头
            if (keyCode == 263) {
                cursorPos = Math.max(cursorPos - 1, 0);
                return true;
            }
            
            // 回车确认
            if (keyCode == 257 || keyCode == 335) {
                isFocused = false;
                validateAndSave();
                return true;
            }
            
            return false;
        }
        
        @Override
        public boolean m_5534_(char codePoint, int modifiers) {
            if (!isFocused) {
                return false;
            }
            
            // 允许数字和小数点
            if (Character.isDigit(codePoint) || codePoint == '.') {
                // 防止输入多个小数点
                if (codePoint == '.' && currentValueStr.contains(".")) {
                    // Every path reformats the text with one decimal place, so it always holds a
                    // point. A typed '.' is therefore swallowed here and never inserted; decimals
                    // are changed by editing the digits around the existing point.
                    return true;
                }
                
                if (cursorPos <= currentValueStr.length()) {
                    currentValueStr = currentValueStr.substring(0, cursorPos) + codePoint + 
                                      currentValueStr.substring(cursorPos);
                    cursorPos++;
                    // Typing 5 after the 1 in "1.0" gives "15.0", read as 15. Typing 7 at the end
                    // of "2.0" gives "2.07", which is shown as "2.1" with the cursor pulled back
                    // to the end.
                    validateAndSave();
                }
                return true;
            }
            
            return false;
        }
        
        /**
         * Empty text becomes minValue, which is 0.1 for the flight row. onSave receives the parsed
         * and clamped double, not the one-decimal text, so the stored number can carry more
         * precision than the field shows.
         */
        private void validateAndSave() {
            try {
                if (currentValueStr.isEmpty()) {
                    this.value = minValue;
                } else {
                    double parsed = Double.parseDouble(currentValueStr);
                    this.value = Math.max(minValue, Math.min(maxValue, parsed));
                }
                currentValueStr = String.format(Locale.ROOT, "%.1f", this.value);
                cursorPos = Math.min(cursorPos, currentValueStr.length());
                if (this.onSave != null) {
                    this.onSave.accept(this.value);
                }
            } catch (NumberFormatException e) {
                currentValueStr = String.format(Locale.ROOT, "%.1f", this.value);
                cursorPos = Math.min(cursorPos, currentValueStr.length());
            }
        }
        
        @Override
        protected void m_168797_(NarrationElementOutput narrationElementOutput) {
            // 空实现
        }
    }

    // 通用目标模式下拉框控件
    public static class TargetModeDropdown extends AbstractWidget {
        /**
         * Fixed set and order of modes the picker offers. The list rows, their press indices and
         * getModeDisplayName all follow this order, and each entry is the exact string handed to
         * onSave.
         */
        private static final List<String> MODES = Arrays.asList(
            "HOSTILE_MOBS", "FRIENDLY_MOBS", "ALL_PLAYERS", 
            "EXCEPT_PLAYERS_AND_PETS", "ALL_ENTITIES"
        );
        
        /**
         * While true, render stops refreshing currentMode from onLoad.
         */
        public boolean isOpen = false;  // public以便父Screen访问
        private String currentMode;
        private Consumer<String> onSave;
        private Supplier<String> onLoad;
        private Runnable onToggle;
        private int frame = 0;
        
        /**
         * A null initial mode falls back to HOSTILE_MOBS.
         */
        public TargetModeDropdown(int x, int y, int width, int height, Component message,
                                 String initialMode, Consumer<String> onSave, Supplier<String> onLoad, Runnable onToggle) {
            super(x, y, width, height, message);
            this.currentMode = initialMode != null ? initialMode : "HOSTILE_MOBS";
            this.onSave = onSave;
            this.onLoad = onLoad;
            this.onToggle = onToggle;
        }
        
        /**
         * While closed, refreshes currentMode from onLoad so a mode stored elsewhere appears on
         * the next frame; a null from onLoad is ignored. Draws only the box itself, since the
         * screen draws the open list through renderDropdownList after all rows.
         */
        @Override
        public void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            // 未展开时同步最新的配置值
            if (onLoad != null && !isOpen) {
                String latestMode = onLoad.get();
                if (latestMode != null && !latestMode.equals(currentMode)) {
                    currentMode = latestMode;
                }
            }
            
            Font font = Minecraft.m_91087_().f_91062_;
            boolean hovered = m_198029_();
            
            // 绘制背景
            guiGraphics.m_280509_(this.m_252754_(), this.m_252907_(), 
                           this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_,
                           isOpen ? 0xFF404040 : (hovered ? 0xFF353535 : 0xFF252525));
            
            // 绘制边框
            int borderColor = isOpen ? 0xFFFFFFFF : (hovered ? 0xFFAAAAAA : 0xFF808080);
            guiGraphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_, this.m_252907_() + 1, borderColor); // Top
            guiGraphics.m_280509_(this.m_252754_(), this.m_252907_() + this.f_93619_ - 1, this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_, borderColor); // Bottom
            guiGraphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + 1, this.m_252907_() + this.f_93619_, borderColor); // Left
            guiGraphics.m_280509_(this.m_252754_() + this.f_93618_ - 1, this.m_252907_(), this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_, borderColor); // Right
            
            // 绘制标签
            String label = this.m_6035_().getString();
            guiGraphics.m_280056_(font, label, this.m_252754_() + 4, this.m_252907_() + (this.f_93619_ - 8) / 2, COLOR_TEXT, true);
            
            // 绘制当前模式文本
            String displayText = getModeDisplayName(currentMode);
            int textX = this.m_252754_() + 140;
            guiGraphics.m_280056_(font, displayText, textX, this.m_252907_() + (this.f_93619_ - 8) / 2, 0xFFCCCCCC, true);
            
            // 绘制下拉箭头
            int arrowX = this.m_252754_() + this.f_93618_ - 15;
            int arrowY = this.m_252907_() + (this.f_93619_ - 6) / 2;
            if (isOpen) {
                // 向上箭头 ^
                guiGraphics.m_280509_(arrowX + 2, arrowY, arrowX + 6, arrowY + 1, 0xFFFFFFFF);
                guiGraphics.m_280509_(arrowX + 3, arrowY - 1, arrowX + 5, arrowY, 0xFFFFFFFF);
                guiGraphics.m_280509_(arrowX + 4, arrowY - 2, arrowX + 4, arrowY - 1, 0xFFFFFFFF);
            } else {
                // 向下箭头 v
                guiGraphics.m_280509_(arrowX + 2, arrowY + 4, arrowX + 6, arrowY + 5, 0xFFFFFFFF);
                guiGraphics.m_280509_(arrowX + 3, arrowY + 5, arrowX + 5, arrowY + 6, 0xFFFFFFFF);
                guiGraphics.m_280509_(arrowX + 4, arrowY + 6, arrowX + 4, arrowY + 7, 0xFFFFFFFF);
            }
            
            this.frame++;
        }
        
        /**
         * Five 18-pixel rows, 90 pixels in all, start at the box's bottom edge. The current mode
         * gets a pink tint over any hover shade, and both use the same row bounds as the press
         * handler.
         */
        public void renderDropdownList(GuiGraphics guiGraphics, int mouseX, int mouseY) {
            Font font = Minecraft.m_91087_().f_91062_;
            int dropdownX = this.m_252754_();
            int dropdownY = this.m_252907_() + this.f_93619_;
            int dropdownWidth = this.f_93618_;
            int itemHeight = 18;
            int dropdownHeight = MODES.size() * itemHeight;
            
            // 绘制背景
            guiGraphics.m_280509_(dropdownX, dropdownY, dropdownX + dropdownWidth, dropdownY + dropdownHeight, 0xDD202020);
            
            // 绘制边框
            guiGraphics.m_280509_(dropdownX, dropdownY, dropdownX + dropdownWidth, dropdownY + 1, 0xFFFFFFFF);
            guiGraphics.m_280509_(dropdownX, dropdownY + dropdownHeight - 1, dropdownX + dropdownWidth, dropdownY + dropdownHeight, 0xFFFFFFFF);
            guiGraphics.m_280509_(dropdownX, dropdownY, dropdownX + 1, dropdownY + dropdownHeight, 0xFFFFFFFF);
            guiGraphics.m_280509_(dropdownX + dropdownWidth - 1, dropdownY, dropdownX + dropdownWidth, dropdownY + dropdownHeight, 0xFFFFFFFF);
            
            // 绘制选项
            for (int i = 0; i < MODES.size(); i++) {
                String mode = MODES.get(i);
                int itemY = dropdownY + i * itemHeight;
                boolean hovered = mouseX >= dropdownX && mouseX <= dropdownX + dropdownWidth &&
                                mouseY >= itemY && mouseY <= itemY + itemHeight;
                
                if (hovered) {
                    guiGraphics.m_280509_(dropdownX + 1, itemY + 1, dropdownX + dropdownWidth - 1, itemY + itemHeight - 1, 0x60404040);
                }
                
                if (mode.equals(currentMode)) {
                    guiGraphics.m_280509_(dropdownX + 1, itemY + 1, dropdownX + dropdownWidth - 1, itemY + itemHeight - 1, 0x40FF88FF);
                }
                
                String displayName = getModeDisplayName(mode);
                guiGraphics.m_280056_(font, displayName, dropdownX + 5, itemY + (itemHeight - 8) / 2, 0xFFCCCCCC, true);
            }
        }
        
        /**
         * Translates each known mode through its gui.dream_finale.target_mode key. Any other
         * string, such as an unrecognised value from the config, is shown unchanged.
         */
        private String getModeDisplayName(String mode) {
            return switch (mode) {
                case "HOSTILE_MOBS" -> Component.m_237115_("gui.dream_finale.target_mode.hostile_mobs").getString();
                case "FRIENDLY_MOBS" -> Component.m_237115_("gui.dream_finale.target_mode.friendly_mobs").getString();
                case "ALL_PLAYERS" -> Component.m_237115_("gui.dream_finale.target_mode.all_players").getString();
                case "EXCEPT_PLAYERS_AND_PETS" -> Component.m_237115_("gui.dream_finale.target_mode.except_players_pets").getString();
                case "ALL_ENTITIES" -> Component.m_237115_("gui.dream_finale.target_mode.all_entities").getString();
                default -> mode;
            };
        }
        
        /**
         * Only left presses with f_93624_ set count. While open, a press on a row selects that
         * mode, calls onSave and closes the list. Any other left press, including one on the box
         * itself, closes the list and returns true without reaching the open toggle below. While
         * closed, a press on the box opens it.
         */
        @Override
        public boolean m_6375_(double mouseX, double mouseY, int button) {
            if (button == 0 && this.f_93624_) {
                // 检测子项点击
                if (isOpen) {
                    int dropdownX = this.m_252754_();
                    int dropdownY = this.m_252907_() + this.f_93619_;
                    int dropdownWidth = this.f_93618_;
                    int itemHeight = 18;
                    int dropdownHeight = MODES.size() * itemHeight;
                    
                    if (mouseX >= dropdownX && mouseX <= dropdownX + dropdownWidth &&
                        mouseY >= dropdownY && mouseY <= dropdownY + dropdownHeight) {
                        // Row index from the offset below the box: 40 pixels down gives 40 / 18 =
                        // 2, which is ALL_PLAYERS.
                        int clickedIndex = (int) ((mouseY - dropdownY) / itemHeight);
                        if (clickedIndex >= 0 && clickedIndex < MODES.size()) {
                            currentMode = MODES.get(clickedIndex);
                            if (onSave != null) {
                                onSave.accept(currentMode);
                            }
                            isOpen = false;
                            return true;
                        }
                    } else {
                        // 点击外部，关闭下拉框
                        isOpen = false;
                        return true;
                    }
                }
                
                // 点击按钮区域
                if (mouseX >= this.m_252754_() && mouseX <= this.m_252754_() + this.f_93618_ &&
                    mouseY >= this.m_252907_() && mouseY <= this.m_252907_() + this.f_93619_) {
                    isOpen = !isOpen;
                    return true;
                }
            }
            return false;
        }
        
        @Override
        protected void m_168797_(NarrationElementOutput narrationElementOutput) {
            // 空实现
        }
    }
}
