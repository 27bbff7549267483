/*
 * Checks the rules PingRenderUtil and PingManager apply when showing pings: which pings are still
 * active, the distance cutoff, the colour choice, and the glyph, size and name text.
 * renderWorldPings draws into the client's buffer, and the test reads back the text draws it
 * records.
 */
package de.garvitia.mcping;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_4597;

import org.junit.jupiter.api.Test;

/** The rules the world pass rests on: which pings are active, how far they show, their colour, glyph and size. */
class RenderTest {
    private static final String OVERWORLD = "minecraft:overworld";
    private final PingConfig config = new PingConfig();
    private final class_310 client = new class_310("Alice");

    /**
     * Every ping is at y 64, z 0 with the STAR icon, so x alone sets its distance from the player.
     */
    private static Ping ping(String sender, double x, Ping.Type type, String server, String dimension, long created) {
        return new Ping(sender, x, 64, 0, dimension, server, type, PingIcon.STAR, created);
    }

    /**
     * Clears earlier draws, puts the camera at the player and renders just this ping; the copy
     * lists the glyph first and then the sender name when it is shown.
     */
    private List<class_4597.class_4598.Drawn> draw(Ping ping) {
        class_4597.class_4598 consumers = client.method_22940().method_23000();
        consumers.drawn.clear();
        class_4184 camera = new class_4184();
        camera.update(client.field_1724);
        PingRenderUtil.renderWorldPings(camera, client, List.of(ping), config);
        return List.copyOf(consumers.drawn);
    }

    @Test
    void activePingsAreThisServersAndDimensionsWithinTheirLifetime() {
        // 5 s becomes 5000 ms. At 5500 the ping made at 1000 is 4500 ms old and stays, while the
        // one made at 0 is 5500 ms old and is removed; the other two survive but belong to another
        // server or dimension. At 6001 even the first is 5001 ms old, and since the check is
        // strictly greater than, it is dropped as well.
        config.pingLifetimeSeconds = 5;
        PingManager manager = new PingManager(config);
        Ping active = ping("Bob", 0, Ping.Type.NORMAL, "srv", OVERWORLD, 1000);
        manager.add(active);
        manager.add(ping("Bob", 0, Ping.Type.NORMAL, "other", OVERWORLD, 1000));
        manager.add(ping("Bob", 0, Ping.Type.NORMAL, "srv", "minecraft:the_nether", 1000));
        manager.add(ping("Bob", 0, Ping.Type.NORMAL, "srv", OVERWORLD, 0));
        assertEquals(List.of(active), manager.activePings(5500, "srv", OVERWORLD));
        assertEquals(List.of(), manager.activePings(6001, "srv", OVERWORLD));
    }

    @Test
    void pingsPastTheDistanceLimitAreSkippedUnlessItIsInfinite() {
        Ping far = ping("Bob", 200, Ping.Type.NORMAL, "srv", OVERWORLD, 0);
        // 200 blocks away against a limit of 50 draws nothing, while 20 blocks draws the glyph and
        // the name (2); a limit of -1 shows the far ping too.
        config.maxVisiblePingDistanceBlocks = 50;
        assertEquals(0, draw(far).size());
        assertEquals(2, draw(ping("Bob", 20, Ping.Type.NORMAL, "srv", OVERWORLD, 0)).size());
        config.maxVisiblePingDistanceBlocks = -1;
        assertEquals(2, draw(far).size());
    }

    @Test
    void colourModeChoosesBetweenPlayerAndTypeColour() {
        // With playerColorMode left at its default, a sender with a stored colour uses it even for
        // a warning. In mode 1 the warning and a GO from a sender with no colour take their type
        // colours, while Bob's normal ping keeps his colour.
        config.setPlayerColor("Bob", 0x123456);
        Ping warning = ping("Bob", 0, Ping.Type.WARNING, "srv", OVERWORLD, 0);
        assertEquals(0x123456, PingRenderUtil.pingColor(warning, config));
        config.playerColorMode = 1;
        assertEquals(config.warningColorRgb, PingRenderUtil.pingColor(warning, config));
        assertEquals(0x123456, PingRenderUtil.pingColor(ping("Bob", 0, Ping.Type.NORMAL, "srv", OVERWORLD, 0), config));
        assertEquals(config.goColorRgb, PingRenderUtil.pingColor(ping("Eve", 0, Ping.Type.GO, "srv", OVERWORLD, 0), config));
    }

    @Test
    void iconGlyphIsScaledAndTheSenderNamedWhileShown() {
        Ping go = ping("Bob", 3, Ping.Type.GO, "srv", OVERWORLD, 0);
        List<class_4597.class_4598.Drawn> drawn = draw(go);
        assertEquals("\u2605", drawn.get(0).text());
        // Drawn fully opaque: the type colour with the alpha byte set.
        assertEquals(0xFF000000 | config.goColorRgb, drawn.get(0).color());
        assertEquals("Bob", drawn.get(1).text());
        // Size is 0.025 at scale 1 and doubles to 0.05 at scale 2; with sender names off only the
        // glyph is drawn.
        assertEquals(0.025f, drawn.get(0).size(), 1e-4);
        config.pingScale = 2.0f;
        config.showSenderName = false;
        drawn = draw(go);
        assertEquals(1, drawn.size());
        assertEquals(0.05f, drawn.get(0).size(), 1e-4);
        // CUSTOM draws the same glyph as STANDARD.
        assertEquals(PingRenderUtil.glyph(PingIcon.STANDARD), PingRenderUtil.glyph(PingIcon.CUSTOM));
    }
}
