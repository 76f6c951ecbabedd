// Stand-in for Minecraft's DrawContext (class_332): fills rectangles into an image.
package net.minecraft;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class class_332 {
    public final BufferedImage image;
    private final Graphics2D graphics;

    public class_332(class_1041 window) {
        image = new BufferedImage(window.method_4486(), window.method_4502(), BufferedImage.TYPE_INT_ARGB);
        graphics = image.createGraphics();
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        graphics.setColor(new Color(color, true));
        // Reversed corners draw nothing here; Minecraft's fill swaps them.
        graphics.fillRect(x1, y1, x2 - x1, y2 - y1);
    }
}
