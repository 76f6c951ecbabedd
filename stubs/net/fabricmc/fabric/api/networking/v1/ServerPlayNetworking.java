// Stand-in for Fabric API's ServerPlayNetworking: one receiver per channel, handed a copy of the
// bytes; only this process's client player has its client here.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
    private static final Map<class_2960, PlayChannelHandler> receivers = new HashMap<>();

    public static boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
        return receivers.putIfAbsent(channel, handler) == null;
    }

    public static void send(class_3222 player, class_2960 channel, class_2540 buf) {
        // Packets to any player but this client's own are dropped, where Fabric sends them over
        // that player's connection.
        if (player.method_5667().equals(class_310.method_1551().field_1724.method_5667())) ClientPlayNetworking.receive(channel, buf);
    }

    public static void receive(MinecraftServer server, class_3222 player, class_2960 channel, class_2540 buf) {
        PlayChannelHandler handler = receivers.get(channel);
        if (handler != null) handler.receive(server, player, null, buf.copy(), null);
    }

    public interface PlayChannelHandler {
        void receive(MinecraftServer server, class_3222 player, Object handler, class_2540 buf, Object responseSender);
    }
}
