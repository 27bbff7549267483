/*
 * Builds a screen that lists player names taken from the relay client's party members and the keys
 * of config.playerColors, and edits a color override for whichever row is selected. method_25426
 * rebuilds the name list and every widget, resetting selection and scroll; clicks in the list area
 * set selectedIndex and refresh the hex field through updateHexField, while scroll input moves
 * scrollOffset. The hex field, the Clear button and the palette swatches each write the selected
 * name's color to config and save it at once, and the mode button cycles config.playerColorMode.
 * method_25394 paints the visible rows from allNames, selectedIndex and scrollOffset, adding a
 * scrollbar when the list overflows.
 */
package de.garvitia.mcping;

import de.garvitia.mcping.ui.FlatButtonWidget;
import de.garvitia.mcping.ui.FlatTextFieldWidget;
import de.garvitia.mcping.ui.Theme;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * GUI screen to configure per-player ping color overrides.
 * Lists all known players (party members + any saved names) and lets the user
 * pick a custom color for each. Optionally allows switching the rendered color
 * mode for these player pings.
 */
public class PlayerColorsScreen extends BaseGlassScreen {
    private final PingConfig config;
    /**
     * May be null; method_25426 then treats the party as empty, so only saved names are listed.
     */
    private final RelayClient relayClient;

    /**
     * Indexed by config.playerColorMode; the mode button advances that index modulo this array's
     * length, so with two labels it alternates 0, 1, 0.
     */
    private static final String[] MODE_LABELS = {
            "All pings in custom color",
            "Only normal in custom color"
    };

    private static final int ROW_H = 18;
    private static final int SWATCH_SIZE = 14;
    private static final int SWATCH_GAP = 2;

    /** Full list of known names (party + saved in config, deduplicated). */
    private final List<String> allNames = new ArrayList<>();
    /**
     * Index into allNames of the row being edited, or -1 for none; every color write first checks
     * it against the list bounds.
     */
    private int selectedIndex = -1;
    /**
     * Index of the first name shown in the top visible row.
     */
    private int scrollOffset = 0;

    private FlatTextFieldWidget addNameField;
    private FlatTextFieldWidget hexField;
    private FlatButtonWidget modeButton;

    // Layout
    private int listTop, listBottom, listLeft, listRight;
    /**
     * Derived in method_25426; the layout there always leaves 54 pixels between listTop and
     * listBottom, so this is 54 / 18 = 3 on any screen height.
     */
    private int visibleRows;

    public PlayerColorsScreen(class_437 parent, PingConfig config, RelayClient relayClient) {
        super(class_2561.method_43470("Player Colors"), parent);
        this.config = config;
        this.relayClient = relayClient;
    }

