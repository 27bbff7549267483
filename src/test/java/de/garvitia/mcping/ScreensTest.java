/*
 * Drives the settings screens opened through ModMenuIntegration by sending clicks at fixed GUI
 * points, typed characters and backspaces to whichever screen is current. Each test then reads the
 * config file back with PingConfig.load() to check what was saved, so the asserts test saving as
 * well as the widgets. The coordinates follow the screen layout, so moving a widget changes which
 * point a click hits.
 */
package de.garvitia.mcping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_310;
import net.minecraft.class_437;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The settings jobs, clicked through the screens that Mod Menu opens (coordinates in GUI pixels, 480x270). */
class ScreensTest {
    @TempDir
    Path gameDir;
    private class_310 client;
    private PingClientMod mod;

    @BeforeEach
    void openSettingsFromModMenu() {
        // Each test saves into and loads from its own temporary directory, so it starts from
        // default settings.
        FabricLoader.getInstance().setGameDir(gameDir);
        client = new class_310("Alice");
        mod = new PingClientMod();
        mod.onInitializeClient();
        // The parent is null, so closing the settings screen leaves no screen open.
        client.method_1507(new ModMenuIntegration().getModConfigScreenFactory().create(null));
    }

    static void click(class_310 client, int x, int y) {
        // Goes to whatever screen is current at the moment of the click.
        client.field_1755.method_25402(new class_11909(x, y), false);
    }

    static void type(class_310 client, String text) {
        text.chars().forEach(c -> client.field_1755.method_25400((char) c, 0));
    }

    static void backspace(class_310 client, int times) {
        for (int i = 0; i < times; i++) {
            // 259 is GLFW's backspace key code.
            client.field_1755.method_25404(new class_11908(259));
        }
    }

    @Test
    void generalSettingsAreSavedAndLoadAfterARestart() {
        click(client, 240, 93);
        click(client, 208, 77);
        click(client, 140, 99);
        click(client, 140, 121);
        click(client, 240, 161);
        backspace(client, 30);
        type(client, "relay.example:9000");
        click(client, 240, 185);
        click(client, 240, 211);
        // The last click returns to the main settings screen.
        assertInstanceOf(MainSettingsScreen.class, client.field_1755);
        PingConfig saved = PingConfig.load();
        assertEquals(2.0f, saved.pingScale, 1e-4);
        assertEquals(0.0f, saved.pingSoundVolume);
        assertEquals(50.0, saved.maxVisiblePingDistanceBlocks);
        assertEquals("ws://relay.example:9000", saved.relayUrl);
        assertFalse(saved.showSenderName);
    }

    @Test
    void pickedIconIsSaved() {
        click(client, 240, 119);
        click(client, 184, 165);
        assertEquals(PingIcon.STAR, PingConfig.load().pingIcon());
    }

    @Test
    void validHexIsSavedInvalidIgnoredAndPaletteAppliesToAll() {
        click(client, 240, 145);
        click(client, 282, 31);
        backspace(client, 7);
        // An invalid hex leaves the normal colour at its default 0x4AA3FF, while a valid one is
        // already on disk without any further click.
        type(client, "#GGGGGG");
        assertEquals(0x4AA3FF, mod.config().normalColorRgb);
        backspace(client, 7);
        type(client, "#112233");
        assertEquals(0x112233, PingConfig.load().normalColorRgb);
        // After the three clicks at this point, one palette click sets all three type colours to
        // the same value.
        for (int i = 0; i < 3; i++) {
            click(client, 240, 109);
        }
        click(client, 163, 134);
        PingConfig saved = PingConfig.load();
        assertEquals(0xFF3333, saved.normalColorRgb);
        assertEquals(0xFF3333, saved.warningColorRgb);
        assertEquals(0xFF3333, saved.goColorRgb);
    }

    @Test
    void playerIsAddedSelectedColouredAndCleared() {
        click(client, 240, 145);
        click(client, 240, 185);
        click(client, 322, 48);
        click(client, 220, 48);
        // Typed with a trailing space; the entry is found under "bob", trimmed and lower-cased.
        // The later clicks select it, set a hex colour, pick a palette colour (0xE66D00), clear
        // it, and finally switch playerColorMode to 1.
        type(client, "Bob ");
        click(client, 322, 48);
        click(client, 220, 70);
        click(client, 220, 129);
        type(client, "#00FF00");
        assertEquals(0x00FF00, PingConfig.load().playerColors.get("bob"));
        click(client, 200, 150);
        assertEquals(0xE66D00, PingConfig.load().getPlayerColor("Bob"));
        click(client, 322, 129);
        assertNull(PingConfig.load().getPlayerColor("bob"));
        click(client, 240, 187);
        assertEquals(1, PingConfig.load().playerColorMode);
    }

    @Test
    void resetRestoresDefaultsAndReopensThenCloseReturns() {
        // Changed only in memory; reset must write the default 1.0 to disk and open a new
        // MainSettingsScreen instance.
        mod.config().pingScale = 3.0f;
        class_437 before = client.field_1755;
        click(client, 240, 175);
        assertInstanceOf(MainSettingsScreen.class, client.field_1755);
        assertNotSame(before, client.field_1755);
        assertEquals(1.0f, PingConfig.load().pingScale);
        // With the null parent, closing leaves no screen.
        click(client, 240, 211);
        assertNull(client.field_1755);
    }
}
