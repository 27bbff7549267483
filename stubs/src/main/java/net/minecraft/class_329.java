package net.minecraft;

/** Stand-in for Minecraft's InGameHud: the crosshair pass, a plain cross. */
public class class_329 {
    public void method_1736(class_332 context, class_9779 tickCounter) {
        context.method_25294(239, 131, 241, 139, 0xFFFFFFFF);
        context.method_25294(236, 134, 244, 136, 0xFFFFFFFF);
    }
}
