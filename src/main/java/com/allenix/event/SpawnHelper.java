package com.allenix.event;

import com.allenix.AlleNix;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.dries007.tfc.common.TFCTags;
import net.dries007.tfc.common.entities.livestock.Gender;
import net.dries007.tfc.common.entities.livestock.TFCAnimalProperties;
import net.dries007.tfc.common.entities.predator.Predator;
import net.dries007.tfc.util.Helpers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.schedule.Activity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;

/**
 * Provides utility methods for spawning various entities and equipping gear on humanoids for event activation.
 */
public final class SpawnHelper {

    /**
     * One shared generator drives all positions, yaw, item picks and counts in this class. Armor
     * uses its own source instead.
     */
    private static final Random RANDOM = new Random();

    // ----------------------------------------------------------------
    // TFC ENTITY IDS — used by entity-based event components
    // ----------------------------------------------------------------

    // LIVESTOCK
    public static final String[] LIVESTOCK = {
        "tfc:cow", "tfc:goat", "tfc:yak", "tfc:sheep", "tfc:alpaca", "tfc:musk_ox",
        "tfc:chicken", "tfc:duck", "tfc:quail", "tfc:pig", "tfc:rabbit"
    };

    // SCARIER ANIMALS (bears)
    public static final String[] BEARS = {
        "tfc:polar_bear", "tfc:grizzly_bear", "tfc:black_bear"
    };

    // FELINE PREDATORS
    public static final String[] FELINES = {
        "tfc:cougar", "tfc:panther", "tfc:lion", "tfc:sabertooth", "tfc:tiger"
    };

    // PACK PREDATORS
    public static final String[] PACK_PREDATORS = {
        "tfc:wolf", "tfc:hyena", "tfc:direwolf"
    };

    // STONE AXES
    public static final String[] STONE_AXES = {
        "tfc:stone/axe/igneous_extrusive",
        "tfc:stone/axe/igneous_intrusive",
        "tfc:stone/axe/metamorphic",
        "tfc:stone/axe/sedimentary"
    };

    // VANILLA HOSTILE ENTITIES
    public static final String ZOMBIE = "minecraft:zombie";
    public static final String SKELETON = "minecraft:skeleton";
    public static final String CREEPER = "minecraft:creeper";
    public static final String SPIDER = "minecraft:spider";

    // SEEDS
    public static final String[] CROP_SEEDS = {
        "tfc:seeds/barley",
        "tfc:seeds/oat",
        "tfc:seeds/rye",
        "tfc:seeds/maize",
        "tfc:seeds/wheat",
        "tfc:seeds/rice",
        "tfc:seeds/beet",
        "tfc:seeds/cabbage",
        "tfc:seeds/carrot",
        "tfc:seeds/garlic",
        "tfc:seeds/onion",
        "tfc:seeds/potato",
        "tfc:seeds/squash",
        "tfc:seeds/tomato",
        "tfc:seeds/red_bell_pepper",
        "tfc:seeds/yellow_bell_pepper",
        "tfc:seeds/green_bean",
        "tfc:seeds/soybean",
        "tfc:seeds/lentil",
        "tfc:seeds/peanut",
        "tfc:seeds/cassava",
        "tfc:seeds/pumpkin",
        "tfc:seeds/melon",
        "tfc:seeds/sugarcane"
    };

    // FRUIT SAPLINGS
    public static final String[] FRUIT_SAPLINGS = {
        "tfc:plant/cherry_sapling",
        "tfc:plant/green_apple_sapling",
        "tfc:plant/lemon_sapling",
        "tfc:plant/olive_sapling",
        "tfc:plant/orange_sapling",
        "tfc:plant/peach_sapling",
        "tfc:plant/plum_sapling",
        "tfc:plant/red_apple_sapling",
        "tfc:plant/banana_sapling"
    };

    // ----------------------------------------------------------------
    // CORE SPAWN METHODS
    // ----------------------------------------------------------------

