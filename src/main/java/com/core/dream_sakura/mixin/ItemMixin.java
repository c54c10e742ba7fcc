/*
 * Rewrites the name that Item.getName returns, after the original method has finished. An item
 * whose registry id is dream_sakura:dream_finale gets a name animated from the client world's game
 * time and wrapped in ˇ'…ˇ. Any other item is replaced by a DreamSakuraDynamicTextAPI gradient,
 * but only when the API holds a config for its id. Items with no resolvable id or a blank name
 * keep their original name.
 */
package com.core.dream_sakura.mixin;

import com.core.dream_sakura.api.text.DreamSakuraDynamicTextAPI;
import com.core.dream_sakura.util.DreamFinaleNameAnimation;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 物品注入器
 * 特殊处理梦落终章：实现内置配色方案动画效果
 * 其他物品：应用通过API设置的静态渐变色文字
 */
@Mixin(Item.class)
public class ItemMixin {
    
    /**
     * 获取动态物品名称颜色
     * 梦落终章：使用内置配色方案动画
     * 其他物品：使用API配置的静态渐变
     * 支持翻译后的文本
     */
    @Inject(method = "getName", at = @At("RETURN"), cancellable = true)
    private void applyDynamicNameColor(ItemStack itemstack, CallbackInfoReturnable<Component> cir) {
        String itemId = dreamSakura$getItemId(itemstack);
        // A failed registry lookup gives null from the helper, which leaves the name unchanged.
        if (itemId == null || itemId.isEmpty()) return;
        
        // 获取原始物品名称（可能是翻译后的），如果为空则跳过
        Component originalName = cir.getReturnValue();
        // Blank names, including whitespace-only ones, are left as they are rather than animated
        // or colored.
        if (originalName == null || dreamSakura$isEmptyComponent(originalName)) {
            return;
        }
        
        // 特殊处理：梦落终章使用内置配色方案动画
        if ("dream_sakura:dream_finale".equals(itemId)) {
            // The animation works on the already resolved string, so translated names animate too.
            // The result is a plain literal that replaces any styling the original had.
            String animatedName = dreamSakura$getAnimatedDreamFinaleName(originalName.getString());
            Component animatedComponent = Component.m_237113_("ˇ'" + animatedName + "ˇ");
            cir.setReturnValue(animatedComponent);
            return;
        }
        
        // 检查该物品是否有主动配置
        if (!DreamSakuraDynamicTextAPI.hasGradientConfig(itemId)) return;
        
        // 使用API应用渐变色，直接作用于原始物品名称文本（支持翻译后的文本）
        Component dynamicNameComponent = DreamSakuraDynamicTextAPI.applyGradientToText(
            originalName.getString(),
            itemId,
            0  // 无动画偏移
        );
        
        // The offset passed is 0, so the gradient for these items stays fixed over time.
        cir.setReturnValue(dynamicNameComponent);
    }
    
    /**
     * 获取物品ID
     */
    @Unique
    private String dreamSakura$getItemId(ItemStack itemstack) {
        // If getKey returned null, toString would throw. The catch turns that, or any other
        // exception, into a null id.
        try {
            // 使用 ForgeRegistries 获取物品注册名
            return ForgeRegistries.ITEMS.getKey(itemstack.m_41720_()).toString();
        } catch (Exception e) {
            return null;
        }
    }
    
    /**
     * 获取梦落终章的动画名称
     */
    @Unique
    private String dreamSakura$getAnimatedDreamFinaleName(String originalName) {
        Minecraft mc = Minecraft.m_91087_();
        // Without a loaded client world there is no game time, so the untouched name is returned.
        if (mc.f_91073_ == null) {
            return originalName;
        }
        
        long gameTime = mc.f_91073_.m_46467_();
        // Example: game time 2500 gives 2500 % 1132 = 236. The tick wraps to 0 every 1132 game
        // ticks, about 56.6 seconds at 20 ticks per second.
        int nameTick = (int)(gameTime % 1132);  // 约 56.6 秒的动画周期
        
        return DreamFinaleNameAnimation.getAnimatedName(originalName, nameTick);
    }
    
    /**
     * 判断 Component 是否为空（空字符串或仅包含空白字符）
     */
    @Unique
    private boolean dreamSakura$isEmptyComponent(Component component) {
        String text = component.getString();
        // The trim makes names made only of spaces count as empty.
        return text == null || text.trim().isEmpty();
    }
}
