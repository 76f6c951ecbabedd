/*
 * Holds per-player throw-charge state in three maps: a charging flag, a bar position in 0..1, and
 * a direction. startCharging sets the flag and, if no position exists, seeds it at 0.5 rising.
 * stopCharging clears the flag and resets the position to 0.5 rising. updateBar moves the bar only
 * while charging and reverses it at each end.
 */
package net.peldania;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ThrowPower {
    public static final Map<UUID, Boolean> isCharging = new ConcurrentHashMap<>();
    public static final Map<UUID, Float> barPosition = new ConcurrentHashMap<>();
    public static final Map<UUID, Boolean> barIncreasing = new ConcurrentHashMap<>();
    public static final float BAR_SPEED = 0.08f;

    public static void startCharging(UUID pid) {
        isCharging.put(pid, true);
        if (!barPosition.containsKey(pid)) {
            barPosition.put(pid, 0.5f);
            barIncreasing.put(pid, true);
        }
    }

    public static void stopCharging(UUID pid) {
        isCharging.put(pid, false);
        barPosition.put(pid, 0.5f);
        barIncreasing.put(pid, true);
    }

    public static void updateBar(UUID pid, float delta) {
        if (isCharging.getOrDefault(pid, false)) {
            float cur = barPosition.getOrDefault(pid, 0.5f);
            boolean inc = barIncreasing.getOrDefault(pid, true);
            // PowerBarOverlay passes tickDelta/20. At tickDelta 1 that is 0.004 per call, so
            // rising from 0.5 to 1.0 takes 125 calls.
            float change = BAR_SPEED * delta;
            if (inc) {
                cur += change;
                // Clamps to the end and flips direction, so the bar sweeps back and forth while
                // the key is held.
                if (cur >= 1.0f) { cur = 1.0f; barIncreasing.put(pid, false); }
            } else {
                cur -= change;
                if (cur <= 0.0f) { cur = 0.0f; barIncreasing.put(pid, true); }
            }
            barPosition.put(pid, cur);
        }
    }
}
