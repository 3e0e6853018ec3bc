/*
 * Builds the mod's common config spec once in a static initializer and exposes three boolean
 * toggles through static helpers. The event handler and the mixins call these helpers on every
 * check, so a changed value takes effect on the next event without caching.
 */
package com.veltaria;

import net.minecraftforge.common.ForgeConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

/** 开关与调试。 */
public final class Config {

    /**
     * SPEC and INSTANCE come from the same configure call, so the BooleanValue fields of INSTANCE
     * are the very entries held in SPEC.
     */
    public static final ForgeConfigSpec SPEC;
    private static final Config INSTANCE;

    static {
        // configure passes a builder to the private constructor and returns both the populated
        // Config and the finished spec.
        Pair<Config, ForgeConfigSpec> pair = new ForgeConfigSpec.Builder().configure(Config::new);
        INSTANCE = pair.getLeft();
        SPEC = pair.getRight();
    }

    public final ForgeConfigSpec.BooleanValue protectMaidFromPlayerSide;
    public final ForgeConfigSpec.BooleanValue protectPlayerFromMaid;
    public final ForgeConfigSpec.BooleanValue debugLog;

    private Config(ForgeConfigSpec.Builder b) {
        // push and pop bracket the three entries under the veltaria section. Both protection
        // toggles default to true and logging defaults to false.
        b.comment("Maid Guard - 女仆与玩家/召唤物之间的双向免疫").push("veltaria");
        protectMaidFromPlayerSide = b
                .comment("玩家本人、玩家的宠物与召唤物（含 Iron's Spells / Goety 等模组的召唤物）无法命中女仆。",
                         "取消发生在 LivingAttackEvent，因此连受击表现（退帧、击退、受伤音效）都不会出现。")
                .define("protectMaidFromPlayerSide", true);
        protectPlayerFromMaid = b
                .comment("女仆无法以任何形式（近战、弓箭、法术、横扫、宠物代打）伤到玩家。")
                .define("protectPlayerFromMaid", true);
        debugLog = b
                .comment("把每次拦截写入日志（INFO），排查时打开。")
                .define("debugLog", false);
        b.pop();
    }

    public static Config get() {
        return INSTANCE;
    }

    public static boolean protectMaid() {
        // Falls back to true when INSTANCE is null, so protection stays on. Otherwise it reads the
        // live config value on each call.
        return INSTANCE == null || INSTANCE.protectMaidFromPlayerSide.get();
    }

    public static boolean protectPlayer() {
        return INSTANCE == null || INSTANCE.protectPlayerFromMaid.get();
    }

    public static void debugLog(String message) {
        // Boolean.TRUE.equals treats a null value as off rather than throwing.
        if (INSTANCE != null && Boolean.TRUE.equals(INSTANCE.debugLog.get())) {
            VeltaRia.LOGGER.info("[veltaria] {}", message);
        }
    }
}
