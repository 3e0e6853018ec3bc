/*
 * Exercises the mod through the Forge event bus. One VeltaRia is constructed before any test. Each
 * test then builds an event from shared fixture entities, posts it, and checks either the
 * cancelled flag or the target the handlers leave on the event. The fixtures form two sides: the
 * player and the wolf it owns on one, the maid on the other. The owner-less zombie belongs to
 * neither side and is the case that must stay allowed. The config switches are global mutable
 * state, so the one test that flips them puts both back in a finally block before later tests run.
 */
package com.veltaria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.veltaria.mixin.EntityMaidTargetMixin;
import com.veltaria.util.ChainLog;
import com.veltaria.util.VeltaRiaReflection;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Posts game events on the bus that VeltaRia registers its handler on, as in the game. */
public class VeltaRiaTest {
    private static final Player PLAYER = new Player("player");
    private static final EntityMaid MAID = new EntityMaid("maid");
    /**
     * The wolf's owner is PLAYER, so the tests expect it to count as the player's side. Posting
     * WOLF against MAID is cancelled only through that link.
     */
    private static final TamableAnimal WOLF = new TamableAnimal("wolf", PLAYER);
    /**
     * Has no owner and is neither player nor maid, so every check that expects "allowed" uses it
     * as the other party.
     */
    private static final LivingEntity ZOMBIE = new LivingEntity("zombie");

    /** Owned through a public getSummoner(); its name matches none of the type rule's words. */
    public static class Familiar extends LivingEntity {
        /**
         * Not final, so ownerChainDecidesPlayerSide can close a two-entity loop after both
         * familiars exist.
         */
        private Entity master;

        public Familiar(Entity master) {
            super("familiar");
            this.master = master;
        }

        /**
         * Familiar implements no owner interface, so this public method is its only link to a
         * master. The owner-chain test expects the mod to follow it to the player.
         */
        public Entity getSummoner() {
            return master;
        }
    }

    /**
     * Empty subclass that only gives the reflective call in maidTargetMixinHidesPlayerSideTarget
     * an instance to invoke the handler on.
     */
    private static class MaidProbe extends EntityMaidTargetMixin {
    }

    @BeforeAll
    static void loadMod() {
        // Constructing the mod is what puts its handlers on the shared bus. Without this, every
        // post would come back uncancelled and each assertTrue on a post would fail.
        new VeltaRia();
    }

