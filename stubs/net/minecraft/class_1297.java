// Stand-in for Minecraft's Entity (class_1297). The host sets the public state directly.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    private final UUID uuid;
    private final class_1937 world;
    public class_243 pos = new class_243(0, 0, 0);
    public class_243 look = new class_243(0, 0, 1); // a unit vector
    public class_243 velocity = new class_243(0, 0, 0);
    public boolean field_6037; // velocity modified
    public float field_6017; // fall distance
    public boolean sneaking;
    public boolean removed;

    public class_1297(class_1937 world, UUID uuid) {
        this.world = world;
        this.uuid = uuid;
    }

    public UUID method_5667() { return uuid; }

    public class_1937 method_37908() { return world; }

    public class_243 method_19538() { return pos; }

    public double method_23317() { return pos.field_1352; }

    public double method_23318() { return pos.field_1351; }

    public double method_23321() { return pos.field_1350; }

    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(pos.field_1352), (int) Math.floor(pos.field_1351), (int) Math.floor(pos.field_1350));
    }

    /**
     * tickDelta is ignored and the stored look is returned as set, where Minecraft computes it
     * from the entity's pitch and yaw.
     */
    public class_243 method_5828(float tickDelta) { return look; }

    public void method_18800(double x, double y, double z) { velocity = new class_243(x, y, z); }

    public void method_5859(double x, double y, double z) { pos = new class_243(x, y, z); }

    public float method_5739(class_1297 other) {
        return (float) pos.method_1031(-other.pos.field_1352, -other.pos.field_1351, -other.pos.field_1350).length();
    }

    public boolean method_5715() { return sneaking; }

    public boolean method_31481() { return removed; }
}
