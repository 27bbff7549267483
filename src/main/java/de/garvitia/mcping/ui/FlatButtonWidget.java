/*
 * Draws a flat button whose background depends on its state, with an optional border and a centred
 * label. A caller-supplied Runnable runs from the method_25348 override and from Enter, keypad
 * Enter or Space in the key handler, and both paths call method_25354 first.
 */
package de.garvitia.mcping.ui;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_6382;

import org.lwjgl.glfw.GLFW;

public class FlatButtonWidget extends class_339 {
    private final Runnable action;

    public FlatButtonWidget(int x, int y, int width, int height, class_2561 message, Runnable action) {
        super(x, y, width, height, message);
        this.action = action;
    }

    @Override
    public void method_25348(class_11909 click, boolean doubleClick) {
        method_25354(class_310.method_1551().method_1483());
        action.run();
    }

    @Override
    public boolean method_25404(class_11908 keyInput) {
        // Keys are ignored unless both field_22763 and field_22764 are set, and returning false
        // leaves the event to other handlers.
        if (!field_22763 || !field_22764) return false;
        int key = keyInput.comp_4795();
        if (key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER || key == GLFW.GLFW_KEY_SPACE) {
            method_25354(class_310.method_1551().method_1483());
            action.run();
            return true;
        }
        return false;
    }

    @Override
    public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        boolean hovered = method_49606();
        boolean disabled = !field_22763;

        // Disabled takes priority over hovered, and the three fills differ only in their top byte.
        int bg = disabled ? 0x40000000 : hovered ? 0xE0000000 : 0x90000000;
        int textColor = disabled ? 0xFFAAAAAA : 0xFFFFFFFF;

        int x1 = method_46426(), y1 = method_46427();
        int x2 = x1 + method_25368(), y2 = y1 + method_25364();

        context.method_25294(x1, y1, x2, y2, bg);
        if (!disabled && (hovered || method_25370())) {
            Theme.drawBorder(context, x1, y1, x2, y2, 0x8000FFEE);
        }

        // The label's x is the horizontal midpoint and its y is offset by (height - 8) / 2, so a
        // 20-high button at y1 = 40 draws at 46.
        context.method_27534(class_310.method_1551().field_1772, method_25369(),
                x1 + method_25368() / 2, y1 + (method_25364() - 8) / 2, textColor);
    }

    @Override
    protected void method_47399(class_6382 builder) {
        method_37021(builder);
    }
}