    /**
     * Finds a surface position by scanning down from the top of the world for the first non-air block.
     */
    public static BlockPos findSurfacePos(ServerLevel level, int x, int z) {
        // Start from top and work down to find solid ground
        for (int y = level.getMaxBuildHeight() - 1; y > level.getMinBuildHeight(); y--) {
            // The scan runs from the top build height down to one above the minimum build height.
            // The first block that is not air wins, so leaves, water or a roof count as the
            // surface.
            BlockPos pos = new BlockPos(x, y, z);
            BlockState state = level.getBlockState(pos);
            if (!state.isAir()) {
                // Returns the block above the hit, so the entity stands on top of it rather than
                // inside it.
                return pos.above();
            }
        }
        // Fallback to sea level
        return new BlockPos(x, level.getSeaLevel(), z);
    }

    /**
     * Checks if the ground below is natural (grass, dirt, sand, stone) vs artificial (planks).
     */
    public static boolean isNaturalGround(ServerLevel level, BlockPos pos) {
        // Positions from findSurfacePos are the space above the ground, so the ground is the block
        // below.
        BlockPos below = pos.below();
        BlockState state = level.getBlockState(below);
        // Check for common natural materials
        if (state.is(BlockTags.DIRT) || state.is(BlockTags.SAND)) return true;

        // Check map color for natural materials
        var color = state.getMapColor(level, below);
        // Blocks outside the dirt and sand tags pass only with one of these map colours. Any other
        // colour, such as wood, leaves or metal, is rejected.
        return color == MapColor.GRASS ||
               color == MapColor.DIRT ||
               color == MapColor.SAND ||
               color == MapColor.STONE ||
               color == MapColor.SNOW ||
               color == MapColor.CLAY;
    }

    /**
     * Checks if a position is not in liquid.
     */
    public static boolean isNotLiquid(ServerLevel level, BlockPos pos) {
        // Both the feet block and the ground block must be fluid-free. This rejects a surface
        // found on top of water, and waterlogged blocks too.
        return level.getFluidState(pos).isEmpty() && level.getFluidState(pos.below()).isEmpty();
    }

    /**
     * Finds a random valid spawn position within a range of a center point.
     * Tries up to 20 times to find a valid position.
     * Ensures the position is not liquid and (if requireNatural) has natural ground below.
     */
    public static BlockPos findSpawnPosition(ServerLevel level, BlockPos center, int minRange, int maxRange, boolean requireNatural) {
        // Gives up after 20 tries and returns null, so callers must handle a null position.
        for (int attempts = 0; attempts < 20; attempts++) {
            double angle = RANDOM.nextDouble() * 2 * Math.PI;
            // Distance is uniform in [minRange, maxRange). For example, min 10 and max 30 give 10
            // to 30 blocks from the centre.
            double distance = minRange + RANDOM.nextDouble() * (maxRange - minRange);
            // The int cast truncates toward zero, so each axis offset can fall up to one block
            // short of the chosen distance.
            int x = center.getX() + (int) (Math.cos(angle) * distance);
            int z = center.getZ() + (int) (Math.sin(angle) * distance);

            BlockPos spawnPos = findSurfacePos(level, x, z);

            // Must be non-liquid
            if (!isNotLiquid(level, spawnPos)) continue;

            // If requireNatural, check the ground below
            if (requireNatural && !isNaturalGround(level, spawnPos)) continue;

            return spawnPos;
        }
        // No valid position found
        return null;
    }

