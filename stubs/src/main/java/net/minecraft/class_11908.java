package net.minecraft;

/** Stand-in for Minecraft's KeyInput (1.21.9): the GLFW key code. */
public record class_11908(int comp_4795) {
}
