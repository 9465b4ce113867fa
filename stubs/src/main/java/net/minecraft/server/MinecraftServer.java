// Stand-in for Minecraft's dedicated server: reads the mods' server configs, loads and saves the world, ticks it and runs commands.
package net.minecraft.server;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.dries007.tfc.util.calendar.Calendars;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final Path worldFile;
    private final ServerLevel overworld = new ServerLevel(this, Level.OVERWORLD);
    private final PlayerList playerList = new PlayerList();
    private final Commands commands;

    /** Starts on the world folder: the server configs under serverconfig/, the saved world in level.json. */
    public MinecraftServer(Path worldDir) throws IOException {
        for (ModContainer mod : ModLoader.getLoadedMods()) {
            for (ModConfig config : mod.getConfigs()) {
                config.spec().load(worldDir.resolve("serverconfig").resolve(config.getFileName()));
            }
        }
        worldFile = worldDir.resolve("level.json");
        Calendars.SERVER.setCalendarTicks(0);
        if (Files.exists(worldFile)) overworld.load(JsonParser.parseString(Files.readString(worldFile)).getAsJsonObject());
        commands = new Commands();
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        // Only the overworld exists here, so any other dimension gives null; vanilla returns the
        // loaded Nether or End.
        return dimension.equals(Level.OVERWORLD) ? overworld : null;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    /** The console: permission level 4, no player. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(overworld, null, 4);
    }

    public ServerPlayer join(String name, BlockPos pos) {
        ServerPlayer player = new ServerPlayer(overworld, name);
        player.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 0, 0);
        playerList.placeNewPlayer(player);
        return player;
    }

    public void tickServer() {
        overworld.tick();
        // Only the Post tick event is posted here; vanilla also posts ServerTickEvent.Pre before
        // ticking its levels.
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    /** Saves the world and unloads it. */
    public void stop() throws IOException {
        Files.createDirectories(worldFile.getParent());
        Files.writeString(worldFile, overworld.save().toString());
        overworld.close();
        // No ServerStoppingEvent is posted first here, unlike vanilla.
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent());
    }
}
