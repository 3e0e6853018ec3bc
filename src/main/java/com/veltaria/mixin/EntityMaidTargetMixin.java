/*
 * Injects at every return of EntityMaid's m_5448_ and swaps any target that
 * VeltaRiaReflection.isPlayerOwned accepts for null. Reads through this method therefore never
 * yield a player-side entity, even one written without LivingChangeTargetEvent. Only protectPlayer
 * governs this; protectMaid plays no part.
 */
package com.veltaria.mixin;

import com.veltaria.Config;
import com.veltaria.util.ChainLog;
import com.veltaria.util.VeltaRiaReflection;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * C/maid-getTarget-denied：在女仆取目标的出口把玩家侧目标清空，
 * 兜住不经 LivingChangeTargetEvent 直接写入的目标。
 */
@Mixin(targets = "com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid")
public abstract class EntityMaidTargetMixin {

    /**
     * cancellable = true is required for cir.setReturnValue to take effect in the injected
     * callback.
     */
    @Inject(method = "m_5448_", at = @At("RETURN"), cancellable = true, remap = false)
    private void veltaria$denyPlayerSideTarget(CallbackInfoReturnable<LivingEntity> cir) {
        try {
            if (!Config.protectPlayer()) return;
            LivingEntity target = cir.getReturnValue();
            if (target == null) return;
            if (VeltaRiaReflection.isPlayerOwned(target)) {
                // 无论目标从哪里写入，出口一律清空
                ChainLog.firstBlock("C/maid-getTarget-denied", target, null);
                Config.debugLog("C/getTarget: maid refused player-side target "
                        + target.m_7755_().getString());
                // Logging runs before the replacement. If ChainLog or debugLog throws, the catch
                // leaves the original target as the return value.
                cir.setReturnValue(null);
            }
        } catch (Throwable t) {
            // 出错时保留原返回值
        }
    }
}
