package net.minecraft;

/** Stand-in for Minecraft's ObjectAllocator. */
public interface class_9922 {
}
