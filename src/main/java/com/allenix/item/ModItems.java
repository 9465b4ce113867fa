/*
 * Registers the three bait items in a deferred item register, one for each creature category, each
 * limited to stacks of sixteen.
 */
package com.allenix.item;

import com.allenix.AlleNix;
import com.allenix.event.EventType;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModItems {
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(Registries.ITEM, AlleNix.MOD_ID);

    /**
     * The supplier gives a usable item only after registration has run.
     */
    public static final Supplier<BaitItem> FRUIT_VEGGIE_BAIT = ITEMS.register("fruit_veggie_bait",
            () -> new BaitItem(new Item.Properties().stacksTo(16), EventType.ANIMAL));

    public static final Supplier<BaitItem> FRESH_MEAT_BAIT = ITEMS.register("fresh_meat_bait",
            () -> new BaitItem(new Item.Properties().stacksTo(16), EventType.BEAST));

    public static final Supplier<BaitItem> ROTTEN_BAIT = ITEMS.register("rotten_bait",
            () -> new BaitItem(new Item.Properties().stacksTo(16), EventType.MONSTER));

    /**
     * The private constructor blocks instantiation.
     */
    private ModItems() {}
}
