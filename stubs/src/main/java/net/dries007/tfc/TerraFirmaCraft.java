// Stand-in for TFC's own registration: the TFC ids the mod spawns, drops or equips, as plain host content.
package net.dries007.tfc;

import net.dries007.tfc.common.TFCTags;
import net.dries007.tfc.common.entities.livestock.TFCAnimal;
import net.dries007.tfc.common.entities.predator.Predator;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

public final class TerraFirmaCraft {
    private static boolean registered;

    public static synchronized void register() {
        if (registered) return;
        registered = true;
        for (String name : "cow goat yak sheep alpaca musk_ox chicken duck quail pig rabbit".split(" ")) {
            // Each livestock id builds a plain TFCAnimal here, where TerraFirmaCraft uses its own
            // subclasses for its kinds of animal.
            Registry.register(BuiltInRegistries.ENTITY_TYPE, id(name), new EntityType<>(TFCAnimal::new));
        }
        for (String name : "polar_bear grizzly_bear black_bear cougar panther lion sabertooth tiger wolf hyena direwolf".split(" ")) {
            Registry.register(BuiltInRegistries.ENTITY_TYPE, id(name), new EntityType<>(Predator::new));
        }
        for (String rock : "igneous_extrusive igneous_intrusive metamorphic sedimentary".split(" ")) {
            item("stone/axe/" + rock);
        }
        for (String crop : ("barley oat rye maize wheat rice beet cabbage carrot garlic onion potato squash tomato red_bell_pepper"
            + " yellow_bell_pepper green_bean soybean lentil peanut cassava pumpkin melon sugarcane").split(" ")) {
            item("seeds/" + crop);
        }
        for (String fruit : "cherry green_apple lemon olive orange peach plum red_apple banana".split(" ")) {
            item("plant/" + fruit + "_sapling");
        }
        for (String metal : "copper bronze wrought_iron".split(" ")) {
            armour("boots", metal, TFCTags.Items.MOB_FEET_ARMOR);
            armour("greaves", metal, TFCTags.Items.MOB_LEG_ARMOR);
            armour("chestplate", metal, TFCTags.Items.MOB_CHEST_ARMOR);
            armour("helmet", metal, TFCTags.Items.MOB_HEAD_ARMOR);
        }
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("tfc", path);
    }

    private static Item item(String path) {
        return Registry.register(BuiltInRegistries.ITEM, id(path), new Item(new Item.Properties()));
    }

    private static void armour(String piece, String metal, TagKey<Item> tag) {
        // In the game, tag members come from data pack files; here they are added in code, so this
        // loop fixes each mob armour tag's members.
        BuiltInRegistries.ITEM.addToTag(tag, item("metal/" + piece + "/" + metal));
    }

    private TerraFirmaCraft() {
    }
}
