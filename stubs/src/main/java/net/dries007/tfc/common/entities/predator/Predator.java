// Stand-in for TFC's Predator: a mob steered through its brain.
package net.dries007.tfc.common.entities.predator;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.level.Level;

public class Predator extends Mob {
    private final Brain brain = new Brain();

    public Predator(EntityType<? extends Predator> type, Level level) {
        super(type, level);
    }

    public Brain getBrain() {
        return brain;
    }
}
