// Stand-in for Minecraft's ServerPlayer: a connected player; what it receives prints as "[NAME] text".
package net.minecraft.server.level;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private int permissionLevel;

    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
    }

    public void sendSystemMessage(Component message) {
        // Prints to standard output instead of sending the message to a client.
        System.out.println("[" + getName().getString() + "] " + message.getString());
    }

    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack((ServerLevel) level, this, permissionLevel);
    }
}
