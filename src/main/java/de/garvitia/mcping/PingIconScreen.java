/*
 * Builds a screen where the player picks one of five ping icon shapes from a three-column grid,
 * each cell showing a small pixel preview tinted from config.normalColorRgb. method_25426 places
 * the icon cells, a placeholder cell and a Back button using centre and top values that
 * method_25394 recomputes for the title, so both must change together. Clicking an icon cell runs
 * selectIcon, which updates the shared selectedIcon field that every IconCell reads when drawing
 * its highlight, and saves the choice to the config at once. Each preview is built from
 * overlapping method_25294 calls painted from the outside in, so later calls cover earlier ones.
 */
package de.garvitia.mcping;

import de.garvitia.mcping.ui.FlatButtonWidget;
import de.garvitia.mcping.ui.Theme;

import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_437;
import net.minecraft.class_6382;

public class PingIconScreen extends BaseGlassScreen {
    private final PingConfig config;
    /**
     * Starts as the config's current icon and is compared by identity with each cell's icon to
     * decide which cell is highlighted.
     */
    private PingIcon selectedIcon;

    public PingIconScreen(class_437 parent, PingConfig config) {
        super(class_2561.method_43470("Ping Icon Selection"), parent);
        this.config = config;
        this.selectedIcon = config.pingIcon();
    }

    @Override
    protected void method_25426() {
        int cx = this.field_22789 / 2;
        // The grid's top edge sits 52 pixels above the vertical centre of the screen.
        int top = this.field_22790 / 2 - 52;

        int iconSize = 52;
        int iconGap = 4;
        int cols = 3;
        // With 52-pixel cells, 4-pixel gaps and 3 columns the grid is 3*52 + 2*4 = 164 wide, so
        // gridStartX = cx - 82 centres it.
        int gridW = cols * iconSize + (cols - 1) * iconGap;
        int gridStartX = cx - gridW / 2;

        PingIcon[] standardIcons = { PingIcon.STANDARD, PingIcon.CIRCLE, PingIcon.DIAMOND, PingIcon.STAR, PingIcon.ARROW };

        for (int i = 0; i < standardIcons.length; i++) {
            // Cells fill row by row with a 56-pixel step (cell plus gap): indices 0 to 2 land in
            // row 0, while 3 and 4 land in row 1 at columns 0 and 1.
            int col = i % cols;
            int row = i / cols;
            int sx = gridStartX + col * (iconSize + iconGap);
            int sy = top + row * (iconSize + iconGap);

            PingIcon icon = standardIcons[i];

            // Each lambda captures this iteration's icon, so every cell selects its own shape.
            this.method_37063(new IconCell(sx, sy, iconSize, icon,
                () -> selectIcon(icon)));
        }

        // The placeholder takes the next slot after the standard icons: index 5 gives column 2,
        // row 1, completing the second row.
        int csIdx = standardIcons.length;
        int csCol = csIdx % cols;
        int csRow = csIdx / cols;
        int csx = gridStartX + csCol * (iconSize + iconGap);
        int csy = top + csRow * (iconSize + iconGap);
        this.method_37063(new ComingSoonCell(csx, csy, iconSize));

        // Two rows of 56 pixels plus a 6-pixel margin put the Back button at top + 118, just below
        // the grid.
        int btnY = top + 2 * (iconSize + iconGap) + 6;
        this.method_37063(new FlatButtonWidget(cx - 100, btnY, 200, 20,
            class_2561.method_43470("Back"), this::method_25419));
    }

    /**
     * The choice is stored and saved on every click, including a click on the icon that is already
     * selected.
     */
    private void selectIcon(PingIcon icon) {
        selectedIcon = icon;
        config.setPingIcon(icon);
        config.save();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        // These must match the values in method_25426; the title is drawn 14 pixels above the
        // grid's top edge, after the super call.
        int cx = this.field_22789 / 2;
        int top = this.field_22790 / 2 - 52;
        context.method_27534(this.field_22793, this.field_22785,
            cx, top - 14, 0xFFFFFFFF);
    }

    /**
     * Non-static, so it reads the outer selectedIcon and calls the outer drawIconPreview;
     * selection state lives on the screen, not in the cells.
     */
    private class IconCell extends class_339 {
        private final PingIcon icon;
        private final Runnable action;

        IconCell(int x, int y, int size, PingIcon icon, Runnable action) {
            super(x, y, size, size, class_2561.method_43470(icon.displayName()));
            this.icon = icon;
            this.action = action;
        }

