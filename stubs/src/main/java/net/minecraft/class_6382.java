package net.minecraft;

/** Stand-in for Minecraft's NarrationMessageBuilder (narration is not rebuilt). */
public interface class_6382 {
}
