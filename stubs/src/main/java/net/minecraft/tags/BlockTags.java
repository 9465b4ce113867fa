// Stand-in for Minecraft's BlockTags: the block tags the mod checks.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    /**
     * Declares only two of vanilla's many block tags.
     */
    public static final TagKey<Block> DIRT = TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace("dirt"));
    public static final TagKey<Block> SAND = TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace("sand"));

    private BlockTags() {
    }
}
