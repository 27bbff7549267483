/*
 * Settings screen that edits a PingConfig through four sliders, a relay URL text field and a
 * sender-name toggle. Each widget writes its clamped or normalized value into the config and saves
 * it as soon as it changes. Closing runs saveSettings, which reads every widget again and saves
 * before handing control back to the parent screen. That means method_25426 must have run first.
 * The nested slider stores a 0..1 position, maps it onto [min, max] and snaps it to a fixed step.
 */
package de.garvitia.mcping;

import de.garvitia.mcping.ui.FlatButtonWidget;
import de.garvitia.mcping.ui.FlatTextFieldWidget;
import de.garvitia.mcping.ui.Theme;

import java.util.Locale;
import java.util.function.DoubleConsumer;
import java.util.function.Function;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_357;
import net.minecraft.class_437;

public class GeneralSettingsScreen extends BaseGlassScreen {

    private final PingConfig config;

    /**
     * These widget references are kept so that saveSettings can read them when the screen closes
     * and the toggle's callback can relabel itself.
     */
    private FlatSlider lifetimeSlider;
    private FlatSlider sizeSlider;
    private FlatSlider soundVolumeSlider;
    private FlatSlider pingDistanceSlider;
    private FlatTextFieldWidget relayUrlField;
    private FlatButtonWidget showSenderNameToggle;

    public GeneralSettingsScreen(class_437 parent, PingConfig config) {
        super(class_2561.method_43470("General Settings"), parent);
        this.config = config;
    }

    @Override
    protected void method_25426() {
        int cx = this.field_22789 / 2;
        // Rows are laid out downward from 90 pixels above the vertical center; with a screen
        // height of 240, top is 30 and the sliders sit at 30, 52, 74 and 96.
        int top = this.field_22790 / 2 - 90;

        lifetimeSlider = this.method_37063(new FlatSlider(cx - 100, top, 200, 20,
            "Duration", PingConfig.clampLifetimeSeconds(config.pingLifetimeSeconds),
            5.0, 300.0, 1.0,
            v -> String.format(Locale.ROOT, "%ds", (int) (double) v),
            v -> {
                // The value is already snapped to whole seconds, because step is 1, so the int
                // cast only drops floating-point residue before clamping.
                config.pingLifetimeSeconds = PingConfig.clampLifetimeSeconds((int) v);
                config.save();
            }));

        sizeSlider = this.method_37063(new FlatSlider(cx - 100, top + 22, 200, 20,
            "Size", PingConfig.clampPingScale(config.pingScale),
            0.5, 5.0, 0.05,
            v -> String.format(Locale.ROOT, "%.2fx", v),
            v -> {
                config.pingScale = PingConfig.clampPingScale((float) v);
                config.save();
            }));

        soundVolumeSlider = this.method_37063(new FlatSlider(cx - 100, top + 44, 200, 20,
            "Ping Sound", PingConfig.clampSoundVolume(config.pingSoundVolume),
            0.0, 2.0, 0.01,
            v -> v <= 0.005
                ? "OFF"
                : String.format(Locale.ROOT, "%d%%", Math.round(v * 100)),
            v -> {
                config.pingSoundVolume = PingConfig.clampSoundVolume((float) v);
                config.save();
            }));

        // The top end of the slider (>= 5001) stands for an infinite distance (-1).
        pingDistanceSlider = this.method_37063(new FlatSlider(cx - 100, top + 66, 200, 20,
            "Ping Distance",
            config.isVisiblePingDistanceInfinite() ? 5050.0
                : config.visiblePingDistanceLimit(),
            50.0, 5050.0, 50.0,
            v -> v >= 5001.0
                ? "Infinite"
                : String.format(Locale.ROOT, "%.0fm", v),
            v -> {
                // Any value from 5001 upward can only be 5050 on the 50-block grid, and it is
                // stored as -1 for infinite; 5000 is stored through the clamp.
                config.maxVisiblePingDistanceBlocks = v >= 5001.0
                    ? -1.0
                    : PingConfig.clampVisiblePingDistance(v);
                config.save();
            }));

        relayUrlField = new FlatTextFieldWidget(this.field_22793, cx - 100, top + 106, 200, 20,
            class_2561.method_43470("Relay URL"));
        relayUrlField.method_71502(true);
        relayUrlField.method_1852(config.relayUrl);
        relayUrlField.method_47404(class_2561.method_43470("ws://host:port"));
        // The responder runs on every edit, so the normalized URL is saved keystroke by keystroke
        // rather than only on close.
        relayUrlField.method_1863(text -> {
            config.relayUrl = PingConfig.normalizeRelayUrl(text);
            config.save();
        });
        this.method_37063(relayUrlField);

        showSenderNameToggle = this.method_37063(new FlatButtonWidget(cx - 100, top + 130, 200, 20,
            class_2561.method_43470("Show Ping Sender Name: " + (config.showSenderName ? "ON" : "OFF")), () -> {
                // The flag is flipped before relabeling, so the label shows the new state.
                config.showSenderName = !config.showSenderName;
                showSenderNameToggle.method_25355(class_2561.method_43470("Show Ping Sender Name: " + (config.showSenderName ? "ON" : "OFF")));
                config.save();
            }));

        this.method_37063(new FlatButtonWidget(cx - 100, top + 156, 200, 20, class_2561.method_43470("Back"), this::method_25419));
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Super draws the widgets first, then the title and the "Relay URL" caption are drawn over
        // them; the caption sits at top + 94, above the field at top + 106.
        super.method_25394(context, mouseX, mouseY, delta);
        int cx = this.field_22789 / 2;
        int top = this.field_22790 / 2 - 90;
        context.method_27534(this.field_22793, this.field_22785, cx, top - 14, 0xFFFFFFFF);
        context.method_27534(this.field_22793, class_2561.method_43470("Relay URL"), cx, top + 94, 0xFFB0B0B0);
    }

