// Stand-in for Minecraft's UseOnContext: a player using a held stack on a block.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class UseOnContext {
    private final Player player;
    private final ItemStack stack;
    private final BlockPos clickedPos;

    public UseOnContext(Player player, ItemStack stack, BlockPos clickedPos) {
        this.player = player;
        this.stack = stack;
        this.clickedPos = clickedPos;
    }

    /**
     * Read from the player here; the game's context keeps its own level.
     */
    public Level getLevel() {
        return player.level();
    }

    public Player getPlayer() {
        return player;
    }

    public ItemStack getItemInHand() {
        return stack;
    }

    public BlockPos getClickedPos() {
        return clickedPos;
    }
}
