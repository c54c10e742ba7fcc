/*
 * Makes ChatFormatting.getByCode ignore case: the code is lower-cased with the root locale before
 * it is compared, so 'A' finds the same constant as 'a'. With no match, the original lookup runs.
 */
package com.core.dream_sakura.mixin.modernui;

import java.util.Locale;

import net.minecraft.ChatFormatting;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = ChatFormatting.class, priority = 0)
public class ChatFormattingFixMixin {
    @Inject(at = @At("HEAD"), method = "getByCode", cancellable = true)
    private static void getByCode(char code, CallbackInfoReturnable<ChatFormatting> cir) {
        char lowerCode = Character.toString(code).toLowerCase(Locale.ROOT).charAt(0);
        for (ChatFormatting format : ChatFormatting.values()) {
            if (format.f_126622_ == lowerCode) {
                // Setting a return value on a cancellable callback cancels the original method.
                // The loop does not stop, so if codes were duplicated the last match would win.
                cir.setReturnValue(format);
            }
        }
    }
}
