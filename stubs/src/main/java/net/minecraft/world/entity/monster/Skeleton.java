// Stand-in for Minecraft's Skeleton: spawns with a bow and fights at range or in melee by its held item.
package net.minecraft.world.entity.monster;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Skeleton extends Monster {
    private boolean melee;

    public Skeleton(EntityType<? extends Skeleton> type, Level level) {
        super(type, level);
    }

    @Override
    public void finalizeSpawn(ServerLevel level, DifficultyInstance difficulty, MobSpawnType spawnType, Object spawnGroupData) {
        setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.BOW));
        reassessWeaponGoal();
    }

    /** A bow in the main hand gives the ranged attack, anything else melee. */
    public void reassessWeaponGoal() {
        melee = !getMainHandItem().is(Items.BOW);
    }

    public boolean isMelee() {
        return melee;
    }
}