    @Override
    public void method_25419() {
        saveSettings();
        super.method_25419();
    }

    private void saveSettings() {
        // Rounding guards against a real value such as 29.9999 from position arithmetic, which a
        // plain cast would turn into 29.
        config.pingLifetimeSeconds = PingConfig.clampLifetimeSeconds((int) Math.round(lifetimeSlider.getRealValue()));
        config.pingScale = PingConfig.clampPingScale((float) sizeSlider.getRealValue());
        config.pingSoundVolume = PingConfig.clampSoundVolume((float) soundVolumeSlider.getRealValue());
        double distance = pingDistanceSlider.getRealValue();
        // This uses the same 5001 threshold as the slider callback, so closing keeps infinite as
        // -1.
        config.maxVisiblePingDistanceBlocks = distance >= 5001.0 ? -1.0 : PingConfig.clampVisiblePingDistance(distance);
        config.relayUrl = PingConfig.normalizeRelayUrl(relayUrlField.method_1882());
        config.save();
    }

    /** Flat (non-vanilla) slider. */
    private static class FlatSlider extends class_357 {
        private final String label;
        private final double min;
        private final double max;
        private final double step;
        private final Function<Double, String> valueFormatter;
        private final DoubleConsumer onValueChanged;

        FlatSlider(int x, int y, int w, int h, String label, double initial, double min, double max,
                   double step, Function<Double, String> valueFormatter, DoubleConsumer onValueChanged) {
            // The label starts empty and is filled in by method_25346 at the end of the
            // constructor, after the formatter is set.
            super(x, y, w, h, class_2561.method_43473(), normalize(initial, min, max));
            this.label = label;
            this.min = min;
            this.max = max;
            this.step = step;
            this.valueFormatter = valueFormatter;
            this.onValueChanged = onValueChanged;
            // The initial value is snapped onto the step grid; a distance of 1234 becomes 50 +
            // round(23.68) × 50 = 1250, which is position 0.24.
            this.field_22753 = normalize(snap(getRealValue()), min, max);
            this.method_25346();
        }

        double getRealValue() {
            // Maps the 0..1 position linearly; for the size slider, position 0.5 gives 0.5 + 4.5 ×
            // 0.5 = 2.75.
            return min + (max - min) * this.field_22753;
        }

        @Override
        protected void method_25346() {
            this.method_25355(class_2561.method_43470(label + ": " + valueFormatter.apply(snap(getRealValue()))));
        }

        @Override
        protected void method_25344() {
            // Writing the snapped position back makes the knob jump to the grid, and the callback
            // receives the snapped value rather than the raw drag value.
            double snapped = snap(getRealValue());
            this.field_22753 = normalize(snapped, min, max);
            onValueChanged.accept(snapped);
            this.method_25346();
        }

        @Override
        public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
            int x1 = this.method_46426();
            int y1 = this.method_46427();
            int x2 = x1 + this.method_25368();
            int y2 = y1 + this.method_25364();

            context.method_25294(x1, y1, x2, y2, this.method_49606() ? 0xE0000000 : 0x90000000);
            // The knob travels over width − 6 so that its 6-pixel body stays inside the slider at
            // position 1.
            int fillW = (int) (this.field_22753 * this.method_25368());
            context.method_25294(x1, y1, x1 + fillW, y2, 0x4094E4D3);
            int knobX = x1 + (int) (this.field_22753 * (this.method_25368() - 6));
            context.method_25294(knobX, y1, knobX + 6, y2, 0xDD94E4D3);
            if (this.method_25370() || this.method_49606()) {
                Theme.drawBorder(context, x1, y1, x2, y2, 0x8000FFEE);
            }
            // The label is centered horizontally; the vertical offset (height − 8) / 2 is 6 for a
            // 20-pixel slider.
            context.method_27534(class_310.method_1551().field_1772, this.method_25369(),
                x1 + this.method_25368() / 2, y1 + (this.method_25364() - 8) / 2, 0xFFFFFFFF);
        }

        private double snap(double v) {
            // Snap does not clamp, because callers pass the result through normalize, which does.
            // For the size slider, 1.23 gives round(14.6) = 15 steps, which is 1.25.
            return min + Math.round((v - min) / step) * step;
        }

        private static double normalize(double v, double min, double max) {
            // An empty or inverted range returns 0 instead of dividing by zero; otherwise the
            // position is clamped to [0, 1].
            return max <= min ? 0.0 : Math.max(0.0, Math.min(1.0, (v - min) / (max - min)));
        }
    }
}