    private static boolean hurt(Entity attacker, LivingEntity target) {
        // The attacker is both the causing and the direct entity of the damage. The result is true
        // when a handler cancelled the attack.
        return MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(target, new DamageSource(attacker, attacker)));
    }

    /**
     * Returns the event rather than the flag, because a handler may also clear the new target, and
     * the caller needs to check that.
     */
    private static LivingChangeTargetEvent target(LivingEntity entity, LivingEntity newTarget) {
        LivingChangeTargetEvent event = new LivingChangeTargetEvent(entity, newTarget);
        MinecraftForge.EVENT_BUS.post(event);
        return event;
    }

    private static boolean shoot(Entity owner, HitResult hit) {
        // The shooter becomes the projectile's owner, so the handler has to reach the side through
        // the projectile rather than through the hit.
        return MinecraftForge.EVENT_BUS.post(new ProjectileImpactEvent(new Projectile(owner), hit));
    }

    private static boolean interact(Item held) {
        // The target is always the maid; only the held item varies between calls.
        return MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(MAID, new ItemStack(held)));
    }

    @Test
    void playerMeleeOnMaidIsCancelled() {
        assertTrue(MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(PLAYER, MAID)));
        // The same melee on the zombie must pass, so the handler keys on the target being the
        // maid.
        assertFalse(MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(PLAYER, ZOMBIE)));
    }

    @Test
    void playerSideCannotHurtMaid() {
        assertTrue(hurt(PLAYER, MAID));
        assertTrue(hurt(WOLF, MAID));
        // An attacker with no owner chain to a player is left alone.
        assertFalse(hurt(ZOMBIE, MAID));
    }

    @Test
    void maidCannotHurtPlayerSide() {
        // The reverse direction; it is governed by protectPlayerFromMaid rather than
        // protectMaidFromPlayerSide.
        assertTrue(hurt(MAID, PLAYER));
        assertTrue(hurt(MAID, WOLF));
        assertFalse(hurt(MAID, ZOMBIE));
    }

    @Test
    void sidesCannotTargetEachOther() {
        for (LivingChangeTargetEvent denied : new LivingChangeTargetEvent[] {target(WOLF, MAID), target(MAID, PLAYER)}) {
            // A denied change is expected to be both cancelled and left with no new target.
            assertTrue(denied.isCanceled());
            assertNull(denied.getNewTarget());
        }
        LivingChangeTargetEvent onZombie = target(MAID, ZOMBIE);
        assertFalse(onZombie.isCanceled());
        assertSame(ZOMBIE, onZombie.getNewTarget());
        // A null new target, that is, dropping a target, must not be cancelled.
        assertFalse(target(MAID, null).isCanceled());
    }

    @Test
    void projectilesBetweenSidesAreCancelled() {
        assertTrue(shoot(PLAYER, new EntityHitResult(MAID)));
        assertTrue(shoot(MAID, new EntityHitResult(PLAYER)));
        // A tamed animal with a null owner counts on neither side, so its shot at the maid is
        // allowed.
        assertFalse(shoot(new TamableAnimal("stray cat", null), new EntityHitResult(MAID)));
        // A plain HitResult has no entity, so a block hit passes even from the player.
        assertFalse(shoot(PLAYER, new HitResult()));
    }

    @Test
    void fishingRodOnMaidIsCancelled() {
        assertTrue(interact(new FishingRodItem()));
        // Any other held item passes; only the fishing rod is blocked.
        assertFalse(interact(new Item()));
    }

    @Test
    void eachSwitchTurnsItsProtectionOff() {
        try {
            Config.get().protectMaidFromPlayerSide.set(false);
            // With protectMaidFromPlayerSide off, the player can hurt the maid, while the next
            // line shows the maid still cannot hurt the player. The two switches act
            // independently.
            assertFalse(hurt(PLAYER, MAID));
            assertTrue(hurt(MAID, PLAYER));
            Config.get().protectMaidFromPlayerSide.set(true);
            Config.get().protectPlayerFromMaid.set(false);
            assertFalse(hurt(MAID, PLAYER));
            assertTrue(hurt(PLAYER, MAID));
        } finally {
            // Both switches go back to true even if an assertion failed, since Config is shared
            // and the other tests expect both protections on.
            Config.get().protectMaidFromPlayerSide.set(true);
            Config.get().protectPlayerFromMaid.set(true);
        }
    }

    @Test
    void ownerChainDecidesPlayerSide() {
        // The familiar has no owner interface, yet its hit is cancelled because its summoner is
        // the player.
        assertTrue(hurt(new Familiar(PLAYER), MAID));
        Familiar first = new Familiar(null);
        // first and its master now point at each other, and neither reaches a player. The test
        // expects isPlayerOwned to return false instead of looping.
        first.master = new Familiar(first);
        assertFalse(VeltaRiaReflection.isPlayerOwned(first));
    }

    @Test
    void maidTargetMixinHidesPlayerSideTarget() throws Exception {
        // Looked up by exact name and parameter type, so renaming the mixin handler or changing
        // its signature breaks this test.
        Method deny = EntityMaidTargetMixin.class.getDeclaredMethod("veltaria$denyPlayerSideTarget", CallbackInfoReturnable.class);
        deny.setAccessible(true);
        // Each callback starts cancellable and already holds the target about to be returned. The
        // handler may only replace that value.
        CallbackInfoReturnable<LivingEntity> onPlayer = new CallbackInfoReturnable<>("m_5448_", true, PLAYER);
        CallbackInfoReturnable<LivingEntity> onZombie = new CallbackInfoReturnable<>("m_5448_", true, ZOMBIE);
        deny.invoke(new MaidProbe(), onPlayer);
        deny.invoke(new MaidProbe(), onZombie);
        // The player's target is hidden as null, while the zombie is returned unchanged.
        assertNull(onPlayer.getReturnValue());
        assertSame(ZOMBIE, onZombie.getReturnValue());
    }

    @Test
    void chainIsLoggedOnce() {
        PrintStream console = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Captures System.err, since the test counts the chain line written there. The finally
        // block restores the console even if firstBlock throws.
        System.setErr(new PrintStream(log, true));
        try {
            // The same chain key with the same pair, three times over.
            for (int i = 0; i < 3; i++) ChainLog.firstBlock("test/once", MAID, PLAYER);
        } finally {
            System.setErr(console);
        }
        // Counts occurrences by splitting on the marker with limit -1, which keeps trailing empty
        // pieces. For example, one occurrence at the very end gives two pieces, so the count is
        // one. Without -1 it would give one piece and a count of zero.
        assertEquals(1, log.toString().split("chain=test/once", -1).length - 1);
    }
}