    /**
     * Spawns a single entity at the given position using a clean EntityType lookup.
     * 
     * Flow:
     *   1. Parse entityId string into ResourceLocation
     *   2. Get EntityType from BuiltInRegistries
     *   3. Call entityType.create(level) to instantiate
     *   4. Set random yaw and position via moveTo()
     *   5. If it's a Mob, call finalizeSpawn() for proper initialization
     *   6. Add to world
     *   7. If it's a Monster, equip TFC armor
     */
    public static Entity spawnEntity(ServerLevel level, String entityId, BlockPos pos) {
        // A malformed id makes parse throw. The lookup happens before any entity exists.
        ResourceLocation location = ResourceLocation.parse(entityId);
        EntityType<?> entityType = BuiltInRegistries.ENTITY_TYPE.get(location);

        // create may return null. That case is only logged, and null is returned to the caller.
        Entity entity = entityType.create(level);
        if (entity != null) {
            // The +0.5 centres the entity on the block. Yaw is random in [0, 360) and pitch is
            // level.
            entity.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, RANDOM.nextFloat() * 360f, 0);
            if (entity instanceof Mob mob) {
                // finalizeSpawn runs before the entity joins the world, with EVENT spawn type and
                // no group data.
                mob.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), MobSpawnType.EVENT, null);
            }
            level.addFreshEntity(entity);

            // Equip TFC armor on hostile mobs
            if (entity instanceof Monster monster) {
                // Runs after finalizeSpawn, so the armor here replaces any armor given during
                // finalization in the four armor slots. Every Monster gets it, including creepers
                // and spiders.
                equipTFCArmor(monster);
            }
        } else {
            AlleNix.LOGGER.warn("Failed to create entity: {}", entityId);
        }
        // May be null when creation failed.
        return entity;
    }

    /**
     * Spawns multiple entities around a center point.
     * Delegates to spawnEntity() for each spawn.
     *
     * @param entityId The entity type ID (e.g. SpawnHelper.ZOMBIE)
     * @param center   The center position
     * @param count    How many entities to spawn
     * @param radius   How far from center (blocks)
     * @return The list of spawned entities
     */
    public static List<Entity> spawnGroup(ServerLevel level, String entityId, BlockPos center, int count, int radius) {
        // Positions come from findSurfacePos directly, so group spawns skip the liquid and
        // natural-ground checks in findSpawnPosition.
        List<Entity> spawned = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // The offset is uniform in [-radius, radius]; radius 3 gives nextInt(7) - 3, which is
            // -3 to 3. Radius 0 keeps the centre column, and a negative radius makes nextInt
            // throw. Several spawns may share a column.
            int ox = center.getX() + (RANDOM.nextInt(radius * 2 + 1) - radius);
            int oz = center.getZ() + (RANDOM.nextInt(radius * 2 + 1) - radius);
            BlockPos pos = findSurfacePos(level, ox, oz);
            Entity entity = spawnEntity(level, entityId, pos);
            if (entity != null) {
                spawned.add(entity);
            }
        }
        return spawned;
    }

    // ----------------------------------------------------------------
    // CONVENIENCE METHODS
    // ----------------------------------------------------------------

    /**
     * Spawns a group of livestock animals with the first animal being male, second being female, and the rest keeping the gender they spawned with.
     *
     * @param level    The server level
     * @param entityId The entity type ID (e.g. "tfc:cow")
     * @param center   The center position
     * @param count    How many animals to spawn
     * @param radius   How far from center (blocks)
     * @return The list of spawned animals
     */
    public static List<Entity> spawnLivestockGroup(ServerLevel level, String entityId, BlockPos center, int count, int radius) {
        // Builds positions the same way as spawnGroup, so the same radius rules apply.
        List<Entity> spawned = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            int ox = center.getX() + (RANDOM.nextInt(radius * 2 + 1) - radius);
            int oz = center.getZ() + (RANDOM.nextInt(radius * 2 + 1) - radius);
            BlockPos pos = findSurfacePos(level, ox, oz);
            Entity entity = spawnEntity(level, entityId, pos);
            if (entity != null) {
                // Entities that are not TFC animals keep their gender handling untouched but are
                // still returned.
                if (entity instanceof TFCAnimalProperties animal) {
                    // Gender follows the loop index, not the number of successes. If the first
                    // spawn fails, no animal is forced male.
                    if (i == 0) {
                        animal.setGender(Gender.MALE);
                    } else if (i == 1) {
                        animal.setGender(Gender.FEMALE);
                    }
                }
                spawned.add(entity);
            }
        }
        return spawned;
    }

    /**
     * Spawns a batch of baby zombies and returns them.
     */
    public static List<Entity> spawnBabyZombies(ServerLevel level, BlockPos center, int count, int radius) {
        // Zombies are already armored by spawnEntity, and the baby flag is set after they join the
        // world.
        List<Entity> spawned = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            int ox = center.getX() + (RANDOM.nextInt(radius * 2 + 1) - radius);
            int oz = center.getZ() + (RANDOM.nextInt(radius * 2 + 1) - radius);
            BlockPos pos = findSurfacePos(level, ox, oz);
            Entity entity = spawnEntity(level, ZOMBIE, pos);
            if (entity instanceof Zombie zombie) {
                zombie.setBaby(true);
                spawned.add(zombie);
            }
        }
        return spawned;
    }

    /**
     * Spawns a batch of melee skeletons equipped with random stone axes.
     *
     * @param level  The server level
     * @param center The center position for spawning
     * @param count  How many skeletons to spawn
     * @param radius How far from center (blocks)
     * @return List of spawned skeleton entities
     */
    public static List<Entity> spawnMeleeSkeletons(ServerLevel level, BlockPos center, int count, int radius) {
        List<Entity> spawned = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            int ox = center.getX() + (RANDOM.nextInt(radius * 2 + 1) - radius);
            int oz = center.getZ() + (RANDOM.nextInt(radius * 2 + 1) - radius);
            BlockPos pos = findSurfacePos(level, ox, oz);
            Entity entity = spawnEntity(level, SKELETON, pos);
            if (entity instanceof Skeleton skeleton) {
                // Each skeleton gets its own random axe type.
                String axeId = STONE_AXES[RANDOM.nextInt(STONE_AXES.length)];
                Item axeItem = BuiltInRegistries.ITEM.get(ResourceLocation.parse(axeId));
                // An unknown id resolves to air in the item registry, so air means the axe is
                // missing and the hand is left as it was.
                if (axeItem != Items.AIR) {
                    skeleton.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(axeItem));
                }
                // Must follow the main-hand change. Skeletons choose between bow and melee
                // behaviour from the held item, so without this the earlier weapon logic stays
                // active.
                skeleton.reassessWeaponGoal();
                spawned.add(skeleton);
            }
        }
        return spawned;
    }

    /**
     * Drops random seeds or fruit saplings at a position.
     */
    public static void dropRandomSeedsOrSaplings(ServerLevel level, BlockPos pos, int minCount, int maxCount) {
        // Inclusive on both ends, and each pass drops a single one-item stack.
        int count = randomRange(minCount, maxCount);
        for (int i = 0; i < count; i++) {
            // Randomly choose between seeds and saplings
            String itemId;
            // The coin flip comes before the list pick, so each sapling (1 in 18) is far likelier
            // than each seed (1 in 48).
            if (RANDOM.nextBoolean()) {
                itemId = CROP_SEEDS[RANDOM.nextInt(CROP_SEEDS.length)];
            } else {
                itemId = FRUIT_SAPLINGS[RANDOM.nextInt(FRUIT_SAPLINGS.length)];
            }
            Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(itemId));
            if (item != Items.AIR) {
                ItemStack stack = new ItemStack(item);
                // Gaussian scatter with sigma 0.5 blocks on X and Z around the block centre.
                ItemEntity itemEntity = new ItemEntity(level,
                    pos.getX() + 0.5 + RANDOM.nextGaussian() * 0.5,
                    pos.getY() + 0.5,
                    pos.getZ() + 0.5 + RANDOM.nextGaussian() * 0.5,
                    stack);
                level.addFreshEntity(itemEntity);
            }
        }
    }

    /**
     * Returns a random beast entry: [entityId, count].
     * Uses different groups with different count ranges:
     *   - Bears: 1-2
     *   - Felines: 2-3
     *   - Pack predators: 4-6
     */
    public static String[] chooseRandomBeast() {
        // Each category has chance 1/3 whatever its size.
        int category = RANDOM.nextInt(3);
        String[] pool;
        int min, max;
        switch (category) {
            case 0 -> { pool = BEARS; min = 1; max = 2; }
            case 1 -> { pool = FELINES; min = 2; max = 3; }
            default -> { pool = PACK_PREDATORS; min = 4; max = 6; }
        }
        String entityId = pool[RANDOM.nextInt(pool.length)];
        int count = randomRange(min, max);
        // The count is returned as text, so callers must parse element 1 back to an int.
        return new String[]{entityId, String.valueOf(count)};
    }

    /**
     * Finds the nearest player within a radius.
     */
    public static ServerPlayer findNearestPlayer(ServerLevel level, BlockPos pos, double radius) {
        ServerPlayer nearest = null;
        // The search compares squared distances. It starts at radius squared with a strict
        // less-than, so a player exactly at the radius is excluded, and null means nobody is
        // inside.
        double nearestDist = radius * radius;
        for (ServerPlayer player : level.players()) {
            double dist = player.blockPosition().distSqr(pos);
            if (dist < nearestDist) {
                nearestDist = dist;
                nearest = player;
            }
        }
        return nearest;
    }

    /**
     * Sets the target of an entity to a player.
     */
    public static void setTargetPlayer(Entity entity, ServerPlayer player) {
        // Null entity or player makes this a no-op.
        if (player == null || entity == null) return;
        
        // Predators are steered through their brain's attack-target memory and FIGHT activity.
        // Plain setTarget is only used for other mobs.
        if (entity instanceof Predator predator) {
            predator.getBrain().setMemory(MemoryModuleType.ATTACK_TARGET, player);
            predator.getBrain().setActiveActivityIfPossible(Activity.FIGHT);
        } else if (entity instanceof Mob mob) {
            mob.setTarget(player);
        }
    }

    /**
     * Directs all entities to move towards/target a specific player.
     */
    public static void setTargetForAll(List<Entity> entities, ServerPlayer player) {
        // Null entries in the list are skipped by setTargetPlayer.
        if (player == null) return;
        for (Entity entity : entities) {
            setTargetPlayer(entity, player);
        }
    }

    // ----------------------------------------------------------------
    // TFC ARMOR EQUIPMENT
    // ----------------------------------------------------------------

    public static void equipTFCArmor(Mob mob) {
        // Each armor slot is rolled independently. An empty tag leaves that slot unchanged.
        RandomSource randomSource = RandomSource.create();
        Helpers.randomItem(TFCTags.Items.MOB_FEET_ARMOR, randomSource)
                .ifPresent(item -> mob.setItemSlot(EquipmentSlot.FEET, new ItemStack(item)));
        Helpers.randomItem(TFCTags.Items.MOB_LEG_ARMOR, randomSource)
                .ifPresent(item -> mob.setItemSlot(EquipmentSlot.LEGS, new ItemStack(item)));
        Helpers.randomItem(TFCTags.Items.MOB_CHEST_ARMOR, randomSource)
                .ifPresent(item -> mob.setItemSlot(EquipmentSlot.CHEST, new ItemStack(item)));
        Helpers.randomItem(TFCTags.Items.MOB_HEAD_ARMOR, randomSource)
                .ifPresent(item -> mob.setItemSlot(EquipmentSlot.HEAD, new ItemStack(item)));
    }

    // ----------------------------------------------------------------
    // UTILITY
    // ----------------------------------------------------------------

    public static int randomRange(int min, int max) {
        // Inclusive on both ends; randomRange(4, 6) is 4 + nextInt(3), giving 4 to 6. Equal bounds
        // return min, and max < min makes nextInt throw.
        return min + RANDOM.nextInt(max - min + 1);
    }

    private SpawnHelper() {
    }
}
