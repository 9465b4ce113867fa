// Stand-in for the dedicated server's start: loads the @Mod class named by the argument, then reads console lines.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.List;
import java.util.StringJoiner;

import net.dries007.tfc.common.entities.livestock.TFCAnimalProperties;
import net.dries007.tfc.common.entities.predator.Predator;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.fml.ModLoader;

public final class Main {
    public static void main(String[] args) throws Exception {
        // Takes the mod class name as its only argument, where Minecraft's server Main parses
        // launch options such as --nogui.
        ModLoader.load(Class.forName(args[0]));
        MinecraftServer server = new MinecraftServer(Path.of("run", "world"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        // stop is matched as a plain word and saves the world; on a real server stop is a command
        // run through the dispatcher.
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            if (line.isBlank()) continue;
            try {
                run(server, line.trim());
            } catch (RuntimeException e) {
                System.out.println("Error: " + e);
            }
        }
        server.stop();
        System.out.println("Saved and stopped");
    }

    private static void run(MinecraftServer server, String line) throws IOException {
        String[] w = line.split("\\s+");
        // Only a line beginning with / reaches the dispatcher; a dedicated server's console runs
        // every line as a command, with or without the slash.
        if (line.startsWith("/")) {
            server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), line);
            return;
        }
        ServerPlayer player = w.length > 1 ? server.getPlayerList().getPlayerByName(w[1]) : null;
        switch (w[0]) {
            case "join" -> System.out.println(server.join(w[1], pos(w, 2)).getName().getString() + " joined the game");
            case "op" -> player.setPermissionLevel(4);
            case "tp" -> player.moveTo(Integer.parseInt(w[2]) + 0.5, Integer.parseInt(w[3]), Integer.parseInt(w[4]) + 0.5, 0, 0);
            case "give" -> {
                Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(w[2]));
                // Replaces the main-hand stack and caps the count at one stack, whereas
                // Minecraft's /give adds to the inventory in as many stacks as needed.
                player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(item, Math.min(Integer.parseInt(w[3]), item.getMaxStackSize())));
            }
            case "use" -> {
                ItemStack stack = player.getMainHandItem();
                System.out.println(stack.getItem().useOn(new UseOnContext(player, stack, pos(w, 2))));
            }
            case "tick" -> {
                for (int i = Integer.parseInt(w[1]); i > 0; i--) server.tickServer();
            }
            case "time" -> server.overworld().skipTime(Long.parseLong(w[2]));
            case "list" -> list(server);
            case "creative" -> creative();
            default -> {
                ServerPlayer speaker = server.getPlayerList().getPlayerByName(w[0]);
                if (speaker == null || !w[1].startsWith("/")) throw new IllegalArgumentException("Unknown console line: " + line);
                server.getCommands().performPrefixedCommand(speaker.createCommandSourceStack(), line.substring(w[0].length()).trim());
            }
        }
    }

    private static BlockPos pos(String[] w, int from) {
        return new BlockPos(Integer.parseInt(w[from]), Integer.parseInt(w[from + 1]), Integer.parseInt(w[from + 2]));
    }

    private static void list(MinecraftServer server) {
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            System.out.println("player " + p.getName().getString() + " at " + p.blockPosition() + " holding " + p.getMainHandItem());
        }
        for (BlockEntity be : server.overworld().getBlockEntities()) {
            System.out.println("block entity at " + be.getBlockPos() + ": " + server.overworld().getBlockState(be.getBlockPos())
                + " " + be.saveWithoutMetadata(server.overworld().registryAccess()));
        }
        for (Entity e : server.overworld().getAllEntities()) {
            StringJoiner s = new StringJoiner(" ");
            s.add("entity " + BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()) + " at " + e.blockPosition());
            if (e instanceof TFCAnimalProperties animal) s.add("gender " + animal.getGender());
            if (e instanceof Zombie zombie && zombie.isBaby()) s.add("baby");
            if (e instanceof Skeleton skeleton) s.add(skeleton.isMelee() ? "melee" : "ranged");
            if (e instanceof LivingEntity living) {
                for (EquipmentSlot slot : EquipmentSlot.values()) {
                    if (!living.getItemBySlot(slot).isEmpty()) s.add(slot + "=" + living.getItemBySlot(slot));
                }
            }
            if (e instanceof Predator predator) {
                predator.getBrain().getMemory(MemoryModuleType.ATTACK_TARGET).ifPresent(t -> s.add("attack target " + name(t)));
                if (predator.getBrain().getActiveActivity() != null) s.add("activity " + predator.getBrain().getActiveActivity());
            }
            if (e instanceof Mob mob && mob.getTarget() != null) s.add("target " + name(mob.getTarget()));
            if (e instanceof Mob mob && mob.getNavigation().getTargetPos() != null) {
                s.add("walking to " + mob.getNavigation().getTargetPos() + " at speed " + mob.getNavigation().getSpeed());
            }
            if (e instanceof ItemEntity item) s.add("item " + item.getItem());
            System.out.println(s);
        }
    }

    private static String name(LivingEntity entity) {
        return entity instanceof ServerPlayer p ? p.getName().getString() : String.valueOf(BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()));
    }

    private static void creative() {
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB.values()) {
            System.out.println("tab " + BuiltInRegistries.CREATIVE_MODE_TAB.getKey(tab) + ": " + tab.getDisplayName().getString()
                + " (icon " + tab.getIconItem().getItem().getDescription().getString() + ")");
            for (ItemStack stack : tab.getDisplayItems()) {
                List<Component> tooltip = new java.util.ArrayList<>();
                stack.getItem().appendHoverText(stack, Item.TooltipContext.EMPTY, tooltip, TooltipFlag.NORMAL);
                StringJoiner s = new StringJoiner(" | ", "  " + stack.getItem().getDescription().getString() + ": ", "");
                tooltip.forEach(c -> s.add(c.getString()));
                System.out.println(s);
            }
        }
    }

    private Main() {
    }
}
