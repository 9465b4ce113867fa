package com.allenix;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModLoader;

/**
 * The stand-in server with the mod loaded as the game loads it, on a world folder of the test's,
 * keeping what is printed (the players' messages) for the test to read.
 */
public final class TestServer {
    public final MinecraftServer server;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public TestServer(Path worldDir) throws IOException {
        ModLoader.load(AlleNix.class);
        server = new MinecraftServer(worldDir);
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
    }

    public ServerLevel level() {
        return server.overworld();
    }

    /** A player joining at the position, an operator when asked. */
    public ServerPlayer join(String name, int x, int y, int z, boolean op) {
        ServerPlayer player = server.join(name, new BlockPos(x, y, z));
        if (op) player.setPermissionLevel(4);
        return player;
    }

    /** The player types the command in chat. */
    public int run(ServerPlayer player, String command) {
        return server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tickServer();
    }

    /** What was printed since the last call. */
    public String output() {
        String text = out.toString(StandardCharsets.UTF_8);
        out.reset();
        return text;
    }
}
