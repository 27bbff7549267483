package net.minecraft;

/** Stand-in for Minecraft's PositionedSoundInstance: a sound, pitch and volume. */
public record class_1109(class_3414 sound, float pitch, float volume) implements class_1113 {

    /** PositionedSoundInstance.master(SoundEvent, pitch, volume) */
    public static class_1109 method_4757(class_3414 sound, float pitch, float volume) {
        return new class_1109(sound, pitch, volume);
    }

    @Override
    public String toString() {
        return String.format(java.util.Locale.ROOT, "%s volume %.2f", sound, volume);
    }
}
