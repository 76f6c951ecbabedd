/*
 * Keeps the client's view of who is carrying whom and drives the throw charge from the throw key.
 * CARRY_UPDATE packets from the server carry a UUID and then a boolean. They are applied on the
 * client thread to carryingPlayers, and to localCarrying when the UUID is the local player's. At
 * the end of each client tick, holding the key while localCarrying starts a ThrowPower charge.
 * Releasing it sends the current bar position to the server in a THROW_REQUEST. The same tick
 * eases every listed player's armRaise value toward 1 or 0, and PowerBarOverlay is registered to
 * draw the bar.
 */
package net.peldania;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_1657;
import net.minecraft.class_2540;
import net.minecraft.class_304;
import net.minecraft.class_3675;
import org.lwjgl.glfw.GLFW;

public class PeldaNiaClient implements ClientModInitializer {
    /**
     * Backed by a ConcurrentHashMap. In this code it is changed only inside client.execute and
     * read by the tick handler.
     */
    public static final Set<UUID> carryingPlayers = Collections.newSetFromMap(new ConcurrentHashMap<>());
    // Arm raise progress per player: 0.0 = hanging, 1.0 = raised
    public static final Map<UUID, Float> armRaise = new HashMap<>();
    // Local carry state for local player
    public static boolean localCarrying = false;

    @Override
    public void onInitializeClient() {
        // Register throw key (default R)
        PeldaNiaMod.throwKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.peldania.throw",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_R,
                "category.peldania"
        ));

        // Receive carry state updates from server
        ClientPlayNetworking.registerGlobalReceiver(PeldaNiaMod.CARRY_UPDATE, (client, handler, buf, responseSender) -> {
            // The read order must match syncCarryState's write order: UUID first, then boolean.
            UUID carrierId = buf.method_10790();
            boolean carrying = buf.readBoolean();
            // The values are read from buf in the receiver, but the state changes are deferred to
            // the client thread through execute.
            client.execute(() -> {
                if (carrying) {
                    carryingPlayers.add(carrierId);
                } else {
                    carryingPlayers.remove(carrierId);
                }
                // Update local carry state
                if (client.field_1724 != null && carrierId.equals(client.field_1724.method_5667())) {
                    localCarrying = carrying;
                }
            });
        });

        // Register HUD power bar
        HudRenderCallback.EVENT.register(new PowerBarOverlay());

        // Client tick - charge bar logic + arm animation
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // With no local player the whole tick is skipped, including the arm animation.
            if (client.field_1724 == null) return;
            UUID pid = client.field_1724.method_5667();

            // Power bar charging
            if (localCarrying) {
                if (PeldaNiaMod.throwKey.method_1434()) {
                    // Only the first held tick starts a charge; later held ticks leave the running
                    // bar alone.
                    if (!ThrowPower.isCharging.getOrDefault(pid, false)) {
                        ThrowPower.startCharging(pid);
                    }
                } else {
                    if (ThrowPower.isCharging.getOrDefault(pid, false)) {
                        // The position must be read before stopCharging, because that call resets
                        // barPosition to 0.5. In the other order every throw would send 0.5.
                        float power = ThrowPower.barPosition.getOrDefault(pid, 0.5f);
                        ThrowPower.stopCharging(pid);
                        class_2540 buf = PacketByteBufs.create();
                        buf.writeFloat(power);
                        // The server clamps this value to 0..1 and acts only if the sender is
                        // still carrying someone.
                        ClientPlayNetworking.send(PeldaNiaMod.THROW_REQUEST, buf);
                    }
                }
            } else {
                // A carry that ended while charging drops the charge without a throw.
                ThrowPower.stopCharging(pid);
            }

            // Arm raise animation - smoothly interpolate for all players
            if (client.field_1687 != null) {
                // Each tick moves the value 30% of the remaining gap. From 0 toward 1 it reads
                // 0.3, 0.51, 0.657, …, and after 13 ticks it is within 1% (0.7^13 ≈ 0.0097).
                for (class_1657 p : client.field_1687.method_18456()) {
                    UUID id = p.method_5667();
                    boolean raising = carryingPlayers.contains(id);
                    float target = raising ? 1.0f : 0.0f;
                    float cur = armRaise.getOrDefault(id, 0.0f);
                    // Lerp toward target - speed of 0.3 per tick gives smooth raise
                    cur = cur + (target - cur) * 0.3f;
                    // A plain HashMap, written here on the client tick and read through
                    // getArmRaise.
                    armRaise.put(id, cur);
                }
            }
        });
    }

    /**
     * Returns 0, the hanging pose, for any player the tick loop has not yet recorded.
     */
    public static float getArmRaise(UUID pid) {
        return armRaise.getOrDefault(pid, 0.0f);
    }
}
