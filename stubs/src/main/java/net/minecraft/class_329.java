package net.minecraft;

/** Stand-in for Minecraft's InGameHud: the crosshair pass (the crosshair itself is the renderer's, not rebuilt). */
public class class_329 {
    public void method_1736(class_332 context, class_9779 tickCounter) {
    }
}
