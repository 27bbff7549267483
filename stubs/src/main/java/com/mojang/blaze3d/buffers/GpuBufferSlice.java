package com.mojang.blaze3d.buffers;

/** Stand-in for Minecraft's GpuBufferSlice (GPU buffers are not rebuilt). */
public class GpuBufferSlice {
}
