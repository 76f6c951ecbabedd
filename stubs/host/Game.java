// Stand-in for the game: one integrated server and one client in this process, as in
// single-player opened to LAN, driven by typed commands.
package host;

import java.io.File;
import java.util.*;
import javax.imageio.ImageIO;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;
import org.lwjgl.glfw.GLFW;

public final class Game {
    public static final MinecraftServer server = new MinecraftServer();
    public static final class_310 client = class_310.method_1551();
    public static final Map<String, class_3222> players = new HashMap<>();
    public static final Map<UUID, class_591> models = new HashMap<>();
    public static class_332 frame = new class_332(client.method_22683());

    static {
        client.server = server;
        client.field_1687 = new class_1937(true);
    }

    public static void run(String line) throws Exception {
        String[] w = line.trim().split("\\s+");
        try {
            switch (w[0]) {
                case "join" -> {
                    // The first player to join is this client's own; each also stands in the client world.
                    class_3222 p = new class_3222(server, server.world, w[1]);
                    class_742 copy = new class_742(client.field_1687, w[1]);
                    // Positions are shared only at join: later moves on the server never reach the
                    // client's copy, unlike the game, which keeps client entities in step with the
                    // server.
                    p.pos = copy.pos = vector(w);
                    players.put(w[1], p);
                    server.world.method_18456().add(p);
                    server.method_3760().method_14571().add(p);
                    client.field_1687.method_18456().add(copy);
                    if (client.field_1724 == null) client.field_1724 = copy;
                }
                case "look" -> player(w[1]).look = vector(w).method_1021(1 / vector(w).length());
                case "use" -> {
                    class_3222 p = player(w[1]);
                    // The main hand first, then the off hand where the main hand passed.
                    for (class_1268 hand : class_1268.values()) {
                        if (UseEntityCallback.EVENT.invoker().interact(p, p.method_37908(), hand, player(w[2]), null) != class_1269.field_5811) break;
                    }
                }
                case "sneak" -> player(w[1]).sneaking = w[2].equals("on");
                case "leave" -> {
                    class_3222 p = players.remove(player(w[1]).name);
                    server.world.method_18456().remove(p);
                    server.method_3760().method_14571().remove(p);
                    client.field_1687.method_18456().removeIf(c -> c.method_5667().equals(p.method_5667()));
                    p.removed = true;
                }
                case "key" -> {
                    for (class_304 binding : KeyBindingHelper.bindings) {
                        if (binding.code == GLFW.GLFW_KEY_R) binding.pressed = w[1].equals("on");
                    }
                }
                case "tick" -> tick(Integer.parseInt(w[1]));
                case "show" -> {
                    for (class_3222 p : server.method_3760().method_14571()) {
                        class_591 model = models.getOrDefault(p.method_5667(), new class_591());
                        System.out.printf("%s position %s velocity %s fall %.2f arms pitch %.2f yaw %.2f%n", p.name, p.pos, p.velocity,
                                p.field_6017, model.field_3401.field_3654, model.field_3401.field_3675);
                    }
                }
                case "shot" -> ImageIO.write(frame.image, "png", new File(w[1]));
                default -> throw new IllegalArgumentException("Unknown command: " + w[0]);
            }
        } catch (IllegalArgumentException e) {
            System.out.println(e.getMessage());
        }
    }

    private static class_243 vector(String[] w) {
        return new class_243(Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
    }

    private static class_3222 player(String name) {
        class_3222 p = players.get(name);
        if (p == null) throw new IllegalArgumentException("Unknown player: " + name);
        return p;
    }

    // Each tick at 20 a second: the server tick, the client tick, then the three frames that a
    // 60-frames-a-second game draws in it, each with the HUD and every player's model.
    private static void tick(int n) throws InterruptedException {
        // Time moves only inside this command, on the caller's thread, and nothing ticks between
        // commands, unlike the game, whose server and client tick continuously.
        for (int i = 0; i < n; i++) {
            Thread.sleep(50);
            ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
            for (int f = 0; f < 3; f++) {
                frame = new class_332(client.method_22683());
                HudRenderCallback.EVENT.invoker().onHudRender(frame, f / 3f);
                for (class_1657 p : client.field_1687.method_18456()) {
                    models.computeIfAbsent(p.method_5667(), id -> new class_591()).method_17087(p, 0, 0, 0, 0, 0);
                }
            }
        }
    }
}
