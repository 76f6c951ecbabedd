/*
 * Mixin that runs at the end of the target model's setAngles and, for player entities whose raise
 * amount from PeldaNiaClient exceeds 0.01, overwrites two arm parts' angles in proportion to that
 * amount, then aligns the two overlay parts with them.
 */
package net.peldania.mixin;

import net.peldania.PeldaNiaClient;
import net.minecraft.class_1309;
import net.minecraft.class_591;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_591.class)
public class PlayerEntityModelMixin {

    /**
     * Injecting at TAIL lets the stock angles be computed first, so these values override them
     * instead of being overwritten.
     */
    @Inject(method = "setAngles(Lnet/minecraft/entity/LivingEntity;FFFFF)V", at = @At("TAIL"))
    private void onSetAngles(class_1309 entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch, CallbackInfo ci) {
        if (!(entity instanceof class_742 player)) return;

        float raise = PeldaNiaClient.getArmRaise(player.method_5667());
        // The negated comparison also returns on NaN, which a plain raise <= 0.01f check would let
        // through.
        if (!(raise > 0.01f)) return;

        // Casting through Object is needed because the mixin class is not a subtype of the target
        // at compile time.
        class_591 model = (class_591) (Object) this;

        // Raise both arms forward (pitch) and spread them slightly (yaw)
        model.field_3401.field_3654 = -1.5f * raise;
        // The angle scales linearly with raise, so a raise of 0.5 yields -0.75.
        model.field_27433.field_3654 = -1.5f * raise;
        model.field_3401.field_3675  =  0.2f  * raise;
        model.field_27433.field_3675 = -0.2f  * raise;

        // Keep the sleeve overlays in line with the arms
        if (model.field_3486 != null) model.field_3486.method_17138(model.field_3401);
        if (model.field_3484 != null) model.field_3484.method_17138(model.field_27433);
    }
}
