// Stand-in for Minecraft's MinecraftClient (class_310), with the integrated server it plays on.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();
    public class_742 field_1724; // player
    public class_1937 field_1687; // world
    public MinecraftServer server;

    public static class_310 method_1551() { return INSTANCE; }

    public class_1041 method_22683() { return new class_1041(427, 240); }

    /**
     * Runs at once; the game queues a task called from another thread.
     */
    public void execute(Runnable task) { task.run(); }
}
