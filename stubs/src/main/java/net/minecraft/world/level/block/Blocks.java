// Stand-in for Minecraft's Blocks: the few vanilla blocks the flat stand-in world is made of.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.MapColor;

public final class Blocks {
    public static final Block AIR = register("air", Properties.of().air().noCollission());
    public static final Block STONE = register("stone", Properties.of().mapColor(MapColor.STONE));
    public static final Block GRASS_BLOCK = register("grass_block", Properties.of().mapColor(MapColor.GRASS));
    public static final Block DIRT = register("dirt", Properties.of().mapColor(MapColor.DIRT));
    public static final Block SAND = register("sand", Properties.of().mapColor(MapColor.SAND));
    public static final Block OAK_PLANKS = register("oak_planks", Properties.of().mapColor(MapColor.WOOD));
    public static final Block WATER = register("water", Properties.of().mapColor(MapColor.WATER).liquid().noCollission());

    static {
        // Tags are filled here in code; the game loads block tags from data packs.
        BuiltInRegistries.BLOCK.addToTag(BlockTags.DIRT, GRASS_BLOCK);
        BuiltInRegistries.BLOCK.addToTag(BlockTags.DIRT, DIRT);
        BuiltInRegistries.BLOCK.addToTag(BlockTags.SAND, SAND);
    }

    private static Block register(String name, Properties properties) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), new Block(properties));
    }

    private Blocks() {
    }
}
