/*
 * Text is drawn without the shadow that Minecraft's DrawContext adds in its shadowed text methods.
 */
package net.minecraft;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

/** Stand-in for Minecraft's DrawContext: paints into a BufferedImage at GUI scale 2, so the launcher can save a PNG. */
public class class_332 {
    public static final int SCALE = 2;

    private final Graphics2D graphics;
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);

    public class_332(BufferedImage image) {
        graphics = image.createGraphics();
        graphics.scale(SCALE, SCALE);
        graphics.setFont(class_327.FONT);
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    public Matrix3x2fStack method_51448() {
        return matrices;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        method_25296(x1, y1, x2, y2, color, color);
    }

    public void method_25296(int x1, int y1, int x2, int y2, int colorTop, int colorBottom) {
        // Only the top-left corner goes through the matrix, so the stack's scale and rotation do
        // not resize the box as they would in Minecraft.
        Vector2f at = matrices.transformPosition(Math.min(x1, x2), Math.min(y1, y2), new Vector2f());
        int height = Math.abs(y2 - y1);
        graphics.setPaint(new GradientPaint(at.x, at.y, new Color(colorTop, true),
            at.x, at.y + Math.max(1, height), new Color(colorBottom, true)));
        graphics.fill(new Rectangle2D.Float(at.x, at.y, Math.abs(x2 - x1), height));
    }

    public void method_25303(class_327 textRenderer, String text, int x, int y, int color) {
        Vector2f at = matrices.transformPosition(x, y, new Vector2f());
        graphics.setColor(new Color(color, true));
        // The +7 shifts Minecraft's top-aligned y to the AWT baseline for the 8-point font.
        graphics.drawString(text, at.x, at.y + 7);
    }

    public void method_25300(class_327 textRenderer, String text, int centerX, int y, int color) {
        method_25303(textRenderer, text, centerX - textRenderer.method_1727(text) / 2, y, color);
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        method_25300(textRenderer, text.toString(), centerX, y, color);
    }

    /** Draws a GUI sprite; the stand-in has no sprite atlas, so every sprite is a plain grey box. */
    public void method_52707(RenderPipeline pipeline, class_2960 sprite, int x, int y, int width, int height, int color) {
        method_25294(x, y, x + width, y + height, 0xFF8B8B8B);
    }
}
