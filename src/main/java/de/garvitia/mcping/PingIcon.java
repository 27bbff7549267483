/*
 * Lists the ping icon shapes with display names and converts them to and from lowercase wire
 * strings, falling back to STANDARD for null, blank or unknown input.
 */
package de.garvitia.mcping;

import java.util.Locale;

public enum PingIcon {
    STANDARD("Standard"),
    CIRCLE("Circle"),
    DIAMOND("Diamond"),
    STAR("Star"),
    ARROW("Arrow"),
    CUSTOM("Custom");

    private final String displayName;

    PingIcon(String displayName) {
        this.displayName = displayName;
    }

    public String displayName() {
        return displayName;
    }

    public String wireValue() {
        return name().toLowerCase(Locale.ROOT);
    }

    /**
     * Case and surrounding whitespace are ignored, and "standard" reaches the default branch, so
     * every wireValue round-trips.
     */
    public static PingIcon fromWire(String value) {
        if (value == null || value.isBlank()) {
            return STANDARD;
        }
        return switch (value.trim().toLowerCase(Locale.ROOT)) {
            case "circle" -> CIRCLE;
            case "diamond" -> DIAMOND;
            case "star" -> STAR;
            case "arrow" -> ARROW;
            case "custom" -> CUSTOM;
            default -> STANDARD;
        };
    }

    /** Cycles only through the built-in shapes (Custom stays out of the rotation). */
    public PingIcon nextStandard() {
        PingIcon[] values = values();
        // Assumes CUSTOM is the last constant: from ARROW the next index hits CUSTOM and resets to
        // STANDARD, and CUSTOM itself wraps via (5 + 1) % 6 to 0.
        int next = (ordinal() + 1) % values.length;
        if (values[next] == CUSTOM) {
            next = 0;
        }
        return values[next];
    }
}
