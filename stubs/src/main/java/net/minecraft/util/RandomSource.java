// Stand-in for Minecraft's RandomSource.
package net.minecraft.util;

import java.util.Random;

@FunctionalInterface
public interface RandomSource {
    /**
     * This is the only method; vanilla's RandomSource has many more.
     */
    int nextInt(int bound);

    static RandomSource create() {
        return new Random()::nextInt;
    }
}
