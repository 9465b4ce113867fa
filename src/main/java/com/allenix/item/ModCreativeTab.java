/*
 * Registers the mod's creative tab under the id main through a deferred register. The tab uses the
 * fruit and vegetable bait as its icon and lists the three bait items from ModItems.
 */
package com.allenix.item;

import com.allenix.AlleNix;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModCreativeTab {
    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, AlleNix.MOD_ID);

    /**
     * The icon and contents are built from suppliers, so the ModItems entries must already be
     * registered when the tab builds them.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> TAB =
            CREATIVE_TABS.register("main", () -> CreativeModeTab.builder()
                    .icon(() -> new ItemStack(ModItems.FRUIT_VEGGIE_BAIT.get()))
                    .title(Component.translatable("itemGroup.allenix"))
                    .displayItems((params, output) -> {
                        // Items appear in the tab in this order.
                        output.accept(ModItems.FRUIT_VEGGIE_BAIT.get());
                        output.accept(ModItems.FRESH_MEAT_BAIT.get());
                        output.accept(ModItems.ROTTEN_BAIT.get());
                    })
                    .build());

    /**
     * The private constructor blocks instantiation; only the static fields are used.
     */
    private ModCreativeTab() {}
}
