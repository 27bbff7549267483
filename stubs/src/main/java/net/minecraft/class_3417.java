package net.minecraft;

/** Stand-in for Minecraft's SoundEvents: the ones this mod plays. */
public final class class_3417 {
    /** ENTITY_EXPERIENCE_ORB_PICKUP */
    public static final class_3414 field_14627 = new class_3414(class_2960.method_60656("entity.experience_orb.pickup"));
    /** UI_BUTTON_CLICK (a registry entry in Minecraft) */
    public static final class_3414 field_15015 = new class_3414(class_2960.method_60656("ui.button.click"));

    private class_3417() {
    }
}