        @Override
        public void method_25348(class_11909 click, boolean doubleClick) {
            // method_25354 is called with the result of method_1551().method_1483() before the
            // cell's action runs.
            method_25354(class_310.method_1551().method_1483());
            action.run();
        }

        @Override
        public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
            int x1 = this.method_46426();
            int y1 = this.method_46427();
            int x2 = x1 + this.method_25368();
            int y2 = y1 + this.method_25364();
            int cx = x1 + this.method_25368() / 2;
            // The width is used for both centres, which holds because cells are square; the
            // 4-pixel upward shift leaves room for the name drawn at y2 - 10.
            int cy = y1 + this.method_25368() / 2 - 4;
            boolean selected = selectedIcon == icon;
            boolean hovered = this.method_49606();

            // Selection takes priority over hover: alpha 0xE0 when selected, 0xA0 when only
            // hovered, otherwise 0x90.
            int bg = selected ? 0xE0000000 : hovered ? 0xA0000000 : 0x90000000;
            context.method_25294(x1, y1, x2, y2, bg);

            if (selected) {
                Theme.drawBorder(context, x1, y1, x2, y2, 0xFF94E4D3);
            } else if (hovered) {
                Theme.drawBorder(context, x1, y1, x2, y2, 0x8000FFEE);
            }

            PingIconScreen.this.drawIconPreview(context, cx, cy, icon);

            String name = icon.displayName();
            context.method_25300(class_310.method_1551().field_1772, name,
                cx, y2 - 10, selected ? 0xFFFFFFFF : 0xFFB0B0B0);
        }

