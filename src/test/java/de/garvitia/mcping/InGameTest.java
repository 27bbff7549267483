/*
 * Boots the game through launch.Main and calls code by reflection inside the class loader it
 * returns, so that code runs against the classes the mixins changed. One test feeds scripted
 * commands on stdin and checks the draw lines the game prints to stdout. The other checks how a
 * button sprite is drawn depending on which screen is open.
 */
package de.garvitia.mcping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import launch.Main;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The game as the launcher starts it: the real Mixin library applies the mod's three mixins. */
class InGameTest {
    @TempDir
    Path gameDir;

    /**
     * Loads the class by name in the booted loader; with arguments it looks up a method taking one
     * String[], otherwise a method with no parameters. The InvocationTargetException is unwrapped
     * so that an assertion failing inside the game fails the test as itself.
     */
    private static void runInGame(String className, String method, Object... args) throws Throwable {
        try {
            Main.boot().loadClass(className).getMethod(method, args.length == 0 ? new Class<?>[0] : new Class<?>[] {String[].class})
                .invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    @Test
    void launcherDrawsAPlacedPingThroughTheWorldRendererMixin() throws Throwable {
        InputStream stdin = System.in;
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Script: look down at pitch 60, press the warning key, draw a frame, switch to the
        // nether, draw again. The first frame draws the glyph and the sender name (2); the second
        // draws 0, because activePings keeps only pings of the current dimension.
        System.setIn(new ByteArrayInputStream(String.join("\n", "look 0 60", "press key.mcping.warning_ping", "frame",
            "dimension minecraft:the_nether", "frame").getBytes(StandardCharsets.UTF_8)));
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            runInGame("net.minecraft.client.main.Main", "main", (Object) new String[] {"--gameDir", gameDir.toString()});
        } finally {
            // Restored in finally so that later tests keep the real console even if the game
            // throws.
            System.setIn(stdin);
            System.setOut(stdout);
        }
        String printed = out.toString(StandardCharsets.UTF_8);
        assertTrue(printed.contains("drew \"\u25CE\" #FF3333 at 0.1 64.0 1.0"), printed);
        assertTrue(printed.contains("drew \"Player\" #FF3333"), printed);
        assertTrue(printed.contains("frame: 2 drawn\nframe: 0 drawn"), printed);
    }

    @Test
    void vanillaButtonSpriteIsGlassOnlyOnTheModsScreens() throws Throwable {
        runInGame(GlassCheck.class.getName(), "run");
    }

    /** Runs inside the game's class loader, where DrawContext carries MenuButtonStyleMixin. */
    public static class GlassCheck {
        public static void run() {
            class_310 client = new class_310("Alice");
            // With the mod's main settings screen open, the button pixel must differ from plain
            // grey; with an unrelated screen open it must be exactly 0xFF8B8B8B.
            client.method_1507(new MainSettingsScreen(null, new PingConfig(), new PartyState(), null));
            assertNotEquals(0xFF8B8B8B, drawButton());
            client.method_1507(new class_437(class_2561.method_43470("Other")) { });
            assertEquals(0xFF8B8B8B, drawButton());
        }

        private static int drawButton() {
            // A fresh 20x20 ARGB image per call, so each sampled pixel comes from only this one
            // sprite draw.
            BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB);
            new class_332(image).method_52707(null, class_2960.method_60656("widget/button"), 0, 0, 10, 10, -1);
            return image.getRGB(10, 10);
        }
    }
}
