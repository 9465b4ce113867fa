// Stand-in for TFC's TFCTags: the item tags of the armour mobs may wear.
package net.dries007.tfc.common;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public final class TFCTags {
    public static final class Items {
        public static final TagKey<Item> MOB_FEET_ARMOR = tag("mob_feet_armor");
        public static final TagKey<Item> MOB_LEG_ARMOR = tag("mob_leg_armor");
        public static final TagKey<Item> MOB_CHEST_ARMOR = tag("mob_chest_armor");
        public static final TagKey<Item> MOB_HEAD_ARMOR = tag("mob_head_armor");

        private static TagKey<Item> tag(String name) {
            return TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("tfc", name));
        }

        private Items() {
        }
    }

    private TFCTags() {
    }
}
