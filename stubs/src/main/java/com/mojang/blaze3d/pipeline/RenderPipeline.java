package com.mojang.blaze3d.pipeline;

/** Stand-in for Minecraft's RenderPipeline (GPU state is not rebuilt). */
public class RenderPipeline {
}
