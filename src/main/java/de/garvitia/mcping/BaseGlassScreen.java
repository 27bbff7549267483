package de.garvitia.mcping;

import net.minecraft.class_2561;
import net.minecraft.class_437;

/** Base for the mod's settings screens: closing returns to the parent screen. */
public abstract class BaseGlassScreen extends class_437 {
    protected final class_437 parent;

    protected BaseGlassScreen(class_2561 title, class_437 parent) {
        super(title);
        this.parent = parent;
    }

    @Override
    public void method_25419() {
        // With no client attached closing does nothing; otherwise the screen that opened this one
        // is shown again.
        if (this.field_22787 != null) {
            this.field_22787.method_1507(this.parent);
        }
    }
}
