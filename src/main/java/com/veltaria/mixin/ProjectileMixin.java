/*
 * Injects at the head of Projectile's m_5603_ and forces a false result in two cases: a
 * player-side projectile meeting a maid, or a maid's projectile meeting a Player. All other pairs,
 * ownerless projectiles and failures fall through to the original method body.
 */
package com.veltaria.mixin;

import com.veltaria.Config;
import com.veltaria.util.ChainLog;
import com.veltaria.util.VeltaRiaReflection;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * A/projectile-canHit / B/projectile-canHit：在飞射物的可命中判定处拦截，
 * 玩家侧飞射物不能命中女仆，女仆飞射物不能命中玩家。
 */
@Mixin(Projectile.class)
public abstract class ProjectileMixin {

    @Inject(method = "m_5603_", at = @At("HEAD"), cancellable = true, remap = false)
    private void veltaria$blockMaidProjectileExchange(Entity target, CallbackInfoReturnable<Boolean> cir) {
        if (target == null) return;
        try {
            // The cast through Object is needed because, to the Java compiler, the mixin class is
            // not a Projectile subtype.
            Entity owner = ((Projectile) (Object) this).m_19749_();
            if (owner == null) return;
            // The maid-as-target test comes first, so a projectile fired by a maid that is also
            // player-owned at a maid is decided by the A branch.
            if (Config.protectMaid() && VeltaRiaReflection.isMaid(target) && VeltaRiaReflection.isPlayerOwned(owner)) {
                // A/projectile-canHit：玩家侧飞射物撞女仆
                cir.setReturnValue(false);
                ChainLog.firstBlock("A/projectile-canHit", target, owner);
            } else if (Config.protectPlayer() && VeltaRiaReflection.isMaid(owner) && target instanceof Player) {
                // B/projectile-canHit：女仆飞射物撞玩家
                cir.setReturnValue(false);
                // The result is set before logging, so an exception from ChainLog leaves false in
                // place. No debugLog line is written in this mixin.
                ChainLog.firstBlock("B/projectile-canHit", target, owner);
            }
        } catch (Throwable t) {
            // 出错时保持原判定
        }
    }
}
