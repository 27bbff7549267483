/*
 * Keeps no cursor or selection: typing appends to the end, while Minecraft's TextFieldWidget edits
 * at the cursor.
 */
package net.minecraft;

import java.util.function.Consumer;

/** Stand-in for Minecraft's TextFieldWidget: text, max length, placeholder, editable; the listener hears every change. */
public class class_342 extends class_339 {
    private final class_327 textRenderer;
    private String text = "";
    private int maxLength = 32;
    private boolean editable = true;
    private boolean drawsBackground = true;
    private boolean centered;
    private class_2561 placeholder;
    private Consumer<String> changedListener;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 text) {
        super(x, y, width, height, text);
        this.textRenderer = textRenderer;
    }

    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (changedListener != null) {
            changedListener.accept(this.text);
        }
    }

    public String method_1882() {
        return text;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) {
            method_1852(text);
        }
    }

    public void method_1863(Consumer<String> changedListener) {
        this.changedListener = changedListener;
    }

    public void method_47404(class_2561 placeholder) {
        this.placeholder = placeholder;
    }

    public void method_71502(boolean centered) {
        this.centered = centered;
    }

    public void method_1888(boolean editable) {
        this.editable = editable;
    }

    public void method_1858(boolean drawsBackground) {
        this.drawsBackground = drawsBackground;
    }

    public boolean method_1885() {
        return field_22764;
    }

    private boolean isActive() {
        return field_22763 && field_22764 && editable;
    }

    /** Backspace (GLFW 259) deletes the last character. */
    @Override
    public boolean method_25404(class_11908 keyInput) {
        if (keyInput.comp_4795() != 259 || !isActive() || text.isEmpty()) {
            return false;
        }
        method_1852(text.substring(0, text.length() - 1));
        return true;
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        // Any char is appended, whereas Minecraft's widget drops characters that are not valid
        // chat characters.
        if (!isActive() || text.length() >= maxLength) {
            return false;
        }
        method_1852(text + chr);
        return true;
    }

    /** Draws the text (with a cursor while focused), or the placeholder when empty and unfocused. */
    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        boolean showPlaceholder = text.isEmpty() && !method_25370() && placeholder != null;
        String shown = showPlaceholder ? placeholder.toString() : text + (method_25370() ? "_" : "");
        int x = centered ? method_46426() + (method_25368() - textRenderer.method_1727(shown)) / 2
            : method_46426() + (drawsBackground ? 4 : 0);
        int y = method_46427() + (drawsBackground ? (method_25364() - 8) / 2 : 0);
        // Unlike Minecraft, no background box is drawn; drawsBackground only shifts the text.
        context.method_25303(textRenderer, shown, x, y, showPlaceholder ? 0xFF808080 : editable ? 0xFFE0E0E0 : 0xFF707070);
    }

    @Override
    protected void method_47399(class_6382 builder) {
    }
}
