// Stand-in for Minecraft's Vec3d (class_243).
package net.minecraft;

public class class_243 {
    public final double field_1352; // x
    public final double field_1351; // y
    public final double field_1350; // z

    public class_243(double x, double y, double z) {
        field_1352 = x;
        field_1351 = y;
        field_1350 = z;
    }

    public class_243 method_1021(double f) { return new class_243(field_1352 * f, field_1351 * f, field_1350 * f); }

    public class_243 method_1031(double x, double y, double z) { return new class_243(field_1352 + x, field_1351 + y, field_1350 + z); }

    public class_243 method_1019(class_243 v) { return method_1031(v.field_1352, v.field_1351, v.field_1350); }

    public double length() { return Math.sqrt(field_1352 * field_1352 + field_1351 * field_1351 + field_1350 * field_1350); }

    /**
     * Two decimals, space-separated, where Minecraft's Vec3d prints full values in parentheses.
     */
    @Override
    public String toString() { return String.format("%.2f %.2f %.2f", field_1352, field_1351, field_1350); }
}
