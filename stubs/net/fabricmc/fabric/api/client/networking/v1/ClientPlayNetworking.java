// Stand-in for Fabric API's ClientPlayNetworking: one receiver per channel, handed a copy of the
// bytes; a send reaches the integrated server from this client's player.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.*;

public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayChannelHandler> receivers = new HashMap<>();

    public static boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
        return receivers.putIfAbsent(channel, handler) == null;
    }

    /**
     * Runs the server handler at once; in the game the packet travels first.
     */
    public static void send(class_2960 channel, class_2540 buf) {
        class_310 client = class_310.method_1551();
        ServerPlayNetworking.receive(client.server, (class_3222) client.server.world.method_18470(client.field_1724.method_5667()), channel, buf);
    }

    public static void receive(class_2960 channel, class_2540 buf) {
        PlayChannelHandler handler = receivers.get(channel);
        if (handler != null) handler.receive(class_310.method_1551(), null, buf.copy(), null);
    }

    public interface PlayChannelHandler {
        void receive(class_310 client, Object handler, class_2540 buf, Object responseSender);
    }
}
