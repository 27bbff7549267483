/*
 * Derives the server and dimension keys that pings are filtered by, and draws each given ping as a
 * camera-facing glyph with an optional sender name. renderWorldPings places each ping relative to
 * the camera, skips it beyond the configured distance, and grows it with distance. All text is
 * flushed in one draw at the end. pingColor chooses the colour and glyph chooses the symbol.
 */
package de.garvitia.mcping;

import java.util.List;

import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_642;

import org.joml.Matrix4f;

/** Where the client is (server and dimension), and the pings drawn in the world. */
public final class PingRenderUtil {
    /** World units per font pixel at scale 1, as Minecraft draws name tags. */
    private static final float BASE_SCALE = 0.025f;
    /** Beyond this distance pings grow with it, so far pings stay readable. */
    private static final double READABLE_DISTANCE = 10.0;
    /**
     * Packed light at maximum block and sky light, so the world's lighting does not darken pings.
     */
    private static final int FULL_BRIGHT = 0xF000F0;

    private PingRenderUtil() {
    }

    /** The current server entry's address; "singleplayer" in a world without one; "" with no world. */
    public static String currentServerId(class_310 client) {
        // With no client or no world, both keys are empty strings.
        if (client == null || client.field_1687 == null) {
            return "";
        }
        class_642 server = client.method_1558();
        return server != null ? server.field_3761 : "singleplayer";
    }

    public static String currentDimensionKey(class_310 client) {
        if (client == null || client.field_1687 == null) {
            return "";
        }
        // The dimension registry key's identifier, such as "minecraft:overworld".
        return client.field_1687.method_27983().method_29177().toString();
    }

    public static void renderWorldPings(class_4184 camera, class_310 client, List<Ping> pings, PingConfig config) {
        class_243 cam = camera.method_19326();
        class_327 textRenderer = client.field_1772;
        class_4597.class_4598 vertexConsumers = client.method_22940().method_23000();
        class_4587 matrices = new class_4587();
        for (Ping ping : pings) {
            // The offsets are camera-relative because the matrix stack starts at the camera
            // position, not at the world origin.
            double dx = ping.x() - cam.field_1352;
            double dy = ping.y() - cam.field_1351;
            double dz = ping.z() - cam.field_1350;
            double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
            if (!config.isVisiblePingDistanceInfinite() && distance > config.visiblePingDistanceLimit()) {
                continue;
            }
            // At 40 blocks with pingScale 1 this gives 0.025 * 1 * 4 = 0.1 units per font pixel.
            // Up to 10 blocks the factor stays 1, so near pings keep a fixed world size and far
            // pings keep a roughly fixed screen size.
            float scale = BASE_SCALE * config.pingScale * (float) Math.max(1.0, distance / READABLE_DISTANCE);
            matrices.method_22903();
            matrices.method_22904(dx, dy, dz);
            // Applies the camera's rotation so the text faces the viewer.
            matrices.method_22907(camera.method_23767());
            // The negative y turns font coordinates, where y grows downward, into world space,
            // where y grows upward.
            matrices.method_22905(scale, -scale, scale);
            Matrix4f matrix = matrices.method_23760().method_23761();
            int color = 0xFF000000 | pingColor(ping, config);
            // The glyph sits above the anchor at y -4 and the name below it at y 6, both centred
            // horizontally.
            drawCentered(textRenderer, glyph(ping.icon()), -4.0f, color, matrix, vertexConsumers);
            if (config.showSenderName) {
                drawCentered(textRenderer, ping.sender(), 6.0f, color, matrix, vertexConsumers);
            }
            matrices.method_22909();
        }
        // Draws all buffered text once, after the loop, instead of once per ping.
        vertexConsumers.method_22993();
    }

    private static void drawCentered(class_327 textRenderer, String text, float y, int color, Matrix4f matrix,
                                     class_4597 vertexConsumers) {
        // The see-through layer keeps pings visible behind blocks; the text has no shadow and no
        // background.
        textRenderer.method_27521(text, -textRenderer.method_1727(text) / 2.0f, y, color, false, matrix, vertexConsumers,
            class_327.class_6415.field_33994, 0, FULL_BRIGHT);
    }

    /** The sender's player colour where the colour mode applies it to this ping, else the ping type's colour. */
    static int pingColor(Ping ping, PingConfig config) {
        Integer playerColor = config.getPlayerColor(ping.sender());
        // Mode 0 applies the player colour to every type; any other mode, such as 1, applies it
        // only to NORMAL pings. In mode 1 a WARNING ping from a coloured player keeps
        // warningColorRgb.
        if (playerColor != null && (config.playerColorMode == 0 || ping.type() == Ping.Type.NORMAL)) {
            return playerColor;
        }
        return switch (ping.type()) {
            case NORMAL -> config.normalColorRgb;
            case WARNING -> config.warningColorRgb;
            case GO -> config.goColorRgb;
        };
    }

    static String glyph(PingIcon icon) {
        return switch (icon) {
            case CIRCLE -> "\u25CF";
            case DIAMOND -> "\u25C6";
            case STAR -> "\u2605";
            case ARROW -> "\u25BC";
            // CUSTOM has no glyph of its own and draws the same symbol as STANDARD.
            case STANDARD, CUSTOM -> "\u25CE";
        };
    }
}
