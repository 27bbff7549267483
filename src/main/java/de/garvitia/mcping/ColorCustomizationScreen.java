/*
 * Builds a settings screen for the three ping colors (normal, warning, go). Each color can be set
 * by typing a hex code into its row's text field or by clicking a palette swatch. A row click or
 * the cycling target button sets targetIndex. That index decides which color a swatch changes and
 * which rows render as selected, and index 3 means all three. Typed text flows through parseHex
 * and applyHex into the shared PingConfig, which is saved after each accepted change. Init and
 * render compute the same layout constants separately, so they must stay in step.
 */
package de.garvitia.mcping;

import de.garvitia.mcping.ui.FlatButtonWidget;
import de.garvitia.mcping.ui.FlatTextFieldWidget;
import de.garvitia.mcping.ui.Theme;

import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_437;
import net.minecraft.class_6382;

public class ColorCustomizationScreen extends BaseGlassScreen {

    /**
     * Only the three individual colors have a constant; the All choice exists only as targetIndex
     * 3 and never reaches applyHex.
     */
    private enum ColorTarget {
        NORMAL, WARNING, GO
    }

    private final PingConfig config;
    private final RelayClient relayClient;

    /** Selectable palette, laid out as two rows of eight swatches. */
    static final int[] PALETTE = {
        0xFF3333, 0xE66D00, 0xFFD400, 0xFFFF55,
        0x5BC236, 0x26C6DA, 0x4AA3FF, 0x7C4DFF,
        0xBA68C8, 0xF06292, 0xFF8A65, 0xAED581,
        0x80DEEA, 0xFFB74D, 0xFFFFFF, 0x888888
    };
    /**
     * Indexed by targetIndex: 0 to 2 match the rows and 3 applies to all; the array length of 4
     * drives the toggle's wrap-around.
     */
    private static final String[] TARGET_LABELS = {"Normal", "Warning", "Go", "All"};

    private int targetIndex = 0;
    private FlatTextFieldWidget normalHexField;
    private FlatTextFieldWidget warningHexField;
    private FlatTextFieldWidget goHexField;
    private FlatButtonWidget targetButton;

    public ColorCustomizationScreen(class_437 parent, PingConfig config, RelayClient relayClient) {
        super(class_2561.method_43470("Color Customization"), parent);
        this.config = config;
        this.relayClient = relayClient;
    }

    /**
     * Needs targetButton to exist, so it can only work after init has run; row clicks and the
     * toggle both go through here, which keeps the button label in step with the index.
     */
    private void setTarget(int index) {
        this.targetIndex = index;
        this.targetButton.method_25355(class_2561.method_43470("Apply to: " + TARGET_LABELS[targetIndex]));
    }

