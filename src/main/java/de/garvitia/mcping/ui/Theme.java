package de.garvitia.mcping.ui;

import net.minecraft.class_332;

/** Shared drawing helpers for the mod's flat widgets and screens. */
public final class Theme {

    private Theme() {
    }

    /** Draws a one-pixel outline just inside the rectangle. */
    public static void drawBorder(class_332 context, int x1, int y1, int x2, int y2, int color) {
        context.method_25294(x1, y1, x2, y1 + 1, color);
        context.method_25294(x1, y2 - 1, x2, y2, color);
        context.method_25294(x1, y1 + 1, x1 + 1, y2 - 1, color);
        context.method_25294(x2 - 1, y1 + 1, x2, y2 - 1, color);
    }
}
