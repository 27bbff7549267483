/*
 * Draws world pings when method_22710 on class_761 returns, after that method's own rendering. It
 * asks the ping manager for the pings active at the current wall-clock time for the party's server
 * id and the client's dimension key. It then hands them, with the camera and config, to
 * PingRenderUtil.
 */
package de.garvitia.mcping.mixin;

import com.mojang.blaze3d.buffers.GpuBufferSlice;

import de.garvitia.mcping.PingClientMod;
import de.garvitia.mcping.PingRenderUtil;

import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_761;
import net.minecraft.class_9779;
import net.minecraft.class_9922;

import org.joml.Matrix4f;
import org.joml.Vector4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_761.class)
public class WorldRendererPingMixin {
    @Inject(
            method = "method_22710",
            at = @At("RETURN")
    )
    private void mcping$renderWorldPings(
            class_9922 objectAllocator,
            class_9779 renderTickCounter,
            boolean renderBlockOutline,
            class_4184 camera,
            Matrix4f positionMatrix,
            Matrix4f projectionMatrix,
            Matrix4f modelViewMatrix,
            GpuBufferSlice fogBuffer,
            Vector4f fogColor,
            boolean thickFog,
            CallbackInfo ci) {
        class_310 client = class_310.method_1551();
        PingClientMod mod = PingClientMod.instance();
        // While the mod singleton or its config is still null, nothing is drawn for this frame and
        // the ping manager is never queried.
        if (mod == null || mod.config() == null) {
            return;
        }

        PingRenderUtil.renderWorldPings(camera, client,
                mod.getPingManager().activePings(
                        System.currentTimeMillis(),
                        mod.getPartyState().serverId(),
                        PingRenderUtil.currentDimensionKey(client)),
                mod.config());
    }
}
