// Stand-in for Minecraft's Player: a named living entity.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final String name;

    protected Player(Level level, String name) {
        // The type is null here; vanilla uses EntityType.PLAYER.
        super(null, level);
        this.name = name;
    }

    public Component getName() {
        return Component.literal(name);
    }
}
