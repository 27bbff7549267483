/*
 * Checks the rules PingConfig keeps on its values: range clamps, colour and relay URL normalizing,
 * player-colour keys, a save/load round trip in a temporary game directory, and icon wire values.
 * It also checks hex parsing in ColorCustomizationScreen.
 */
package de.garvitia.mcping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules the settings rest on. */
class PingConfigTest {
    @TempDir
    Path gameDir;

    @Test
    void clampsKeepTheSlidersRanges() {
        // Ranges read from these pairs: lifetime 5 to 300 s, scale 0.5 to 5, volume 0 to 2,
        // distance 50 to 5000 blocks; -1 is raised to 50 like any other low value.
        assertEquals(5, PingConfig.clampLifetimeSeconds(1));
        assertEquals(300, PingConfig.clampLifetimeSeconds(999));
        assertEquals(0.5f, PingConfig.clampPingScale(0.1f));
        assertEquals(5.0f, PingConfig.clampPingScale(9f));
        assertEquals(0.0f, PingConfig.clampSoundVolume(-1f));
        assertEquals(2.0f, PingConfig.clampSoundVolume(3f));
        assertEquals(50.0, PingConfig.clampVisiblePingDistance(-1));
        assertEquals(5000.0, PingConfig.clampVisiblePingDistance(6000));
        // The alpha byte is dropped, leaving only the RGB bits.
        assertEquals(0x123456, PingConfig.normalizeRgb(0xFF123456));
    }

    @Test
    void relayUrlIsTrimmedDefaultedAndGivenAScheme() {
        assertEquals(PingConfig.DEFAULT_RELAY_URL, PingConfig.normalizeRelayUrl("  "));
        assertEquals("ws://relay.example:9000", PingConfig.normalizeRelayUrl(" relay.example:9000 "));
        assertEquals("wss://relay.example", PingConfig.normalizeRelayUrl("wss://relay.example"));
    }

    @Test
    void hexParsingTakesSixDigitsWithOrWithoutHash() {
        assertEquals(0x00FF00, ColorCustomizationScreen.parseHex("#00ff00"));
        assertEquals(0x123456, ColorCustomizationScreen.parseHex(" 123456 "));
        assertNull(ColorCustomizationScreen.parseHex("#GGGGGG"));
        // Five digits or non-hex letters give null rather than a colour.
        assertNull(ColorCustomizationScreen.parseHex("#12345"));
    }

    @Test
    void playerColorsAreKeyedByTrimmedLowerCaseName() {
        PingConfig config = new PingConfig();
        // Stored under "bob" with the alpha bits removed; lookups and removal trim and lower-case
        // the name too, so "BOB" and "bob " hit the same entry.
        config.setPlayerColor(" Bob ", 0xFF00FF00);
        assertEquals(0x00FF00, config.playerColors.get("bob"));
        assertEquals(0x00FF00, config.getPlayerColor("BOB"));
        config.removePlayerColor("bob ");
        assertNull(config.getPlayerColor("Bob"));
    }

    @Test
    void savedSettingsLoadBackAndAMissingFileGivesDefaults() {
        // Points the config file at the temporary directory; with no file there yet, load gives
        // the default lifetime of 30 s.
        FabricLoader.getInstance().setGameDir(gameDir);
        assertEquals(30, PingConfig.load().pingLifetimeSeconds);
        PingConfig config = new PingConfig();
        config.pingLifetimeSeconds = 90;
        config.setPingIcon(PingIcon.DIAMOND);
        config.setPlayerColor("Bob", 0x112233);
        config.save();
        PingConfig loaded = PingConfig.load();
        assertEquals(90, loaded.pingLifetimeSeconds);
        assertEquals(PingIcon.DIAMOND, loaded.pingIcon());
        assertEquals(0x112233, loaded.getPlayerColor("bob"));
    }

    @Test
    void iconsTravelByWireValue() {
        for (PingIcon icon : PingIcon.values()) {
            assertEquals(icon, PingIcon.fromWire(icon.wireValue()));
        }
        // An unknown wire value falls back to STANDARD instead of failing.
        assertEquals(PingIcon.STANDARD, PingIcon.fromWire("unknown"));
    }
}
