/*
 * Cancels Forge events so that maids and the player side can neither hit nor target each other.
 * VeltaRiaReflection.isMaid and isPlayerOwned classify the entities, and the Config toggles switch
 * each direction on or off. Every subscriber runs at HIGHEST priority, checks its toggle, cancels
 * the event, records the block through ChainLog and writes a debug line. Inside each handler the
 * checks are ordered and the first match returns, so one event is cancelled and logged at most
 * once. Any Throwable is caught and only reaches the log when debugLog is on.
 */
package com.veltaria.handler;

import com.veltaria.Config;
import com.veltaria.util.ChainLog;
import com.veltaria.util.VeltaRiaReflection;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * 女仆与玩家侧之间的事件拦截。
 * 每个 handler 自包 try{}catch(Throwable t){}，异常只写调试日志，不影响事件链。
 * <p>
 * A：玩家侧（玩家本人、宠物、召唤物）不得伤到女仆。
 * B：女仆不得伤到玩家及玩家侧。
 * C：双方互不把对方设为目标。
 */
public final class VeltaRiaHandler {

    private static boolean isPlayerSide(Entity e) {
        // Callers pick between the -player and -player-owned labels with instanceof Player only
        // after this returned true.
        return VeltaRiaReflection.isPlayerOwned(e);
    }

    // ========= 近战、攻击与目标 =========

