package net.minecraft;

/** Stand-in for Minecraft's ClientWorld: only its dimension's registry key. */
public class class_638 {
    private final class_5321<class_638> key;

    public class_638(String dimension) {
        String[] parts = dimension.split(":", 2);
        this.key = new class_5321<>(class_2960.method_60655(parts[0], parts[1]));
    }

    public class_5321<class_638> method_27983() {
        return key;
    }
}
