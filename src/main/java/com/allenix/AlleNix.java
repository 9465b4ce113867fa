package com.allenix;

import com.mojang.logging.LogUtils;
import com.allenix.block.ModBlocks;
import com.allenix.command.ModCommands;
import com.allenix.event.ActiveEventHandler;
import com.allenix.event.PassiveEventHandler;
import com.allenix.event.SpawnedEntityTracker;
import com.allenix.item.ModCreativeTab;
import com.allenix.item.ModItems;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

import org.slf4j.Logger;

/**
 * TFC Event Extension Mod
 * <p>
 * Adds passive events and bait-triggered active events to TerraFirmaCraft.
 */
@Mod(AlleNix.MOD_ID)
public final class AlleNix {

    public static final String MOD_ID = "allenix";
    public static final String MOD_NAME = "TFC Event Extension";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Builds an ID in this mod's namespace, e.g. "placed_bait" becomes
     * allenix:placed_bait.
     */
    public static ResourceLocation identifier(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }

    /**
     * The bus passed in is the mod bus, used for registries. Gameplay listeners go on
     * NeoForge.EVENT_BUS instead.
     */
    public AlleNix(ModContainer mod, IEventBus bus) {
        LOGGER.info("Initializing TFC Event Extension");

        // Register config
        mod.registerConfig(ModConfig.Type.SERVER, Config.SPEC);

        // Register items, blocks, block entities, and creative tabs
        ModItems.ITEMS.register(bus);
        // Deferred registers only attach here. Their suppliers run later, when registration
        // happens.
        ModBlocks.BLOCKS.register(bus);
        ModBlocks.BLOCK_ENTITIES.register(bus);
        ModCreativeTab.CREATIVE_TABS.register(bus);

        // Initialize event handlers
        PassiveEventHandler.init();
        ActiveEventHandler.init();
        SpawnedEntityTracker.init();

        // Register commands
        NeoForge.EVENT_BUS.addListener((RegisterCommandsEvent event) -> {
            // Runs every time RegisterCommandsEvent fires, so the command tree is rebuilt on each
            // dispatcher.
            ModCommands.register(event.getDispatcher());
        });
    }
}
