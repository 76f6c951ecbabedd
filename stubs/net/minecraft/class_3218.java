// Stand-in for Minecraft's ServerWorld (class_3218): particles sent to its players print a line.
package net.minecraft;

public class class_3218 extends class_1937 {
    public class_3218() {
        super(false);
    }

    public int method_14199(class_2394 particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        System.out.println("Particle " + particle.name() + " at " + new class_243(x, y, z));
        // Counts every player, ignoring distance, unlike Minecraft.
        return method_18456().size();
    }
}