    /**
     * A/melee-player：玩家近战命中女仆。
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onPlayerAttackEntity(AttackEntityEvent event) {
        // The null checks sit outside the try, so a missing event or target simply leaves the
        // attack untouched.
        if (event == null || event.getTarget() == null) return;
        try {
            // The toggle is read first, so no reflection check runs while protection is off.
            if (!Config.protectMaid()) return;
            if (!VeltaRiaReflection.isMaid(event.getTarget())) return;
            // The event is cancelled before logging, so an exception from ChainLog or m_7755_ is
            // caught after the attack is already blocked.
            event.setCanceled(true);
            ChainLog.firstBlock("A/melee-player", event.getTarget(), event.getEntity());
            Config.debugLog("A/melee: player " + event.getEntity().m_7755_().getString() + " -> maid, cancelled");
        } catch (Throwable t) {
            Config.debugLog("A/melee handler error: " + t);
        }
    }

    /**
     * A/attack-player / A/attack-player-owned / B/attack-player-side / B/attack。
     * <p>
     * 在 LivingAttackEvent 取消，伤害结算前即拦下。
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onLivingAttack(LivingAttackEvent event) {
        if (event == null) return;
        try {
            LivingEntity target = event.getEntity();
            // Both entities of the source are checked, so a hit counts when the player side
            // appears as either attacker or direct. Either may be null, and both are null when
            // there is no source.
            Entity attacker = event.getSource() == null ? null : event.getSource().m_7639_();
            Entity direct = event.getSource() == null ? null : event.getSource().m_7640_();

            // Maid-as-target is tested before the maid-as-attacker branches. A maid hit by the
            // player side therefore always gets an A label.
            if (Config.protectMaid()
                    && VeltaRiaReflection.isMaid(target)
                    && (isPlayerSide(attacker) || isPlayerSide(direct))) {
                // A/attack-player(玩家本人) / A/attack-player-owned(宠物/召唤物)
                event.setCanceled(true);
                // Only an attacker that is a Player gets A/attack-player. For example, a null
                // attacker with a player-side direct entity yields A/attack-player-owned, and
                // direct is passed as the blocker.
                ChainLog.firstBlock(attacker instanceof Player ? "A/attack-player" : "A/attack-player-owned",
                        target, attacker != null ? attacker : direct);
                Config.debugLog("A: " + describe(attacker) + " -> maid, cancelled");
                return;
            }
            // Players are excluded here so that they fall through to B/attack below. This branch
            // labels only non-player targets that isPlayerSide accepts.
            if (Config.protectPlayer()
                    && (VeltaRiaReflection.isMaid(attacker) || VeltaRiaReflection.isMaid(direct))
                    && !(target instanceof Player)
                    && isPlayerSide(target)) {
                // B/attack-player-side：女仆打玩家的宠物/召唤物
                event.setCanceled(true);
                ChainLog.firstBlock("B/attack-player-side", target, attacker != null ? attacker : direct);
                Config.debugLog("B: maid -> player-side " + describe(target) + ", cancelled");
                return;
            }
            if (Config.protectPlayer()
                    && (VeltaRiaReflection.isMaid(attacker) || VeltaRiaReflection.isMaid(direct))
                    && target instanceof Player) {
                // B/attack：女仆打玩家
                event.setCanceled(true);
                // This is the last check, so no return is needed. If neither maid test matches,
                // the event passes unchanged.
                ChainLog.firstBlock("B/attack", target, attacker != null ? attacker : direct);
                Config.debugLog("B: maid -> player " + target.m_7755_().getString() + ", cancelled");
            }
        } catch (Throwable t) {
            Config.debugLog("A/B handler error: " + t);
        }
    }

    /**
     * C/target-by-player / C/target-by-player-owned / C/maid-targets-*：切换目标时拒绝。
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onLivingChangeTarget(LivingChangeTargetEvent event) {
        if (event == null) return;
        try {
            LivingEntity entity = event.getEntity();
            LivingEntity newTarget = event.getNewTarget();
            // A null new target means the target is being cleared, which is never denied.
            if (newTarget == null) return;

            if (Config.protectMaid()
                    && VeltaRiaReflection.isMaid(newTarget)
                    && isPlayerSide(entity)) {
                // C/target-by-player(-owned)：玩家或其宠物/召唤物企图把女仆设为目标
                event.setNewTarget(null);
                event.setCanceled(true);
                ChainLog.firstBlock(entity instanceof Player
                        ? "C/target-by-player" : "C/target-by-player-owned", newTarget, entity);
                Config.debugLog("C: " + describe(entity) + " wanted maid as target, denied");
                return;
            }
            // This runs before the plain Player case, so any target that isPlayerSide accepts is
            // logged as player-side. The branch below only sees Player targets that isPlayerSide
            // rejected.
            if (Config.protectPlayer()
                    && VeltaRiaReflection.isMaid(entity)
                    && isPlayerSide(newTarget)) {
                // C/maid-targets-player-side：女仆企图把玩家的宠物/召唤物设为目标
                event.setNewTarget(null);
                event.setCanceled(true);
                ChainLog.firstBlock("C/maid-targets-player-side", newTarget, entity);
                Config.debugLog("C: maid wanted player-side " + describe(newTarget) + " as target, denied");
                return;
            }
            if (Config.protectPlayer()
                    && VeltaRiaReflection.isMaid(entity)
                    && newTarget instanceof Player) {
                // C/maid-targets-player：女仆企图把玩家设为目标
                event.setNewTarget(null);
                event.setCanceled(true);
                ChainLog.firstBlock("C/maid-targets-player", newTarget, entity);
                Config.debugLog("C: maid wanted player " + newTarget.m_7755_().getString() + " as target, denied");
            }
        } catch (Throwable t) {
            Config.debugLog("C handler error: " + t);
        }
    }

    // ========= 飞射物命中 =========

    /**
     * A/ranged：玩家侧飞射物命中女仆；B/ranged：女仆飞射物命中玩家。
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onProjectileImpact(ProjectileImpactEvent event) {
        if (event == null) return;
        try {
            Projectile projectile = event.getProjectile();
            if (projectile == null) return;
            // The pattern binding skips block hits and misses. Only an EntityHitResult yields an
            // entity to classify.
            if (!(event.getRayTraceResult() instanceof EntityHitResult entityHit)) return; // 只处理命中实体
            Entity hit = entityHit.m_82443_();
            // Projectiles without an owner pass through, because their side cannot be decided.
            Entity owner = projectile.m_19749_();
            if (hit == null || owner == null) return;
            // A is checked before B. The B branch matches only Player hits, so other player-side
            // entities keep their normal impact here.
            if (Config.protectMaid() && VeltaRiaReflection.isMaid(hit) && isPlayerSide(owner)) {
                // A/ranged：玩家侧飞射物命中女仆
                event.setCanceled(true);
                ChainLog.firstBlock("A/ranged", hit, owner);
                Config.debugLog("A/ranged: " + describe(owner) + " projectile -> maid, cancelled");
                return;
            }
            if (Config.protectPlayer() && VeltaRiaReflection.isMaid(owner) && hit instanceof Player) {
                // B/ranged：女仆飞射物命中玩家
                event.setCanceled(true);
                ChainLog.firstBlock("B/ranged", hit, owner);
                Config.debugLog("B/ranged: maid projectile -> player, cancelled");
            }
        } catch (Throwable t) {
            Config.debugLog("ranged handler error: " + t);
        }
    }

    // ========= 钓竿交互 =========

    /**
     * A/interact —— 玩家拿着钓竿对女仆右键时取消交互。
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onEntityInteract(PlayerInteractEvent.EntityInteract interact) {
        if (interact == null || interact.getTarget() == null) return;
        try {
            if (!Config.protectMaid()) return;
            if (!VeltaRiaReflection.isMaid(interact.getTarget())) return;
            // Only a held FishingRodItem is blocked; every other item interacts with the maid
            // normally. Unlike the other blocks, this one is not recorded through ChainLog.
            Item held = interact.getItemStack().m_41720_();
            if (held instanceof FishingRodItem) {
                interact.setCanceled(true);
                Config.debugLog("A/interact: fishing rod on maid, cancelled");
            }
        } catch (Throwable t) {
            Config.debugLog("interact handler error: " + t);
        }
    }

    /**
     * Null gives "null". Otherwise the m_7755_ string is followed by the simple class name in
     * parentheses, with "?" when m_7755_ returns null; for example, a Zombie with a null m_7755_
     * gives "?(Zombie)".
     */
    private static String describe(Entity entity) {
        if (entity == null) return "null";
        return (entity.m_7755_() == null ? "?" : entity.m_7755_().getString()) + "(" + entity.getClass().getSimpleName() + ")";
    }
}
