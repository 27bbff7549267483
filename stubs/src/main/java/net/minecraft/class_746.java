package net.minecraft;

/**
 * Stand-in for Minecraft's ClientPlayerEntity: a position and a look direction in a flat world
 * whose ground top is y=64; the raycast hits that ground or misses.
 */
public class class_746 {
    public static final double GROUND_Y = 64.0;
    public static final double EYE_HEIGHT = 1.62;

    public double x;
    public double y = GROUND_Y;
    public double z;
    public float yaw;
    public float pitch;

    /** Entity.raycast: the look ray against the ground, within maxDistance. */
    public class_239 method_5745(double maxDistance, float tickDelta, boolean includeFluids) {
        class_243 dir = lookVector();
        double eyeY = y + EYE_HEIGHT;
        double t = dir.field_1351 < 0 ? (GROUND_Y - eyeY) / dir.field_1351 : -1;
        if (t >= 0 && t <= maxDistance) {
            return new class_239(class_239.class_240.field_1332,
                new class_243(x + dir.field_1352 * t, GROUND_Y, z + dir.field_1350 * t));
        }
        return new class_239(class_239.class_240.field_1333,
            new class_243(x + dir.field_1352 * maxDistance, eyeY + dir.field_1351 * maxDistance, z + dir.field_1350 * maxDistance));
    }

    /** Minecraft's rotation vector: yaw 0 looks to +z, a positive pitch looks down. */
    private class_243 lookVector() {
        double p = Math.toRadians(pitch);
        double w = Math.toRadians(-yaw);
        return new class_243(Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }
}
