// Stand-in for Minecraft's PlayerEntityModel (class_591): arms and sleeves at rest.
package net.minecraft;

public class class_591 {
    public final class_630 field_3401 = new class_630(); // right arm
    public final class_630 field_27433 = new class_630(); // left arm
    public final class_630 field_3486 = new class_630(); // right sleeve
    public final class_630 field_3484 = new class_630(); // left sleeve

    public void method_17087(class_1309 entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch) {
        // Ignores all arguments; Minecraft poses arms from them.
        for (class_630 part : new class_630[] {field_3401, field_27433, field_3486, field_3484}) {
            part.field_3654 = part.field_3675 = 0;
        }
    }
}
