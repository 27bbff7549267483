/*
 * Replaces the three vanilla button sprites with a drawn glass panel, but only while the open
 * screen is a BaseGlassScreen. The hook runs first in method_52707 and compares the sprite path
 * against three fixed identifiers. It then picks colors for the disabled, highlighted or normal
 * state. It paints a gradient, a top sheen and a one-pixel frame, then cancels the original blit.
 * Any other sprite or screen falls through to vanilla drawing.
 */
package de.garvitia.mcping.mixin;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import de.garvitia.mcping.BaseGlassScreen;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_332.class)
public abstract class MenuButtonStyleMixin {
    @Unique private static final class_2960 BUTTON_TEXTURE =
            class_2960.method_60656("widget/button");
    @Unique private static final class_2960 BUTTON_DISABLED_TEXTURE =
            class_2960.method_60656("widget/button_disabled");
    @Unique private static final class_2960 BUTTON_HIGHLIGHTED_TEXTURE =
            class_2960.method_60656("widget/button_highlighted");

    @Inject(method = "method_52707", at = @At("HEAD"), cancellable = true)
    private void mcping$styleMenuButtons(
            RenderPipeline pipeline,
            class_2960 sprite,
            int x,
            int y,
            int width,
            int height,
            int color,
            CallbackInfo ci) {
        // The screen is read fresh on each call, so a null screen fails the instanceof test and
        // leaves drawing untouched.
        class_437 currentScreen = class_310.method_1551().field_1755;
        if (!(currentScreen instanceof BaseGlassScreen)) {
            return;
        }

        // Only paths are compared, so a sprite with the same path in another namespace also
        // matches.
        boolean isButtonTexture = sprite.method_12832().equals(BUTTON_TEXTURE.method_12832())
                || sprite.method_12832().equals(BUTTON_DISABLED_TEXTURE.method_12832())
                || sprite.method_12832().equals(BUTTON_HIGHLIGHTED_TEXTURE.method_12832());
        if (!isButtonTexture) {
            return;
        }

        boolean highlighted = sprite.method_12832().equals(BUTTON_HIGHLIGHTED_TEXTURE.method_12832());
        boolean disabled = sprite.method_12832().equals(BUTTON_DISABLED_TEXTURE.method_12832());
        // At runtime the mixin's this is the class_332 instance; the Object cast gets past the
        // compile-time type check.
        class_332 context = (class_332)(Object)this;
        int borderColor = disabled ? 0x66A6AFBF : highlighted ? 0xCCB7D7FF : 0x99A7C6EE;
        int topColor = disabled ? 0x331A2230 : highlighted ? 0x7A4E79B8 : 0x66415F8F;
        int bottomColor = disabled ? 0x22121822 : highlighted ? 0xAA1F2C44 : 0x88182133;

        int highlightStripe = disabled ? 0x22FFFFFF : 0x40FFFFFF;
        context.method_25296(x, y, x + width, y + height, topColor, bottomColor);
        // The sheen covers at most four rows under the top border and is clipped by height - 1 on
        // short buttons. For example, height 20 gives rows y+1 to y+5, and height 4 gives rows y+1
        // to y+3.
        context.method_25296(x + 1, y + 1, x + width - 1, Math.min(y + 5, y + height - 1), highlightStripe, 0x00FFFFFF);
        context.method_25294(x, y, x + width, y + 1, borderColor);
        context.method_25294(x, y + height - 1, x + width, y + height, borderColor);
        context.method_25294(x, y + 1, x + 1, y + height - 1, borderColor);
        context.method_25294(x + width - 1, y + 1, x + width, y + height - 1, borderColor);
        // Cancelling skips the sprite blit, so the vanilla texture is never drawn under the panel.
        ci.cancel();
    }
}
