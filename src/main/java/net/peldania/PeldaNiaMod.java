/*
 * Runs the server side of player carrying. A right-click on another player within 3 blocks records
 * carrier→target in carried and broadcasts CARRY_UPDATE true. Every server tick, each carrier's
 * target is placed 1.1 up and 0.8 along the carrier's look direction, with its velocity zeroed. If
 * the target passes the method_5715 check for SHIFT_HOLD ms, it is freed. A THROW_REQUEST from a
 * carrier launches the target using the clamped power. Every path that ends a carry removes the
 * carried entry, clears the target's shiftStart and sends CARRY_UPDATE false.
 */
package net.peldania;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;

public class PeldaNiaMod implements ModInitializer {
    public static final String MOD_ID = "peldania";

    /**
     * The client registers a receiver for this channel and the server sends on it.
     */
    public static final class_2960 CARRY_UPDATE = new class_2960(MOD_ID, "carry_update");
    /**
     * The server registers a receiver for this channel and the client sends on it.
     */
    public static final class_2960 THROW_REQUEST = new class_2960(MOD_ID, "throw_request");

    /**
     * Maps a carrier UUID to its target UUID. A carrier holds at most one target, and a player who
     * is someone's target cannot grab.
     */
    public static final Map<UUID, UUID> carried = new ConcurrentHashMap<>();
    /**
     * Holds the System.currentTimeMillis time of each player's last accepted grab attempt, for the
     * 500 ms debounce.
     */
    public static final Map<UUID, Long> lastInteract = new ConcurrentHashMap<>();
    // Tracks when a carried player started holding Shift
    public static final Map<UUID, Long> shiftStart = new ConcurrentHashMap<>();
    /**
     * Compared against differences of System.currentTimeMillis values, so it is measured in
     * milliseconds.
     */
    public static final long SHIFT_HOLD = 5000; // 5 seconds in ms

    /**
     * Assigned only in PeldaNiaClient.onInitializeClient.
     */
    public static class_304 throwKey;

