// Stand-in for Minecraft's ModelPart (class_630): pitch and yaw.
package net.minecraft;

public class class_630 {
    public float field_3654; // pitch
    public float field_3675; // yaw

    public void method_17138(class_630 part) {
        field_3654 = part.field_3654;
        field_3675 = part.field_3675;
    }
}
