/*
 * Mod entry point. Its constructor registers Config.SPEC as the COMMON config file
 * veltaria-common.toml and puts a VeltaRiaHandler instance on the Forge event bus.
 */
package com.veltaria;

import com.veltaria.handler.VeltaRiaHandler;
import com.mojang.logging.LogUtils;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

import org.slf4j.Logger;

/** Maid Guard：女仆与玩家及其召唤物之间的双向免疫。 */
@Mod(VeltaRia.MOD_ID)
public class VeltaRia {

    public static final String MOD_ID = "veltaria";
    public static final Logger LOGGER = LogUtils.getLogger();

    public VeltaRia() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.SPEC, "veltaria-common.toml");
        // An instance is registered rather than the class, because the handler's @SubscribeEvent
        // methods are instance methods.
        MinecraftForge.EVENT_BUS.register(new VeltaRiaHandler());
        LOGGER.info("Maid Guard loaded: maids are immune to players and their summons, and cannot hurt players.");
    }
}
