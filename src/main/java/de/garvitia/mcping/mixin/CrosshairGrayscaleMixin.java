/*
 * Adds two Mixin injections to method_1736 on class_329, one at its start and one at each return.
 * Neither changes state or cancels the call, so the method runs as before.
 */
package de.garvitia.mcping.mixin;

import net.minecraft.class_329;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_329.class)
public class CrosshairGrayscaleMixin {
    
    @Inject(method = "method_1736", at = @At("HEAD"))
    private void mcping$tintCrosshairGray(CallbackInfo ci) {
    }

    @Inject(method = "method_1736", at = @At("RETURN"))
    private void mcping$resetCrosshairColor(CallbackInfo ci) {
    }
}
