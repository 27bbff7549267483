/*
 * Uses the player's exact eye position, with no tick interpolation or third-person offset.
 */
package net.minecraft;

import org.joml.Quaternionf;

/** Stand-in for Minecraft's Camera: position and rotation, taken from the player's eyes. */
public class class_4184 {
    private class_243 pos = new class_243(0, 0, 0);
    private final Quaternionf rotation = new Quaternionf();

    public void update(class_746 player) {
        pos = new class_243(player.x, player.y + class_746.EYE_HEIGHT, player.z);
        rotation.rotationYXZ((float) (Math.PI - Math.toRadians(player.yaw)), (float) -Math.toRadians(player.pitch), 0);
    }

    public class_243 method_19326() {
        return pos;
    }

    public Quaternionf method_23767() {
        return rotation;
    }
}
