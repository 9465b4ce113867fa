/*
 * Defines a bait item that, used on a block on the server, places a bait block in the space above
 * it, tagged with the item's creature category. If ActiveEventHandler reports that category on
 * cooldown, the player gets a message and nothing is placed. Otherwise the placed block entity
 * records the type and the placement tick, and one item leaves the hand.
 */
package com.allenix.item;

import com.allenix.block.ModBlocks;
import com.allenix.block.PlacedBaitBlock;
import com.allenix.block.PlacedBaitBlockEntity;
import com.allenix.event.ActiveEventHandler;
import com.allenix.event.EventType;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BaitItem extends Item {
    /**
     * Set at construction; it selects the cooldown that is checked, the block state value and the
     * tooltip key.
     */
    private final EventType eventType;

    public BaitItem(Properties properties, EventType eventType) {
        super(properties);
        this.eventType = eventType;
    }

    public EventType getEventType() {
        return eventType;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        // The target is the block directly above the clicked block; for example, clicking a block
        // at y=64 aims at y=65.
        BlockPos above = context.getClickedPos().above();

        // All checks, placement and consumption run only on the server; the client skips straight
        // to the return.
        if (!level.isClientSide() && level instanceof ServerLevel serverLevel) {
            // Refuse placement while this creature category is on event cooldown
            if (ActiveEventHandler.isOnCooldown(serverLevel, eventType)) {
                String remaining = ActiveEventHandler.getRemainingCooldownText(serverLevel, eventType);
                // With no default branch, this switch compiles only while it names every EventType
                // constant, so adding a category needs a key here.
                String creatureKey = switch (eventType) {
                    case ANIMAL -> "allenix.event.cooldown.animal";
                    case BEAST -> "allenix.event.cooldown.beast";
                    case MONSTER -> "allenix.event.cooldown.monster";
                };
                if (context.getPlayer() instanceof ServerPlayer player) {
                    player.sendSystemMessage(Component.translatable(creatureKey, remaining));
                }
                // Returning here leaves the world and the stack unchanged.
                return InteractionResult.FAIL;
            }

            // Only air or another replaceable block above may give way to the bait
            if (!level.getBlockState(above).canBeReplaced()) return InteractionResult.FAIL;

            // Place the bait block
            BlockState baitState = ModBlocks.PLACED_BAIT.get().defaultBlockState()
                    .setValue(PlacedBaitBlock.BAIT_TYPE, eventType.ordinal());
            // The state stores the ordinal, so reordering EventType constants changes what saved
            // bait states mean. UPDATE_ALL notifies neighbours and sends the change to clients.
            level.setBlock(above, baitState, Block.UPDATE_ALL);

            // Set the bait type and placed tick on the block entity
            if (level.getBlockEntity(above) instanceof PlacedBaitBlockEntity baitBE) {
                // If the position holds no PlacedBaitBlockEntity this is skipped, and only the
                // state value carries the type.
                baitBE.setBaitType(eventType);
                baitBE.setPlacedTick();
            }

            // Consume bait from hand
            context.getItemInHand().shrink(1);
        }

        // On the client this always reports success so the hand swings; the server reaches it only
        // after a successful placement.
        return InteractionResult.sidedSuccess(level.isClientSide());
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        super.appendHoverText(stack, context, tooltipComponents, tooltipFlag);
        // The key comes from the lowercased enum name. For example, BEAST gives
        // allenix.tooltip.bait.beast.
        tooltipComponents.add(Component.translatable("allenix.tooltip.bait." + eventType.name().toLowerCase()));
    }
}
