/*
 * Bounds are fixed at construction, whereas Minecraft's ClickableWidget lets them change through
 * setters.
 */
package net.minecraft;

/** Stand-in for Minecraft's ClickableWidget: bounds, message, active and visible, hover and focus. */
public abstract class class_339 {
    public boolean field_22763 = true;
    public boolean field_22764 = true;

    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private class_2561 message;
    private boolean hovered;
    private boolean focused;

    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (field_22764) {
            hovered = method_25405(mouseX, mouseY);
            method_48579(context, mouseX, mouseY, delta);
        }
    }

    protected abstract void method_48579(class_332 context, int mouseX, int mouseY, float delta);

    protected abstract void method_47399(class_6382 builder);

    protected void method_37021(class_6382 builder) {
    }

    public void method_25348(class_11909 click, boolean doubleClick) {
    }

    /**
     * Minecraft also requires a valid mouse button and plays the click sound before onClick; this
     * stub accepts any button and stays silent.
     */
    public boolean method_25402(class_11909 click, boolean doubleClick) {
        if (!field_22763 || !field_22764 || !method_25405(click.comp_4798(), click.comp_4799())) {
            return false;
        }
        method_25348(click, doubleClick);
        return true;
    }

    public boolean method_25404(class_11908 keyInput) {
        return false;
    }

    public boolean method_25400(char chr, int modifiers) {
        return false;
    }

    public boolean method_25405(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public void method_25354(class_1144 soundManager) {
        soundManager.method_4873(class_1109.method_4757(class_3417.field_15015, 1.0f, 1.0f));
    }

    public int method_46426() {
        return x;
    }

    public int method_46427() {
        return y;
    }

    public int method_25368() {
        return width;
    }

    public int method_25364() {
        return height;
    }

    public class_2561 method_25369() {
        return message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public boolean method_49606() {
        return hovered;
    }

    public boolean method_25370() {
        return focused;
    }

    public void method_25365(boolean focused) {
        this.focused = focused;
    }
}
