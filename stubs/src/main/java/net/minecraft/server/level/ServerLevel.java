// Stand-in for Minecraft's ServerLevel: the server's level, its players, entity lookup, saved data, ticking and saving.
package net.minecraft.server.level;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.dries007.tfc.util.calendar.Calendars;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final HolderLookup.Provider registries = new HolderLookup.Provider() {
    };
    private final DimensionDataStorage dataStorage = new DimensionDataStorage(registries);

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public List<ServerPlayer> players() {
        return server.getPlayerList().getPlayers().stream().filter(p -> p.level() == this).toList();
    }

    public Entity getEntity(UUID uuid) {
        return getAllEntities().stream().filter(e -> e.getUUID().equals(uuid)).findFirst().orElse(null);
    }

    public List<Entity> getAllEntities() {
        entities.removeIf(e -> !e.isAlive());
        return List.copyOf(entities);
    }

    public List<BlockEntity> getBlockEntities() {
        return List.copyOf(blockEntities.values());
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public HolderLookup.Provider registryAccess() {
        return registries;
    }

    /** One tick: game time, day time and the TFC calendar go up by one. */
    public void tick() {
        gameTime++;
        // Day time always advances here; vanilla advances it only while the doDaylightCycle game
        // rule is on.
        skipTime(1);
    }

    /** Day time and the calendar jump at once, as a time skip does. */
    public void skipTime(long ticks) {
        dayTime += ticks;
        Calendars.SERVER.setCalendarTicks(Calendars.SERVER.getCalendarTicks() + ticks);
    }

    /** Removes the block entities as the level unloads. */
    public void close() {
        blockEntities.values().forEach(BlockEntity::setRemoved);
    }

    /**
     * The level is saved as one JSON object here, not as vanilla's NBT region files.
     */
    public JsonObject save() {
        JsonObject json = new JsonObject();
        json.addProperty("calendarTicks", Calendars.SERVER.getCalendarTicks());
        json.addProperty("gameTime", gameTime);
        json.addProperty("dayTime", dayTime);
        JsonArray saved = new JsonArray();
        blocks.forEach((pos, state) -> {
            JsonObject block = new JsonObject();
            block.addProperty("pos", pos.toString());
            block.addProperty("block", BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
            JsonObject properties = new JsonObject();
            state.getValues().forEach((p, v) -> properties.addProperty(p.getName(), v.toString()));
            block.add("properties", properties);
            BlockEntity blockEntity = blockEntities.get(pos);
            if (blockEntity != null) block.add("blockEntity", blockEntity.saveWithoutMetadata(registries).toJson());
            saved.add(block);
        });
        json.add("blocks", saved);
        JsonObject data = new JsonObject();
        dataStorage.save().forEach((name, tag) -> data.add(name, tag.toJson()));
        json.add("data", data);
        return json;
    }

    public void load(JsonObject json) {
        Calendars.SERVER.setCalendarTicks(json.get("calendarTicks").getAsLong());
        gameTime = json.get("gameTime").getAsLong();
        dayTime = json.get("dayTime").getAsLong();
        for (JsonElement element : json.getAsJsonArray("blocks")) {
            JsonObject block = element.getAsJsonObject();
            String[] xyz = block.get("pos").getAsString().split(" ");
            BlockPos pos = new BlockPos(Integer.parseInt(xyz[0]), Integer.parseInt(xyz[1]), Integer.parseInt(xyz[2]));
            BlockState state = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(block.get("block").getAsString())).defaultBlockState();
            JsonObject properties = block.getAsJsonObject("properties");
            for (Property<?> property : state.getBlock().getStateDefinition().getProperties()) {
                if (properties.has(property.getName())) state = withValue(state, property, properties.get(property.getName()).getAsString());
            }
            BlockEntity blockEntity = placeBlock(pos, state);
            if (blockEntity != null) {
                if (block.has("blockEntity")) blockEntity.loadWithComponents(CompoundTag.fromJson(block.getAsJsonObject("blockEntity")), registries);
                blockEntity.onLoad();
            }
        }
        Map<String, CompoundTag> data = new HashMap<>();
        json.getAsJsonObject("data").entrySet().forEach(e -> data.put(e.getKey(), CompoundTag.fromJson(e.getValue().getAsJsonObject())));
        dataStorage.load(data);
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> property, String text) {
        return state.setValue(property, property.getValue(text));
    }
}
