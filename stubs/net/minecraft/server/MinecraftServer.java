// Stand-in for Minecraft's MinecraftServer: one world, its player list; tasks run at once.
package net.minecraft.server;

import java.util.List;

import net.minecraft.class_3218;
import net.minecraft.class_3324;

public class MinecraftServer {
    public final class_3218 world = new class_3218();
    private final class_3324 playerManager = new class_3324();

    public Iterable<class_3218> method_3738() { return List.of(world); }

    public class_3324 method_3760() { return playerManager; }

    public void execute(Runnable task) { task.run(); }
}
