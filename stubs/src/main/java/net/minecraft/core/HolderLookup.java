// Stand-in for Minecraft's HolderLookup; its Provider is handed to saving and loading.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
