/*
 * Calls the spawn helper directly on a fresh level, first to test its choice of spawn position
 * over prepared ground, then to test the group builders and the gear and traits of what they
 * spawn.
 */
package com.allenix.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.allenix.TestServer;

import java.nio.file.Path;
import java.util.List;

import net.dries007.tfc.common.entities.livestock.Gender;
import net.dries007.tfc.common.entities.livestock.TFCAnimalProperties;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SpawnHelperTest {
    @TempDir
    Path world;

    @Test
    void spawnPositionsAvoidWaterAndUnnaturalGround() throws Exception {
        ServerLevel level = new TestServer(world).level();
        BlockPos center = new BlockPos(0, 64, 0);
        // Covers a 141 by 141 square at height 64 around the center, reaching 70 blocks out each
        // way, with water where both x and z are negative and oak planks elsewhere.
        for (int x = -70; x <= 70; x++) {
            for (int z = -70; z <= 70; z++) {
                Block cover = x < 0 && z < 0 ? Blocks.WATER : Blocks.OAK_PLANKS;
                level.setBlock(new BlockPos(x, 64, z), cover.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
        // Positions are random, so the checks repeat 30 times.
        for (int i = 0; i < 30; i++) {
            BlockPos pos = SpawnHelper.findSpawnPosition(level, center, 40, 60, false);
            // A returned position must lie outside the water quarter and at height 65, one block
            // above the covered surface.
            assertTrue((pos.getX() >= 0 || pos.getZ() >= 0) && pos.getY() == 65, "spawned in water at " + pos);
            // With the last argument true only natural ground qualifies; planks are not natural,
            // so no position is found and null comes back.
            assertNull(SpawnHelper.findSpawnPosition(level, center, 40, 60, true), "planks are not natural ground");
        }
        assertFalse(SpawnHelper.isNaturalGround(level, new BlockPos(10, 65, 10)));
        // 100 100 lies outside the covered square, on the world's own ground, which counts as
        // natural.
        assertTrue(SpawnHelper.isNaturalGround(level, new BlockPos(100, 64, 100)));
    }

    @Test
    void groupsAreMadeAsTheEventsNeedThem() throws Exception {
        ServerLevel level = new TestServer(world).level();
        BlockPos center = new BlockPos(0, 64, 0);
        for (int i = 0; i < 10; i++) {
            // Repeated ten times since the group is random; each time the first two members must
            // be a male and then a female.
            List<Entity> herd = SpawnHelper.spawnLivestockGroup(level, "tfc:cow", center, 4, 4);
            assertEquals(Gender.MALE, ((TFCAnimalProperties) herd.get(0)).getGender());
            assertEquals(Gender.FEMALE, ((TFCAnimalProperties) herd.get(1)).getGender());
        }
        for (Entity entity : SpawnHelper.spawnMeleeSkeletons(level, center, 5, 6)) {
            Skeleton skeleton = (Skeleton) entity;
            String held = BuiltInRegistries.ITEM.getKey(skeleton.getMainHandItem().getItem()).toString();
            assertTrue(held.startsWith("tfc:stone/axe/"), held);
            assertTrue(skeleton.isMelee());
        }
        List<Entity> wave = SpawnHelper.spawnGroup(level, SpawnHelper.ZOMBIE, center, 3, 6);
        // spawnGroup must return a list that accepts additions, since the baby zombies are
        // appended to it.
        wave.addAll(SpawnHelper.spawnBabyZombies(level, center, 2, 6));
        for (Entity monster : wave) {
            for (EquipmentSlot slot : List.of(EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD)) {
                String worn = BuiltInRegistries.ITEM.getKey(((Mob) monster).getItemBySlot(slot).getItem()).toString();
                assertTrue(worn.startsWith("tfc:metal/"), slot + " " + worn);
            }
        }
    }
}