    @Override
    protected void method_25426() {
        int cx = this.field_22789 / 2;

        allNames.clear();
        selectedIndex = -1;
        scrollOffset = 0;

        String ownName = class_310.method_1551().method_1548() != null
                ? class_310.method_1551().method_1548().method_1676() : "";

        // Party members first
        List<String> members = relayClient != null ? relayClient.partyMembers() : List.of();
        for (String m : members) {
            // Skips the local player by a case-insensitive comparison; ownName is empty when
            // method_1548 returns null.
            if (m.equalsIgnoreCase(ownName)) continue;
            allNames.add(m);
        }

        // Add saved names that aren't currently in a party
        if (config.playerColors != null) {
            String ownKey = ownName.trim().toLowerCase(Locale.ROOT);
            for (String saved : config.playerColors.keySet()) {
                // Saved keys are compared exactly against the trimmed, lowercased own name and
                // list names, so a key differing only in case or spacing would appear as a
                // separate entry.
                if (saved.equals(ownKey)) continue;
                boolean found = false;
                for (String name : allNames) {
                    if (name.trim().toLowerCase(Locale.ROOT).equals(saved)) {
                        found = true;
                        break;
                    }
                }
                // A saved name is added only when no party member matches it, so party members
                // keep their spelling and come first.
                if (!found) allNames.add(saved);
            }
        }

        // Layout: name list + hex color editor at bottom
        int backY = this.field_22790 / 2 + 66;
        // Each element sits above the previous one; with field_22790 = 240: backY = 186, modeY =
        // 162, paletteY = 128, hexY = 104, listBottom = 100, addFieldY = 24, listTop = 46.
        int modeY = backY - 24;
        int paletteH = 30;
        int paletteY = modeY - 4 - paletteH;
        int hexY = paletteY - 24;
        listBottom = hexY - 4;
        int addFieldY = this.field_22790 / 2 - 96;
        listTop = addFieldY + 22;
        listLeft = cx - 100;
        listRight = cx + 100;
        visibleRows = (listBottom - listTop) / ROW_H;

        // Add name row at top
        addNameField = new FlatTextFieldWidget(this.field_22793, cx - 100, addFieldY, 160, 18, class_2561.method_43470("Name"));
        addNameField.method_1880(16);
        addNameField.method_47404(class_2561.method_43470("Enter a Player Name..."));
        addNameField.method_71502(true);
        method_37063(addNameField);

        method_37063(new FlatButtonWidget(cx + 64, addFieldY, 36, 18, class_2561.method_43470("Add"), () -> {
            // A name added here lives only in allNames and is not written to config until a color
            // is set for it, so the next method_25426 drops it if it has no color.
            String name = addNameField.method_1882().trim();
            if (name.isEmpty()) return;
            // Check if already in list
            boolean found = false;
            for (int i = 0; i < allNames.size(); i++) {
                // Case-insensitive match: an existing entry is selected instead of being added a
                // second time.
                if (allNames.get(i).equalsIgnoreCase(name)) {
                    selectedIndex = i;
                    found = true;
                    break;
                }
            }
            if (!found) {
                allNames.add(name);
                selectedIndex = allNames.size() - 1;
            }
            // Scrolls before refreshing the hex field so the chosen row is on screen, then clears
            // the input for the next name.
            ensureSelectedVisible();
            updateHexField();
            addNameField.method_1852("");
        }));

        // Hex color editor (pre-populated from selected player)
        hexField = new FlatTextFieldWidget(this.field_22793, cx - 100, hexY, 160, 20, class_2561.method_43470("Hex"));
        hexField.method_71502(true);
        hexField.method_1880(7);
        hexField.method_47404(class_2561.method_43470("Select a player..."));
        // Starts false and is switched together with method_1888 by updateHexField, depending on
        // whether a row is selected.
        hexField.field_22763 = false;
        hexField.method_1863(text -> {
            if (selectedIndex < 0 || selectedIndex >= allNames.size()) return;
            String pName = allNames.get(selectedIndex);
            // Blank text removes the override; text that parseHex rejects leaves the stored color
            // unchanged.
            if (text == null || text.trim().isEmpty()) {
                config.removePlayerColor(pName);
                config.save();
                return;
            }
            Integer rgb = ColorCustomizationScreen.parseHex(text);
            if (rgb != null) {
                config.setPlayerColor(pName, rgb);
                config.save();
            }
        });
        method_37063(hexField);

        method_37063(new FlatButtonWidget(cx + 64, hexY, 36, 20, class_2561.method_43470("Clear"), () -> {
            if (selectedIndex >= 0 && selectedIndex < allNames.size()) {
                config.removePlayerColor(allNames.get(selectedIndex));
                config.save();
                hexField.method_1852("");
            }
        }));

        // Color swatch palette row (reuse from ColorCustomizationScreen)
        int paletteTotalW = 8 * (SWATCH_SIZE + SWATCH_GAP) - SWATCH_GAP;
        int paletteStartX = cx - paletteTotalW / 2;
        for (int i = 0; i < ColorCustomizationScreen.PALETTE.length; i++) {
            int col = i % 8;
            int row = i / 8;
            int sx = paletteStartX + col * (SWATCH_SIZE + SWATCH_GAP);
            int sy = paletteY + row * (SWATCH_SIZE + SWATCH_GAP);
            // Copied into a local so each swatch callback captures its own color.
            int color = ColorCustomizationScreen.PALETTE[i];
            method_37063(new ColorCustomizationScreen.ColorSwatch(sx, sy, SWATCH_SIZE, color, () -> {
                if (selectedIndex < 0 || selectedIndex >= allNames.size()) return;
                config.setPlayerColor(allNames.get(selectedIndex), color);
                config.save();
                // Writes the chosen color into the hex field so the text matches what was saved.
                hexField.method_1852(ColorCustomizationScreen.formatHex(color));
            }));
        }

        // Mode button
        modeButton = method_37063(new FlatButtonWidget(cx - 100, modeY, 200, 20,
                class_2561.method_43470(MODE_LABELS[config.playerColorMode]), () -> {
            config.playerColorMode = (config.playerColorMode + 1) % MODE_LABELS.length;
            config.save();
            modeButton.method_25355(class_2561.method_43470(MODE_LABELS[config.playerColorMode]));
        }));

        // Both this button and the mode button are 200 wide from cx - 100, the same span as the
        // list.
        method_37063(new FlatButtonWidget(cx - 100, backY, 200, 20, class_2561.method_43470("Back"), this::method_25419));
    }

