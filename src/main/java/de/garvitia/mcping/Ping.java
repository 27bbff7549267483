package de.garvitia.mcping;

import java.util.Locale;

/** One ping: who placed it, where, of which type and icon; createdAtMillis is the receiver's clock. */
public record Ping(String sender, double x, double y, double z, String dimension, String serverId,
                   Type type, PingIcon icon, long createdAtMillis) {

    public enum Type {
        NORMAL, WARNING, GO;

        public String wireValue() {
            return name().toLowerCase(Locale.ROOT);
        }

        public static Type fromWire(String value) {
            return valueOf(value.trim().toUpperCase(Locale.ROOT));
        }
    }
}
