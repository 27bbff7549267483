/*
 * Extends the text field so that it paints its own background and border while method_1885 holds
 * and shifts the superclass drawing down inside its bounds. In centred mode it draws the
 * placeholder itself, centred, instead of passing it to the superclass, using the two fields
 * shared by the overrides and the render method.
 */
package de.garvitia.mcping.ui;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_342;

public class FlatTextFieldWidget extends class_342 {
    private boolean centered;
    private class_2561 placeholderText;

    public FlatTextFieldWidget(class_327 textRenderer, int x, int y, int width, int height, class_2561 text) {
        super(textRenderer, x, y, width, height, text);
        method_1858(false);
    }

    @Override
    public void method_47404(class_2561 placeholder) {
        placeholderText = placeholder;
        // In centred mode the superclass gets class_2561.method_43473() instead, while the real
        // placeholder is kept here for drawing.
        super.method_47404(centered ? class_2561.method_43473() : placeholder);
    }

    @Override
    public void method_71502(boolean centered) {
        super.method_71502(centered);
        this.centered = centered;
        // Handles the other call order, where a placeholder set before centring is replaced in the
        // superclass once centring is turned on.
        if (centered && placeholderText != null) {
            super.method_47404(class_2561.method_43473());
        }
    }

    @Override
    public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        if (method_1885()) {
            int x1 = method_46426(), y1 = method_46427();
            int x2 = method_46426() + method_25368(), y2 = method_46427() + method_25364();
            // Hover uses half-open bounds, so x1 = 10 with width 100 accepts mouseX from 10 to
            // 109.
            boolean hovered = mouseX >= x1 && mouseX < x2 && mouseY >= y1 && mouseY < y2;

            int bg = (method_25370() || hovered) ? 0xE0000000 : 0x90000000;
            context.method_25294(x1, y1, x2, y2, bg);

            if (method_25370() || hovered) {
                Theme.drawBorder(context, x1, y1, x2, y2, 0x8000FFEE);
            }
        }

        int yOffset = (method_25364() - 8) / 2;
        context.method_51448().pushMatrix();
        context.method_51448().translate(0, yOffset);
        super.method_48579(context, mouseX, mouseY, delta);
        // Popping limits the shift to the superclass drawing, so the placeholder below is not
        // moved.
        context.method_51448().popMatrix();

        if (centered && placeholderText != null && method_1882().isEmpty() && !method_25370()) {
            int textY = method_46427() + (method_25364() - 8) / 2;
            context.method_27534(class_310.method_1551().field_1772, placeholderText, method_46426() + method_25368() / 2, textY, 0xFFB0B0B0);
        }
    }
}
