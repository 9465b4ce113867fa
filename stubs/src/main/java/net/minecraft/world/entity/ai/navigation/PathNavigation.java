// Stand-in for Minecraft's PathNavigation: remembers where a mob is walking and how fast.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;

public class PathNavigation {
    private BlockPos targetPos;
    private double speed;

    public boolean moveTo(Entity entity, double speed) {
        this.targetPos = entity.blockPosition();
        this.speed = speed;
        return true;
    }

    public BlockPos getTargetPos() {
        return targetPos;
    }

    public double getSpeed() {
        return speed;
    }
}
