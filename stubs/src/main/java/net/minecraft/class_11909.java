package net.minecraft;

/** Stand-in for Minecraft's Click (1.21.9): the mouse position in GUI pixels. */
public record class_11909(double comp_4798, double comp_4799) {
}