    @Override
    protected void method_25426() {
        int cx = this.field_22789 / 2;
        // top sits 114 pixels above the vertical center; render repeats this value, previewSize
        // and rowH so the drawn previews line up exactly with the invisible row buttons.
        int top = this.field_22790 / 2 - 114;
        int previewSize = 20;
        int fieldW = 80;
        int rowH = 24;

        // Each row: clickable area (color preview + label) for target selection,
        // hex text field on the right for typing a hex code.
        int clickableW = (cx + 2) - (cx - 100);

        // clickableW above works out to 102, spanning from the preview at cx - 100 to cx + 2,
        // where the hex field starts, so the two never overlap.
        int rowY = top;
        // Normal
        this.method_37063(new InvisibleButton(cx - 100, rowY, clickableW, previewSize, () -> setTarget(0)));
        normalHexField = new FlatTextFieldWidget(this.field_22793, cx + 2, rowY, fieldW, previewSize,
            class_2561.method_43470("Normal Hex"));
        normalHexField.method_71502(true);
        // Seven characters fit "#RRGGBB" exactly; the initial text is set before the change
        // listener is attached, so prefilling does not write back to the config.
        normalHexField.method_1880(7);
        normalHexField.method_1852(formatHex(config.normalColorRgb));
        normalHexField.method_47404(class_2561.method_43470("#RRGGBB"));
        // Every edit is parsed, and incomplete input such as "#12" is ignored, so the config keeps
        // its old color until six hex digits are present.
        normalHexField.method_1863(text -> applyHex(text, ColorTarget.NORMAL));
        this.method_37063(normalHexField);
        rowY += rowH;
        // Warning
        this.method_37063(new InvisibleButton(cx - 100, rowY, clickableW, previewSize, () -> setTarget(1)));
        warningHexField = new FlatTextFieldWidget(this.field_22793, cx + 2, rowY, fieldW, previewSize,
            class_2561.method_43470("Warning Hex"));
        warningHexField.method_71502(true);
        warningHexField.method_1880(7);
        warningHexField.method_1852(formatHex(config.warningColorRgb));
        warningHexField.method_47404(class_2561.method_43470("#RRGGBB"));
        warningHexField.method_1863(text -> applyHex(text, ColorTarget.WARNING));
        this.method_37063(warningHexField);
        rowY += rowH;
        // Go
        this.method_37063(new InvisibleButton(cx - 100, rowY, clickableW, previewSize, () -> setTarget(2)));
        goHexField = new FlatTextFieldWidget(this.field_22793, cx + 2, rowY, fieldW, previewSize,
            class_2561.method_43470("Go Hex"));
        goHexField.method_71502(true);
        goHexField.method_1880(7);
        goHexField.method_1852(formatHex(config.goColorRgb));
        goHexField.method_47404(class_2561.method_43470("#RRGGBB"));
        goHexField.method_1863(text -> applyHex(text, ColorTarget.GO));
        this.method_37063(goHexField);

        // Target toggle button
        rowY += rowH + 6;
        // Clicking cycles 0, 1, 2, 3 and wraps, e.g. from 3 (All), (3 + 1) % 4 gives 0 (Normal).
        targetButton = this.method_37063(new FlatButtonWidget(cx - 100, rowY, 200, 20,
            class_2561.method_43470("Apply to: " + TARGET_LABELS[targetIndex]),
            () -> setTarget((targetIndex + 1) % TARGET_LABELS.length)));

        // Palette: two rows of 8 swatches
        rowY += 26;
        int swatchSize = 18;
        int gap = 4;
        // 8 swatches of 18 plus 7 gaps of 4 give 172 pixels, so the grid starts 86 pixels left of
        // center.
        int paletteTotalW = 8 * swatchSize + 7 * gap;
        int paletteStartX = cx - paletteTotalW / 2;
        for (int i = 0; i < PALETTE.length; i++) {
            // Index 9 lands at column 1, row 1, which is 22 pixels right of the grid start and 22
            // below rowY.
            int col = i % 8;
            int row = i / 8;
            int sx = paletteStartX + col * (swatchSize + gap);
            int sy = rowY + row * (swatchSize + gap);
            // Copied into a local so each swatch's callback captures its own color.
            int color = PALETTE[i];
            this.method_37063(new ColorSwatch(sx, sy, swatchSize, color, () -> applyPaletteColor(color)));
        }

        // Skips both palette rows (2 × 22) plus 6 pixels of spacing, 50 in all.
        rowY += 2 * (swatchSize + gap) + 6;
        this.method_37063(new FlatButtonWidget(cx - 100, rowY, 200, 20, class_2561.method_43470("Player Colors..."),
            () -> this.field_22787.method_1507(new PlayerColorsScreen(this, config, relayClient))));

        rowY += 26;
        this.method_37063(new FlatButtonWidget(cx - 100, rowY, 200, 20, class_2561.method_43470("Back"), this::method_25419));
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        int cx = this.field_22789 / 2;
        int top = this.field_22790 / 2 - 114;
        int previewSize = 20;
        int rowH = 24;
        context.method_27534(this.field_22793, this.field_22785, cx, top - 14, 0xFFFFFFFF);
        // A row is highlighted when targetIndex names it or equals 3, so All highlights every row.
        drawColorRow(context, cx, top, "Normal Ping", config.normalColorRgb, previewSize, targetIndex == 0 || targetIndex == 3);
        drawColorRow(context, cx, top + rowH, "Warning Ping", config.warningColorRgb, previewSize, targetIndex == 1 || targetIndex == 3);
        drawColorRow(context, cx, top + rowH * 2, "Go Ping", config.goColorRgb, previewSize, targetIndex == 2 || targetIndex == 3);
    }

    private void drawColorRow(class_332 context, int cx, int rowY, String label, int colorRgb, int previewSize, boolean selected) {
        int previewX = cx - 100;
        // Forces full alpha so a stored color with a zero high byte still draws opaque; only the
        // low 24 bits of the config value are used.
        int color = 0xFF000000 | (colorRgb & 0xFFFFFF);
        // Color preview
        context.method_25294(previewX, rowY, previewX + previewSize, rowY + previewSize, color);
        int borderColor = selected ? 0xFFFFFFFF : 0xFFAAAAAA;
        Theme.drawBorder(context, previewX, rowY, previewX + previewSize, rowY + previewSize, borderColor);
        // Label
        int labelX = previewX + previewSize + 4;
        int labelColor = selected ? 0xFFFFFFFF : 0xFFB0B0B0;
        // (20 - 8) / 2 = 6 pixels down, which centers an 8-pixel line of text against the 20-pixel
        // preview.
        context.method_25303(this.field_22793, label, labelX, rowY + (previewSize - 8) / 2, labelColor);
    }

