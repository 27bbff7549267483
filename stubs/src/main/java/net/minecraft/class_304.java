/*
 * The constructor ignores type, code and category, which Minecraft's KeyBinding keeps for key
 * lookup.
 */
package net.minecraft;

/** Stand-in for Minecraft's KeyBinding (1.21.9): a translation key and its count of presses. */
public class class_304 {
    private final String translationKey;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
        this.translationKey = translationKey;
    }

    public String method_1431() {
        return translationKey;
    }

    public void press() {
        timesPressed++;
    }

    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }

    /** KeyBinding.Category (1.21.9) */
    public static final class class_11900 {
        private class_11900() {
        }

        public static class_11900 method_74698(class_2960 id) {
            return new class_11900();
        }
    }
}