        @Override
        protected void method_47399(class_6382 builder) {}
    }

    /**
     * Static because it needs no screen state; clicks do nothing, so it only fills the sixth grid
     * slot.
     */
    private static class ComingSoonCell extends class_339 {
        ComingSoonCell(int x, int y, int size) {
            super(x, y, size, size, class_2561.method_43470("Coming Soon"));
        }

        @Override
        public void method_25348(class_11909 click, boolean doubleClick) {}

        @Override
        public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
            int x1 = this.method_46426();
            int y1 = this.method_46427();
            int x2 = x1 + this.method_25368();
            int y2 = y1 + this.method_25364();
            int cx = x1 + this.method_25368() / 2;

            context.method_25294(x1, y1, x2, y2, 0x90000000);

            // Three 2x2 dots start at cx-5, cx-1 and cx+3, four pixels apart, five pixels above
            // the cell's middle.
            int dotY = y1 + this.method_25364() / 2 - 5;
            context.method_25294(cx - 5, dotY, cx - 3, dotY + 2, 0xFFB0B0B0);
            context.method_25294(cx - 1, dotY, cx + 1, dotY + 2, 0xFFB0B0B0);
            context.method_25294(cx + 3, dotY, cx + 5, dotY + 2, 0xFFB0B0B0);

            context.method_25300(class_310.method_1551().field_1772, "Soon\u2122",
                cx, y2 - 10, 0xFFB0B0B0);
        }

        @Override
        protected void method_47399(class_6382 builder) {}
    }

    private void drawIconPreview(class_332 ctx, int cx, int cy, PingIcon icon) {
        // brighten and darken return only 24 bits, and ORing 0xFF000000 makes every shade fully
        // opaque. A channel of 200 becomes 255 in bright (260, clamped) and 120 in dim.
        int color = 0xFF000000 | config.normalColorRgb;
        int bright = brighten(config.normalColorRgb) | 0xFF000000;
        int dim = darken(config.normalColorRgb) | 0xFF000000;

        switch (icon) {
            case STANDARD   -> drawStandardPreview(ctx, cx, cy, color, bright, dim);
            case CIRCLE     -> drawCirclePreview(ctx, cx, cy, color, bright, dim);
            case DIAMOND    -> drawDiamondPreview(ctx, cx, cy, color, bright, dim);
            case STAR       -> drawStarPreview(ctx, cx, cy, color, bright, dim);
            case ARROW      -> drawArrowPreview(ctx, cx, cy, color, bright, dim);
            case CUSTOM     -> drawCustomPreview(ctx, cx, cy);
        }
    }

    /**
     * Painted outside in: a bright ring, a colour cross over it, a dim 3x3 centre, then a single
     * black centre pixel, each overwriting the last.
     */
    private void drawStandardPreview(class_332 ctx, int cx, int cy, int color, int bright, int dim) {
        ctx.method_25294(cx - 1, cy - 3, cx + 2, cy - 2, bright);
        ctx.method_25294(cx - 1, cy + 3, cx + 2, cy + 4, bright);
        ctx.method_25294(cx - 3, cy - 1, cx - 2, cy + 2, bright);
        ctx.method_25294(cx + 3, cy - 1, cx + 4, cy + 2, bright);
        ctx.method_25294(cx - 2, cy - 2, cx - 1, cy - 1, bright);
        ctx.method_25294(cx + 2, cy - 2, cx + 3, cy - 1, bright);
        ctx.method_25294(cx - 2, cy + 2, cx - 1, cy + 3, bright);
        ctx.method_25294(cx + 2, cy + 2, cx + 3, cy + 3, bright);
        ctx.method_25294(cx - 1, cy - 2, cx + 2, cy + 3, color);
        ctx.method_25294(cx - 2, cy - 1, cx + 3, cy + 2, color);
        ctx.method_25294(cx - 1, cy - 1, cx + 2, cy + 2, dim);
        ctx.method_25294(cx, cy, cx + 1, cy + 1, 0xFF000000);
    }

    private void drawCirclePreview(class_332 ctx, int cx, int cy, int color, int bright, int dim) {
        // Darkened twice, so a channel of 200 becomes 120 and then 72.
        int outline = darken(darken(config.normalColorRgb)) | 0xFF000000;
        ctx.method_25294(cx - 1, cy - 3, cx + 2, cy - 2, outline);
        ctx.method_25294(cx - 2, cy - 2, cx + 3, cy - 1, outline);
        ctx.method_25294(cx - 3, cy - 1, cx + 4, cy + 2, outline);
        ctx.method_25294(cx - 2, cy + 2, cx + 3, cy + 3, outline);
        ctx.method_25294(cx - 1, cy + 3, cx + 2, cy + 4, outline);
        ctx.method_25294(cx - 1, cy - 2, cx + 2, cy - 1, dim);
        ctx.method_25294(cx - 2, cy - 1, cx + 3, cy + 2, dim);
        ctx.method_25294(cx - 1, cy + 2, cx + 2, cy + 3, dim);
        ctx.method_25294(cx - 1, cy - 1, cx + 2, cy + 2, color);
        ctx.method_25294(cx, cy, cx + 1, cy + 1, bright);
    }

    private void drawDiamondPreview(class_332 ctx, int cx, int cy, int color, int bright, int dim) {
        // mid averages color and dim channel by channel, so 200 and 120 give 160.
        int mid = blendColors(color, dim);
        // Row widths of a 7-row diamond; cx - w/2 centres each odd width, so w = 7 spans cx-3 up
        // to cx+4 on row cy.
        int[] d7 = {1, 3, 5, 7, 5, 3, 1};
        for (int i = 0; i < d7.length; i++) {
            int w = d7[i];
            ctx.method_25294(cx - w / 2, cy - 3 + i, cx - w / 2 + w, cy - 2 + i, bright);
        }
        // Each smaller diamond starts one row lower than the last, so all three share the centre
        // row cy.
        int[] d5 = {1, 3, 5, 3, 1};
        for (int i = 0; i < d5.length; i++) {
            int w = d5[i];
            ctx.method_25294(cx - w / 2, cy - 2 + i, cx - w / 2 + w, cy - 1 + i, color);
        }
        int[] d3 = {1, 3, 1};
        for (int i = 0; i < d3.length; i++) {
            int w = d3[i];
            ctx.method_25294(cx - w / 2, cy - 1 + i, cx - w / 2 + w, cy + i, mid);
        }
        ctx.method_25294(cx, cy, cx + 1, cy + 1, dim);
    }

    /**
     * A bright diamond is covered by a corner-coloured diamond inside it. Bright lines reaching
     * four pixels each way from the centre then restore the axes, and a bright inner diamond plus
     * a dim centre pixel finish the shape.
     */
    private void drawStarPreview(class_332 ctx, int cx, int cy, int color, int bright, int dim) {
        int corner = darken(darken(config.normalColorRgb)) | 0xFF000000;
        int[] d7 = {1, 3, 5, 7, 5, 3, 1};
        for (int i = 0; i < d7.length; i++) {
            int w = d7[i];
            ctx.method_25294(cx - w / 2, cy - 3 + i, cx - w / 2 + w, cy - 2 + i, bright);
        }
        int[] d5 = {1, 3, 5, 3, 1};
        for (int i = 0; i < d5.length; i++) {
            int w = d5[i];
            ctx.method_25294(cx - w / 2, cy - 2 + i, cx - w / 2 + w, cy - 1 + i, corner);
        }
        ctx.method_25294(cx, cy - 4, cx + 1, cy + 5, bright);
        ctx.method_25294(cx - 4, cy, cx + 5, cy + 1, bright);
        int[] d3 = {1, 3, 1};
        for (int i = 0; i < d3.length; i++) {
            int w = d3[i];
            ctx.method_25294(cx - w / 2, cy - 1 + i, cx - w / 2 + w, cy + i, bright);
        }
        ctx.method_25294(cx, cy, cx + 1, cy + 1, dim);
    }

    /**
     * A dark silhouette of a box with a downward point narrowing to one pixel at cy+4 is drawn
     * first. A dim copy inset by one pixel, a colour stem and cross, and a bright pixel at cy-1
     * follow.
     */
    private void drawArrowPreview(class_332 ctx, int cx, int cy, int color, int bright, int dim) {
        int dark = darken(darken(config.normalColorRgb)) | 0xFF000000;
        ctx.method_25294(cx - 2, cy - 4, cx + 3, cy + 1, dark);
        ctx.method_25294(cx - 4, cy - 1, cx + 5, cy + 1, dark);
        ctx.method_25294(cx - 3, cy + 1, cx + 4, cy + 2, dark);
        ctx.method_25294(cx - 2, cy + 2, cx + 3, cy + 3, dark);
        ctx.method_25294(cx - 1, cy + 3, cx + 2, cy + 4, dark);
        ctx.method_25294(cx, cy + 4, cx + 1, cy + 5, dark);
        ctx.method_25294(cx - 1, cy - 3, cx + 2, cy + 1, dim);
        ctx.method_25294(cx - 3, cy, cx + 4, cy + 1, dim);
        ctx.method_25294(cx - 2, cy + 1, cx + 3, cy + 2, dim);
        ctx.method_25294(cx - 1, cy + 2, cx + 2, cy + 3, dim);
        ctx.method_25294(cx, cy + 3, cx + 1, cy + 4, dim);
        ctx.method_25294(cx, cy - 2, cx + 1, cy + 1, color);
        ctx.method_25294(cx - 2, cy, cx + 3, cy + 1, color);
        ctx.method_25294(cx - 1, cy + 1, cx + 2, cy + 2, color);
        ctx.method_25294(cx, cy - 1, cx + 1, cy, bright);
    }

    /**
     * Uses fixed greys instead of the config colour: a 9x9 dark box from cx-4 to cx+5 with a
     * border and a grey plus sign inside.
     */
    private void drawCustomPreview(class_332 ctx, int cx, int cy) {
        int x1 = cx - 4;
        int y1 = cy - 4;
        int x2 = cx + 5;
        int y2 = cy + 5;
        ctx.method_25294(x1, y1, x2, y2, 0xB0000000);
        Theme.drawBorder(ctx, x1, y1, x2, y2, 0xFFB0B0B0);
        ctx.method_25294(cx - 2, cy, cx + 3, cy + 1, 0xFFB0B0B0);
        ctx.method_25294(cx, cy - 2, cx + 1, cy + 3, 0xFFB0B0B0);
    }

    /**
     * Each channel is scaled by 1.3, truncated and clamped at 255, so 100 becomes 130 and 200
     * becomes 255. Only the low 24 bits of rgb are read, and the result carries no alpha.
     */
    private static int brighten(int rgb) {
        int r = Math.min(255, (int)(((rgb >> 16) & 0xFF) * 1.3));
        int g = Math.min(255, (int)(((rgb >> 8) & 0xFF) * 1.3));
        int b = Math.min(255, (int)((rgb & 0xFF) * 1.3));
        return (r << 16) | (g << 8) | b;
    }

    /**
     * Scaling by 0.6 with truncation can't exceed 255, so no clamp is needed; 255 becomes 153, and
     * repeated calls keep dimming.
     */
    private static int darken(int rgb) {
        int r = (int)(((rgb >> 16) & 0xFF) * 0.6);
        int g = (int)(((rgb >> 8) & 0xFF) * 0.6);
        int b = (int)((rgb & 0xFF) * 0.6);
        return (r << 16) | (g << 8) | b;
    }

    /**
     * Averages each channel with integer division, so 201 and 120 give 160. The result keeps a's
     * alpha and drops b's.
     */
    private static int blendColors(int a, int b) {
        int r = (((a >> 16) & 0xFF) + ((b >> 16) & 0xFF)) / 2;
        int g = (((a >> 8) & 0xFF) + ((b >> 8) & 0xFF)) / 2;
        int bl = ((a & 0xFF) + (b & 0xFF)) / 2;
        return (a & 0xFF000000) | (r << 16) | (g << 8) | bl;
    }
}
