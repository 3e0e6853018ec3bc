/*
 * Decides whether an entity counts as player-owned and finds an entity's owner, reaching entity
 * types from other mods through reflection. isPlayerOwned checks for a Player, then a class-name
 * heuristic, then walks owners through resolveOwner. resolveOwner uses the projectile or
 * OwnableEntity accessor, or else a no-arg getter found by reflection. Per-class results for the
 * heuristic and the getter search are cached in concurrent maps. isMaid tests against a class
 * loaded by name, and it answers false when that class cannot be loaded.
 */
package com.veltaria.util;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;

public final class VeltaRiaReflection {
    private static final String MAID_CLASS = "com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid";
    private static final String[] OWNER_METHODS = {
            "getOwner", "getServantOwner", "getMaster",
            "getTrueOwner", "getSummoner", "getSummonerEntity"
    };
    /**
     * Set only when Class.forName succeeds; a failed load caches nothing, so each isMaid call
     * tries again.
     */
    private static Class<?> maidClass;
    /**
     * Absence is stored as Optional.empty, because computeIfAbsent stores nothing when its
     * function returns null, and the search would otherwise repeat.
     */
    private static final Map<Class<?>, Optional<Method>> OWNER_GETTERS = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Boolean> PLAYER_OWNED_TYPES = new ConcurrentHashMap<>();

    private VeltaRiaReflection() {
    }

    public static boolean isMaid(Entity entity) {
        if (entity == null) {
            return false;
        }
        Class<?> resolved = resolveMaidClass();
        return resolved != null && resolved.isInstance(entity);
    }

    private static Class<?> resolveMaidClass() {
        if (maidClass == null) {
            try {
                maidClass = Class.forName(MAID_CLASS);
            } catch (Throwable ignored) {
                return null;
            }
        }
        return maidClass;
    }

    public static boolean isPlayerOwned(Entity entity) {
        if (entity == null) {
            return false;
        }
        if (entity instanceof Player) {
            return true;
        }
        if (looksPlayerOwnedByType(entity.getClass())) {
            return true;
        }
        // Walk the owner chain a bounded number of steps so ownership cycles cannot loop forever.
        Entity owner = resolveOwner(entity);
        int depth = 0;
        // At most 8 steps, and the loop stops on reaching the starting entity: for A owned by B
        // owned by A, owner becomes B, then A, and the loop ends.
        while (owner != null && owner != entity && depth++ < 8) {
            if (owner instanceof Player) {
                return true;
            }
            if (looksPlayerOwnedByType(owner.getClass())) {
                return true;
            }
            Entity next = resolveOwner(owner);
            // An entity that names itself as owner would otherwise repeat until the depth limit.
            if (next == owner) {
                break;
            }
            owner = next;
        }
        return false;
    }

    private static boolean looksPlayerOwnedByType(Class<?> cls) {
        return PLAYER_OWNED_TYPES.computeIfAbsent(cls, c -> {
            try {
                // Pets, horses and projectiles count only by their owner; see resolveOwner.
                if (OwnableEntity.class.isAssignableFrom(c)) return false;
                if (TamableAnimal.class.isAssignableFrom(c)) return false;
                if (Projectile.class.isAssignableFrom(c)) return false;
                if (AbstractHorse.class.isAssignableFrom(c)) return false;
            } catch (Throwable ignored) {
                return false;
            }
            String name = c.getName();
            // The match is on the fully qualified name and is case-sensitive, so a class ending
            // "FireMinion" matches while a package segment "summons" does not.
            if (name.contains("Servant") || name.contains("Summon") || name.contains("Minion")) {
                return true;
            }
            return false;
        });
    }

    public static Entity resolveOwner(Entity entity) {
        if (entity == null) {
            return null;
        }
        if (entity instanceof Projectile projectile) {
            // Projectiles and OwnableEntity use their own accessors and never take the reflective
            // path.
            return projectile.m_19749_();
        }
        if (entity instanceof OwnableEntity ownable) {
            return ownable.m_269323_();
        }
        Optional<Method> getter = findOwnerGetter(entity.getClass());
        if (getter.isEmpty()) {
            return null;
        }
        try {
            // An exception from the call, or a result that is not an Entity, yields null.
            Object result = getter.get().invoke(entity);
            return result instanceof Entity owner ? owner : null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static Optional<Method> findOwnerGetter(Class<?> cls) {
        return OWNER_GETTERS.computeIfAbsent(cls, c -> {
            // The preferred names are tried in array order before any general scan.
            for (String name : OWNER_METHODS) {
                Method method = findNoArgEntityMethod(c, name);
                if (method != null) {
                    return Optional.of(method);
                }
            }
            // getMethods has no fixed order, so if several methods match, which one is cached is
            // not determined.
            for (Method method : c.getMethods()) {
                if (method.getParameterCount() != 0) continue;
                if (!Entity.class.isAssignableFrom(method.getReturnType())) continue;
                if (!Modifier.isPublic(method.getModifiers())) continue;
                String name = method.getName();
                if (name.contains("Owner") || name.contains("Master") || name.contains("Summoner")) {
                    return Optional.of(method);
                }
            }
            return Optional.empty();
        });
    }

    private static Method findNoArgEntityMethod(Class<?> cls, String name) {
        try {
            // getMethod finds public methods, inherited ones included, and throws when none
            // matches; that case falls through to null.
            Method m = cls.getMethod(name);
            if (m.getParameterCount() == 0 && Entity.class.isAssignableFrom(m.getReturnType())) {
                return m;
            }
        } catch (Throwable ignored) {
        }
        return null;
    }
}
