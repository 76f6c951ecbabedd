package net.peldania;

import java.util.UUID;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_310;
import net.minecraft.class_332;

public class PowerBarOverlay implements HudRenderCallback {

    /**
     * Sizes are in GUI-scaled pixels.
     */
    private static final int BW = 52;  // total bar width
    private static final int BH = 8;   // bar height

    // Slider CW wide, centred on the current power position
    private static final int CW = 4;   // slider width
    private static final int CH = 14;  // slider height (taller than bar: 3px above, 3px below)

    @Override
    public void onHudRender(class_332 ctx, float tickDelta) {
        class_310 mc = class_310.method_1551();
        if (mc == null || mc.field_1724 == null) return;
        UUID pid = mc.field_1724.method_5667();
        if (!ThrowPower.isCharging.getOrDefault(pid, false)) return;

        // tickDelta/20 scales bar movement by frame time; movement is tied to frame rate.
        ThrowPower.updateBar(pid, tickDelta / 20f);
        float power = ThrowPower.barPosition.getOrDefault(pid, 0.5f);

        int sw = mc.method_22683().method_4486();
        int sh = mc.method_22683().method_4502();
        int x = sw / 2 - BW / 2;
        // The bar sits 40 px above the bottom of the screen, centred horizontally.
        int y = sh - 40;

        // Dark background border
        ctx.method_25294(x - 1, y - 1, x + BW + 1, y + BH + 1, 0xCC000000);

        // Bar background
        ctx.method_25294(x, y, x + BW, y + BH, 0xFF333333);

        // Fill bar as power increases
        int green = (int)((1.0f - power) * 255);
        int red   = (int)(power * 255);
        int col = 0xFF000000 | (red << 16) | (green << 8);
        ctx.method_25294(x, y, x + (int)(BW * power), y + BH, col);

        // Centered slider: CH tall, centered on the bar
        // Sticks out CH/2 - BH/2 = 3px above and 3px below
        int cx = x + (int)(BW * power) - CW / 2;
        // With CH 14 and BH 8 this is y - 3.
        int cy = y + BH / 2 - CH / 2;
        ctx.method_25294(cx, cy, cx + CW, cy + CH, 0xFFFFFFFF);
        ctx.method_25294(cx + 1, cy + 1, cx + CW - 1, cy + CH - 1, 0xFFAAAAAA);
    }
}
