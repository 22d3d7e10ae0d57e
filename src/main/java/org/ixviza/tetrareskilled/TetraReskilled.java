/*
 * Entry point of the mod: the constructor hooks common setup and load-complete on the mod event
 * bus and registers the instance on the Forge bus for server start. The material skill config is
 * read during common setup and read again whenever a server starts, so edits to the JSON file are
 * picked up on the next server start.
 */
package org.ixviza.tetrareskilled;

import com.mojang.logging.LogUtils;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;
import org.ixviza.tetrareskilled.config.MaterialSkillConfig;

@Mod("tetrareskilled")
public class TetraReskilled {
    public static final String MOD_ID = "tetrareskilled";
    public static final Logger LOGGER = LogUtils.getLogger();

    public TetraReskilled() {
        LOGGER.info("Loading TetraReskilled");
        
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        modEventBus.addListener(this::setup);
        modEventBus.addListener(this::onLoadComplete);
        
        // The instance is registered, not the class, so the non-static onServerStarting handler
        // receives ServerStartingEvent.
        MinecraftForge.EVENT_BUS.register(this);
    }

    private void setup(final FMLCommonSetupEvent event) {
        LOGGER.info("TetraReskilled common setup");
        MaterialSkillConfig.load();
    }

    private void onLoadComplete(final FMLLoadCompleteEvent event) {
        LOGGER.info("TetraReskilled loaded");
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        // Reloading here replaces the requirement maps with the file's current contents before the
        // server runs.
        MaterialSkillConfig.load();
    }
}
