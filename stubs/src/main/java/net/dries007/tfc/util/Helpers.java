// Stand-in for TFC's Helpers: a random member of an item tag.
package net.dries007.tfc.util;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;

public final class Helpers {
    public static Optional<Item> randomItem(TagKey<Item> tag, RandomSource random) {
        List<Item> items = BuiltInRegistries.ITEM.getTag(tag);
        return items.isEmpty() ? Optional.empty() : Optional.of(items.get(random.nextInt(items.size())));
    }

    private Helpers() {
    }
}
