/*
 * Logs one info line per distinct chain key, recording keys in a shared concurrent set so the
 * first call for a key logs and later calls return silently, across both overloads. Logging and
 * entity description swallow any Throwable, so callers never see a failure from here.
 */
package com.veltaria.util;

import com.veltaria.VeltaRia;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;

public final class ChainLog {
    /**
     * Keys are only ever added, so each chain string logs at most once while this class stays
     * loaded.
     */
    private static final Set<String> FIRED = ConcurrentHashMap.newKeySet();

    private ChainLog() {}

    public static void firstBlock(String chain, Entity attackedVictim, Entity trueAttacker) {
        // add returns false when the key is already present, and it is atomic, so two threads
        // racing on one key produce one line.
        if (!FIRED.add(chain)) return;
        log("[veltaria] FIRST-BLOCK chain=" + chain
                + " victim=" + describe(attackedVictim)
                + " attacker=" + describe(trueAttacker));
    }

    public static void firstBlock(String chain, BlockPos pos) {
        if (!FIRED.add(chain)) return;
        log("[veltaria] FIRST-BLOCK chain=" + chain
                + (pos == null ? "" : " pos=" + pos.m_123344_()));
    }

    private static void log(String msg) {
        try {
            VeltaRia.LOGGER.info(msg);
        } catch (Throwable ignored) {
        }
    }

    private static String describe(Entity entity) {
        if (entity == null) return "null";
        try {
            // A null from m_7755_ prints "?", giving e.g. "?(Zombie)".
            String name = entity.m_7755_() == null ? "?" : entity.m_7755_().getString();
            return name + "(" + entity.getClass().getSimpleName() + ")";
        } catch (Throwable ignored) {
            // If reading the name throws, only the class simple name is printed.
            return entity.getClass().getSimpleName();
        }
    }
}