    @Override
    public void onInitialize() {
        System.out.println("Bound Together loaded!");

        // Server receives throw request with power value from client
        ServerPlayNetworking.registerGlobalReceiver(THROW_REQUEST, (server, player, handler, buf, responseSender) -> {
            // The value comes from the client, so it is clamped: NaN gives 0, 1.7 gives 1, and
            // -0.2 gives 0.
            float requested = buf.readFloat();
            // Power bar values range from 0.0 to 1.0
            float power = Float.isNaN(requested) ? 0.0f : Math.max(0.0f, Math.min(1.0f, requested));
            // Lookups and world changes run on the server thread.
            server.execute(() -> {
                UUID pid = player.method_5667();
                if (carried.containsKey(pid)) {
                    // If the lookup does not yield a class_3222, which includes null, nothing
                    // happens and the carry stays in place.
                    class_1657 target = player.method_37908().method_18470(carried.get(pid));
                    if (target instanceof class_3222) {
                        // The look vector is scaled by power×3.5 for the horizontal components,
                        // while the vertical velocity is set to power itself. For example, at
                        // power 0.5 facing straight along +x, the target gets x velocity 1.75 and
                        // y velocity 0.5.
                        class_243 dir = player.method_5828(1.0f).method_1021(power * 3.5);
                        target.method_18800(dir.field_1352, power, dir.field_1350);
                        target.field_6037 = true;
                        player.method_37908().method_8396(null, player.method_24515(),
                                class_3417.field_14706, player.method_5634(), 1.0f, 1.2f);
                        ((class_3218) player.method_37908()).method_14199(class_2398.field_11236,
                                target.method_23317(), target.method_23318() + 1, target.method_23321(), 1, 0, 0, 0, 0);
                        // The entry is removed before the sync so the next server tick no longer
                        // pulls the target back into place.
                        carried.remove(pid);
                        syncCarryState(player, false);
                        // Clears the thrown player's escape timer so it cannot carry over into a
                        // later grab.
                        shiftStart.remove(target.method_5667());
                        player.method_7353(class_2561.method_43470("Thrown! Power: "
                                + String.format("%.0f", power * 100) + "%"), true);
                    }
                }
            });
        });

        // Grab player on right click
        UseEntityCallback.EVENT.register((player, world, hand, entity, hit) -> {
            // Only main-hand interactions in a world where field_9236 is false go further; all
            // others return field_5811.
            if (world.field_9236 || hand != class_1268.field_5808) return class_1269.field_5811;
            if (!(entity instanceof class_1657 target)) return class_1269.field_5811;

            UUID pid = player.method_5667();
            UUID tid = target.method_5667();
            long now = System.currentTimeMillis();

            // Ignored attempts do not refresh the stamp. An attempt at 1000 ms is stored, one at
            // 1300 ms is dropped, and one at 1600 ms proceeds.
            if (lastInteract.containsKey(pid) && now - lastInteract.get(pid) < 500) {
                return class_1269.field_5811;
            }
            lastInteract.put(pid, now);

            // A carrier who already holds someone cannot grab a second target.
            if (carried.containsKey(pid)) return class_1269.field_5811;

            // The grab needs a distance of at most 3.0 and requires that the grabber is not
            // anyone's target. The callback returns field_5812 even when these checks fail.
            if (player.method_5739(target) <= 3.0 && !carried.containsValue(pid)) {
                carried.put(pid, tid);
                // Clears any escape time left over from an earlier carry of this target.
                shiftStart.remove(tid);
                if (player instanceof class_3222 sp) {
                    syncCarryState(sp, true);
                }
                player.method_7353(class_2561.method_43470("Grabbed!"), true);
                target.method_7353(class_2561.method_43470("You've been grabbed! Hold Shift for 5 seconds to escape."), true);
                world.method_8396(null, player.method_24515(),
                        class_3417.field_15197, player.method_5634(), 0.8f, 1.5f);
            }
            return class_1269.field_5812;
        });

        // Every tick - carry + escape logic
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Each target is looked up only in its carrier's world. A target that is not found
            // there takes the else branch and the carry ends.
            for (class_3218 w : server.method_3738()) {
                for (class_1657 carrier : w.method_18456()) {
                    UUID cid = carrier.method_5667();
                    if (carried.containsKey(cid)) {
                        class_1657 target = w.method_18470(carried.get(cid));
                        if (target != null && !target.method_31481()) {
                            UUID tid = target.method_5667();
                            long now = System.currentTimeMillis();

                            if (target.method_5715()) {
                                // The start time is recorded on the first sneaking tick. If it
                                // started at 10000 ms, the target escapes on the first tick at or
                                // after 15000 ms; letting go resets the timer.
                                if (!shiftStart.containsKey(tid)) {
                                    shiftStart.put(tid, now);
                                }
                                if (now - shiftStart.get(tid) >= SHIFT_HOLD) {
                                    carried.remove(cid);
                                    shiftStart.remove(tid);
                                    if (carrier instanceof class_3222 sp) {
                                        syncCarryState(sp, false);
                                    }
                                    target.method_7353(class_2561.method_43470("You escaped!"), true);
                                    carrier.method_7353(class_2561.method_43470("Player escaped!"), true);
                                    // Skips the repositioning so the freed target is not pulled
                                    // back this tick.
                                    continue;
                                }
                            } else {
                                shiftStart.remove(tid);
                            }

                            class_243 lookDir = carrier.method_5828(1.0f);
                            // Target position = carrier position + (0, 1.1, 0) + look × 0.8.
                            class_243 carryPos = carrier.method_19538().method_1031(0, 1.1, 0).method_1019(lookDir.method_1021(0.8));
                            target.method_5859(carryPos.field_1352, carryPos.field_1351, carryPos.field_1350);
                            // Velocity and field_6017 are reset on every tick, together with the
                            // repositioning.
                            target.method_18800(0, 0, 0);
                            target.field_6017 = 0;
                        } else {
                            // A target that is missing or passes the method_31481 check ends the
                            // carry, and clients are told.
                            carried.remove(cid);
                            if (carrier instanceof class_3222 sp) {
                                syncCarryState(sp, false);
                            }
                            if (target != null) shiftStart.remove(target.method_5667());
                        }
                    }
                }
            }
        });
    }

    /**
     * Writes the UUID and then the boolean, the order the client reader expects. The same buf is
     * sent to every player in the method_14571 list.
     */
    public static void syncCarryState(class_3222 carrier, boolean carrying) {
        class_2540 buf = PacketByteBufs.create();
        buf.method_10797(carrier.method_5667());
        buf.writeBoolean(carrying);
        for (class_3222 player : carrier.method_5682().method_3760().method_14571()) {
            ServerPlayNetworking.send(player, CARRY_UPDATE, buf);
        }
    }
}
