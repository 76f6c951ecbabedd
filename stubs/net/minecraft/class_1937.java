// Stand-in for Minecraft's World (class_1937): its players; a sound prints a line.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class class_1937 {
    public final boolean field_9236; // is client
    private final List<class_1657> players = new ArrayList<>();

    public class_1937(boolean isClient) {
        field_9236 = isClient;
    }

    public List<class_1657> method_18456() { return players; }

    public class_1657 method_18470(UUID uuid) {
        for (class_1657 p : players) {
            if (p.method_5667().equals(uuid)) return p;
        }
        return null;
    }

    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        // Only prints; the excepted player, category, volume and pitch go unused.
        System.out.println("Sound " + sound.name() + " at " + pos);
    }
}
