package com.allenix;

import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** A test on a fresh stand-in server, with the operator Steve online at 0 64 0. */
public abstract class ServerTest {
    @TempDir
    protected Path world;
    protected TestServer test;
    protected ServerPlayer steve;

    @BeforeEach
    void startServer() throws Exception {
        test = new TestServer(world);
        steve = test.join("Steve", 0, 64, 0, true);
    }
}