    private void ensureSelectedVisible() {
        // Example with 3 visible rows and scrollOffset 0: selecting index 5 sets scrollOffset to 5
        // - 3 + 1 = 3, showing indices 3 to 5.
        if (selectedIndex < scrollOffset) scrollOffset = selectedIndex;
        if (selectedIndex >= scrollOffset + visibleRows) scrollOffset = selectedIndex - visibleRows + 1;
    }

    private void updateHexField() {
        if (selectedIndex >= 0 && selectedIndex < allNames.size()) {
            // With a valid selection the field is enabled and loaded with the stored color, or
            // left empty when the name has none.
            hexField.field_22763 = true;
            hexField.method_1888(true);
            String pName = allNames.get(selectedIndex);
            Integer color = config.getPlayerColor(pName);
            hexField.method_47404(class_2561.method_43470("#HEX Color"));
            hexField.method_1852(color != null ? ColorCustomizationScreen.formatHex(color) : "");
        } else {
            // Without a selection the field is disabled, unfocused, emptied and shows its prompt
            // again.
            hexField.field_22763 = false;
            hexField.method_1888(false);
            hexField.method_25365(false);
            hexField.method_47404(class_2561.method_43470("Select a player..."));
            hexField.method_1852("");
        }
    }

    @Override
    public boolean method_25402(class_11909 event, boolean doubleClick) {
        double mx = event.comp_4798(), my = event.comp_4799();
        // The list's bottom edge is exclusive, matching the scroll and hover checks.
        if (mx >= listLeft && mx <= listRight && my >= listTop && my < listBottom) {
            // Example: a click 40 pixels below listTop gives row 40 / 18 = 2, so with scrollOffset
            // 3 it selects index 5; a click below the last name falls through to super.
            int visRow = (int)((my - listTop) / ROW_H);
            int idx = scrollOffset + visRow;
            if (idx >= 0 && idx < allNames.size()) {
                selectedIndex = idx;
                updateHexField();
                return true;
            }
        }
        return super.method_25402(event, doubleClick);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double hAmount, double vAmount) {
        if (mouseX >= listLeft && mouseX <= listRight && mouseY >= listTop && mouseY < listBottom) {
            // The offset is clamped to 0..maxScroll; with 5 names and 3 rows maxScroll is 2, and a
            // positive vAmount moves toward the top. The cast truncates, so a fractional vAmount
            // such as 0.5 moves nothing.
            int maxScroll = Math.max(0, allNames.size() - visibleRows);
            scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset - (int) vAmount));
            return true;
        }
        return super.method_25401(mouseX, mouseY, hAmount, vAmount);
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float delta) {
        super.method_25394(guiGraphics, mouseX, mouseY, delta);
        int cx = this.field_22789 / 2;

        // Section label
        int previewSize = 14;
        // The title is drawn 36 pixels above the list, over the add-name row.
        guiGraphics.method_27534(this.field_22793, this.field_22785, cx, listTop - 22 - previewSize, 0xFFFFFFFF);

        if (allNames.isEmpty()) {
            guiGraphics.method_27534(this.field_22793, class_2561.method_43470("Add a name or join a party."),
                    cx, listTop + 10, 0xFFB0B0B0);
            return;
        }

        // Limits drawing to the names that remain; with 5 names and scrollOffset 3 only 2 rows are
        // drawn.
        int maxVis = Math.min(visibleRows, allNames.size() - scrollOffset);
        int hoveredIndex = -1;
        if (mouseX >= listLeft && mouseX <= listRight && mouseY >= listTop && mouseY < listBottom) {
            int visRow = (mouseY - listTop) / ROW_H;
            int candidate = scrollOffset + visRow;
            if (candidate >= 0 && candidate < allNames.size()) hoveredIndex = candidate;
        }

        for (int v = 0; v < maxVis; v++) {
            int idx = scrollOffset + v;
            int rowY = listTop + v * ROW_H;
            String pName = allNames.get(idx);
            boolean selected = idx == selectedIndex;
            boolean hovered = idx == hoveredIndex;

            // Row highlight
            if (selected) {
                // Each highlight is 2 pixels shorter than the row height, leaving a gap between
                // rows.
                guiGraphics.method_25294(listLeft, rowY, listRight, rowY + ROW_H - 2, 0xE0000000);
            } else if (hovered) {
                guiGraphics.method_25294(listLeft, rowY, listRight, rowY + ROW_H - 2, 0x40000000);
            }

            // Color swatch preview
            int previewX = listLeft + 4;
            Integer playerColor = config.getPlayerColor(pName);
            // Forces full opacity on the stored RGB; names without an override get a dark grey
            // swatch and the "Auto" label.
            int displayColor = playerColor != null ? (0xFF000000 | (playerColor & 0x00FFFFFF)) : 0xFF444444;
            guiGraphics.method_25294(previewX, rowY + 1, previewX + previewSize, rowY + 1 + previewSize, displayColor);
            int borderColor = selected ? 0xFFFFFFFF : hovered ? 0xFFB0B0B0 : 0xFF888888;
            Theme.drawBorder(guiGraphics, previewX, rowY + 1, previewX + previewSize, rowY + 1 + previewSize, borderColor);

            // Name
            int labelColor = selected ? 0xFFFFFFFF : hovered ? 0xFFD9D9D9 : 0xFFB0B0B0;
            guiGraphics.method_25303(this.field_22793, pName, previewX + previewSize + 4, rowY + 5, labelColor);

            // Color indicator text
            if (playerColor == null) {
                guiGraphics.method_25303(this.field_22793, "Auto", cx + 70, rowY + 5, 0xFF666666);
            }
        }

        // Scrollbar
        if (allNames.size() > visibleRows) {
            int totalH = listBottom - listTop;
            // Thumb height scales with the visible share but is never under 6; with 5 names, 54 /
            // 5 * 3 gives 32, and at scrollOffset 1 of maxOffset 2 the thumb sits (54 - 32) * 1 /
            // 2 = 11 below listTop.
            int thumbH = Math.max(6, totalH * visibleRows / allNames.size());
            int maxOffset = allNames.size() - visibleRows;
            int thumbY = listTop + (totalH - thumbH) * scrollOffset / Math.max(1, maxOffset);
            guiGraphics.method_25294(listRight - 3, listTop, listRight - 1, listBottom, 0x40FFFFFF);
            guiGraphics.method_25294(listRight - 3, thumbY, listRight - 1, thumbY + thumbH, 0xA0FFFFFF);
        }
    }
}
