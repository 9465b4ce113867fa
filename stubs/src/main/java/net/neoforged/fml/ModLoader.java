// Stand-in for FML's mod loading, the host's part: loads each @Mod class once a JVM, as NeoForge does.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.List;

import net.dries007.tfc.TerraFirmaCraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static final List<ModContainer> MODS = new ArrayList<>();

    /**
     * Registers the host's content (TFC is a loaded dependency), constructs the mod with its
     * container and mod bus, fires registration on that bus and loads the mod's lang file.
     */
    public static synchronized ModContainer load(Class<?> modClass) {
        String modId = modClass.getAnnotation(Mod.class).value();
        for (ModContainer mod : MODS) {
            if (mod.getModId().equals(modId)) return mod;
        }
        // The game's bootstrap: vanilla blocks, items and entity types register as their classes load.
        List.of(Blocks.AIR, Items.AIR, EntityType.ZOMBIE);
        TerraFirmaCraft.register();
        IEventBus bus = BusBuilder.builder().build();
        ModContainer container = new ModContainer(modId);
        try {
            modClass.getConstructor(ModContainer.class, IEventBus.class).newInstance(container, bus);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to construct mod " + modId, e);
        }
        for (Registry<?> registry : BuiltInRegistries.REGISTRIES) {
            bus.post(new RegisterEvent(registry));
        }
        Component.loadLanguage(modId);
        MODS.add(container);
        return container;
    }

    public static List<ModContainer> getLoadedMods() {
        return MODS;
    }

    private ModLoader() {
    }
}
