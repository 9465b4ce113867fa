// Stand-in for Minecraft's Activity: what a brain is busy with.
package net.minecraft.world.entity.schedule;

public enum Activity {
    FIGHT
}