    /**
     * Single targets only rewrite the matching hex field and rely on its change listener
     * (applyHex) to store and save the color. All writes the three colors and saves directly, then
     * updates the fields for display.
     */
    private void applyPaletteColor(int rgb) {
        String hex = formatHex(rgb);
        switch (targetIndex) {
            case 0 -> normalHexField.method_1852(hex);
            case 1 -> warningHexField.method_1852(hex);
            case 2 -> goHexField.method_1852(hex);
            case 3 -> {
                config.setAllPingColors(rgb);
                config.save();
                normalHexField.method_1852(hex);
                warningHexField.method_1852(hex);
                goHexField.method_1852(hex);
            }
            // Any other targetIndex is ignored.
            default -> {}
        }
    }

    /**
     * Invalid or partial text returns early without saving; valid colors pass through
     * PingConfig.normalizeRgb before being stored, and the config is saved on every accepted edit.
     */
    private void applyHex(String text, ColorTarget target) {
        Integer rgb = parseHex(text);
        if (rgb == null) {
            return;
        }
        switch (target) {
            case NORMAL -> config.normalColorRgb = PingConfig.normalizeRgb(rgb);
            case WARNING -> config.warningColorRgb = PingConfig.normalizeRgb(rgb);
            case GO -> config.goColorRgb = PingConfig.normalizeRgb(rgb);
            default -> {}
        }
        config.save();
    }

    static String formatHex(int rgb) {
        // Masks off any high byte and pads to six uppercase digits, e.g. 0x5BC236 gives "#5BC236"
        // and 0xFF gives "#0000FF".
        return String.format("#%06X", rgb & 0xFFFFFF);
    }

    /** Parses "RRGGBB" or "#RRGGBB". Returns null when invalid. */
    static Integer parseHex(String text) {
        if (text == null) {
            return null;
        }
        // Surrounding whitespace is trimmed and at most one leading '#' is removed, so "##123456"
        // fails the length check below.
        String s = text.trim();
        if (s.startsWith("#")) {
            s = s.substring(1);
        }
        if (s.length() != 6) {
            return null;
        }
        try {
            // Non-hex characters make parsing throw, which yields null instead of a color.
            return Integer.parseUnsignedInt(s, 16) & 0xFFFFFF;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Click-only button with no own visuals; used to make label+preview row clickable. */
    static class InvisibleButton extends class_339 {
        private final Runnable action;

        InvisibleButton(int x, int y, int w, int h, Runnable action) {
            super(x, y, w, h, class_2561.method_43473());
            this.action = action;
        }

        @Override
        public void method_25348(class_11909 click, boolean doubleClick) {
            this.method_25354(class_310.method_1551().method_1483());
            this.action.run();
        }

        @Override
        public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
            // invisible — row renderer draws the preview itself
        }

        @Override
        protected void method_47399(class_6382 builder) {
        }
    }

    /** Flat square color swatch. */
    static class ColorSwatch extends class_339 {
        private final int color;
        private final Runnable action;

        ColorSwatch(int x, int y, int size, int color, Runnable action) {
            super(x, y, size, size, class_2561.method_43473());
            this.color = color;
            this.action = action;
        }

        @Override
        public void method_25348(class_11909 click, boolean doubleClick) {
            this.method_25354(class_310.method_1551().method_1483());
            this.action.run();
        }

        @Override
        public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
            int x1 = this.method_46426();
            int y1 = this.method_46427();
            int x2 = x1 + this.method_25368();
            int y2 = y1 + this.method_25364();
            context.method_25294(x1, y1, x2, y2, 0xFF000000 | color);
            // Hovered swatches get a solid white border and the others a faint white one with
            // alpha 0x40.
            if (this.method_49606()) {
                Theme.drawBorder(context, x1, y1, x2, y2, 0xFFFFFFFF);
            } else {
                Theme.drawBorder(context, x1, y1, x2, y2, 0x40FFFFFF);
            }
        }

        @Override
        protected void method_47399(class_6382 builder) {
        }
    }
}
