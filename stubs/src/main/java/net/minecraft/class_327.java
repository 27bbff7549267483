package net.minecraft;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.image.BufferedImage;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Stand-in for Minecraft's TextRenderer: an AWT font for the GUI; in the world, draw records the text,
 * its colour, the matrix-transformed point and the drawn size in the vertex consumers.
 */
public class class_327 {
    static final Font FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 8);
    private static final FontMetrics METRICS =
        new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics().getFontMetrics(FONT);

    public int method_1727(String text) {
        return METRICS.stringWidth(text);
    }

    public void method_27521(String text, float x, float y, int color, boolean shadow, Matrix4f matrix,
                             class_4597 vertexConsumers, class_6415 layerType, int backgroundColor, int light) {
        ((class_4597.class_4598) vertexConsumers).add(new class_4597.class_4598.Drawn(text, color,
            matrix.transformPosition(new Vector3f(x, y, 0)), matrix.getScale(new Vector3f()).x));
    }

    /** TextRenderer.TextLayerType: NORMAL, SEE_THROUGH. */
    public enum class_6415 {
        field_33993, field_33994
    }
}
