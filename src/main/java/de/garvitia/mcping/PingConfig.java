/*
 * Holds the mod's settings as public fields that Gson writes to and reads from mcping.json in
 * Fabric's config directory. load falls back to a fresh default object when the file is absent,
 * unreadable, malformed or empty. Keys missing from the file keep their field defaults, because
 * Gson builds the object through the no-argument constructor. load applies none of the clamp
 * helpers, so values from a hand-edited file pass through as written. visiblePingDistanceLimit is
 * the only accessor that clamps.
 */
package de.garvitia.mcping;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

/** The mod's settings, kept as pretty JSON in config/mcping.json. */
public class PingConfig {
    public static final String DEFAULT_RELAY_URL = "ws://localhost:8765";
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * PingManager multiplies this by 1000 to get the expiry window in milliseconds.
     */
    public int pingLifetimeSeconds = 30;
    /**
     * Multiplied into the world-space text scale when pings are drawn.
     */
    public float pingScale = 1.0f;
    public float pingSoundVolume = 1.0f;
    /** -1 stands for an infinite distance. */
    public double maxVisiblePingDistanceBlocks = -1.0;
    /**
     * RelayClient compares this with the URL it last connected to and reconnects on a difference,
     * so a change takes effect at the next join.
     */
    public String relayUrl = DEFAULT_RELAY_URL;
    public boolean showSenderName = true;
    /**
     * The colours are stored as 0xRRGGBB with no alpha; the renderer ORs in full alpha before
     * drawing.
     */
    public int normalColorRgb = 0x4AA3FF;
    public int warningColorRgb = 0xFF3333;
    public int goColorRgb = 0x5BC236;
    /** Player name (trimmed, lower-case) to colour. */
    public Map<String, Integer> playerColors = new LinkedHashMap<>();
    /** 0: all of that player's pings in the player colour; 1: only the normal ones. */
    public int playerColorMode = 0;
    /**
     * Kept as the wire string so the JSON holds a readable name; pingIcon() parses it again on
     * each call.
     */
    private String pingIcon = PingIcon.STANDARD.wireValue();

    public static int clampLifetimeSeconds(int seconds) {
        // Bounds the value to 5..300 seconds, so 2 gives 5 and 600 gives 300.
        return Math.max(5, Math.min(300, seconds));
    }

    public static float clampPingScale(float scale) {
        return Math.max(0.5f, Math.min(5.0f, scale));
    }

    public static float clampSoundVolume(float volume) {
        return Math.max(0.0f, Math.min(2.0f, volume));
    }

    public static double clampVisiblePingDistance(double blocks) {
        return Math.max(50.0, Math.min(5000.0, blocks));
    }

    public static int normalizeRgb(int rgb) {
        // Drops the alpha byte, so 0xFF4AA3FF becomes 0x4AA3FF and a negative packed ARGB int
        // becomes non-negative.
        return rgb & 0xFFFFFF;
    }

    /** Trimmed; blank gives the default; ws:// is added when there is no scheme. */
    public static String normalizeRelayUrl(String url) {
        String trimmed = url == null ? "" : url.trim();
        if (trimmed.isEmpty()) {
            return DEFAULT_RELAY_URL;
        }
        return trimmed.contains("://") ? trimmed : "ws://" + trimmed;
    }

    public boolean isVisiblePingDistanceInfinite() {
        // Any negative value counts as infinite, not only -1.
        return maxVisiblePingDistanceBlocks < 0;
    }

    public double visiblePingDistanceLimit() {
        // Clamped to 50..5000, so a saved 10 still shows pings up to 50 blocks away.
        return clampVisiblePingDistance(maxVisiblePingDistanceBlocks);
    }

    public PingIcon pingIcon() {
        return PingIcon.fromWire(pingIcon);
    }

    public void setPingIcon(PingIcon icon) {
        this.pingIcon = icon.wireValue();
    }

    public void setAllPingColors(int rgb) {
        normalColorRgb = normalizeRgb(rgb);
        warningColorRgb = normalizeRgb(rgb);
        goColorRgb = normalizeRgb(rgb);
    }

    private static String playerKey(String name) {
        // Trims and lower-cases the name, so " Alex " and "alex" share one map entry.
        return name.trim().toLowerCase(Locale.ROOT);
    }

    public void setPlayerColor(String name, int rgb) {
        playerColors.put(playerKey(name), normalizeRgb(rgb));
    }

    public Integer getPlayerColor(String name) {
        return playerColors.get(playerKey(name));
    }

    public void removePlayerColor(String name) {
        playerColors.remove(playerKey(name));
    }

    public void resetToDefaults() {
        // Copies each field from a fresh instance rather than replacing this object, so holders of
        // this reference see the reset. playerColors becomes the new instance's empty map; the old
        // map is not cleared.
        PingConfig defaults = new PingConfig();
        pingLifetimeSeconds = defaults.pingLifetimeSeconds;
        pingScale = defaults.pingScale;
        pingSoundVolume = defaults.pingSoundVolume;
        maxVisiblePingDistanceBlocks = defaults.maxVisiblePingDistanceBlocks;
        relayUrl = defaults.relayUrl;
        showSenderName = defaults.showSenderName;
        normalColorRgb = defaults.normalColorRgb;
        warningColorRgb = defaults.warningColorRgb;
        goColorRgb = defaults.goColorRgb;
        playerColors = defaults.playerColors;
        playerColorMode = defaults.playerColorMode;
        pingIcon = defaults.pingIcon;
    }

    private static Path path() {
        return FabricLoader.getInstance().getConfigDir().resolve("mcping.json");
    }

    public void save() {
        try {
            // Creates the config directory first in case it does not exist yet; writeString then
            // replaces the whole file.
            Files.createDirectories(path().getParent());
            Files.writeString(path(), GSON.toJson(this), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A failed save is only logged; the in-memory settings stay as they were.
            System.err.println("[mcping] could not save " + path() + ": " + e);
        }
    }

    /** The saved settings, or the defaults when there is no file (or it can't be read). */
    public static PingConfig load() {
        if (Files.isRegularFile(path())) {
            try {
                // Gson returns null for empty content, and a JsonSyntaxException is caught as a
                // RuntimeException; both cases fall through to the defaults.
                PingConfig config = GSON.fromJson(Files.readString(path(), StandardCharsets.UTF_8), PingConfig.class);
                if (config != null) {
                    return config;
                }
            } catch (IOException | RuntimeException e) {
                System.err.println("[mcping] could not read " + path() + ": " + e);
            }
        }
        return new PingConfig();
    }
}
