package net.minecraft;

/** Stand-in for Minecraft's SliderWidget: a value in 0..1, set from the click's x. */
public abstract class class_357 extends class_339 {
    protected double field_22753;

    public class_357(int x, int y, int width, int height, class_2561 text, double value) {
        super(x, y, width, height, text);
        this.field_22753 = value;
    }

    protected abstract void method_25346();

    protected abstract void method_25344();

    @Override
    public void method_25348(class_11909 click, boolean doubleClick) {
        double old = field_22753;
        field_22753 = Math.max(0.0, Math.min(1.0, (click.comp_4798() - (method_46426() + 4)) / (method_25368() - 8)));
        if (old != field_22753) {
            method_25344();
        }
        method_25346();
    }

    /**
     * Empty here: unlike Minecraft's slider, this adds no narration.
     */
    @Override
    protected void method_47399(class_6382 builder) {
    }
}
