package net.minecraft;

/** Stand-in for Minecraft's InputUtil: only the key type. */
public final class class_3675 {
    private class_3675() {
    }

    /** InputUtil.Type: KEYSYM. */
    public enum class_307 {
        /**
         * Only KEYSYM; Minecraft's InputUtil.Type also has SCANCODE and MOUSE.
         */
        field_1668
    }
}
