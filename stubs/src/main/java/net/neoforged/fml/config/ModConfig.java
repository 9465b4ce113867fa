// Stand-in for FML's ModConfig: one config of a mod, with its type and file name.
package net.neoforged.fml.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public record ModConfig(Type type, ModConfigSpec spec, String modId) {
    public enum Type {
        SERVER
    }

    /** As NeoForge names it, for example allenix-server.toml. */
    public String getFileName() {
        return modId + "-" + type.name().toLowerCase() + ".toml";
    }
}
