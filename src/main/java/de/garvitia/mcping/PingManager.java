package de.garvitia.mcping;

import java.util.ArrayList;
import java.util.List;

/** Thread-safe store of the pings placed here and received from the party. */
public class PingManager {
    private final PingConfig config;
    private final List<Ping> pings = new ArrayList<>();

    public PingManager(PingConfig config) {
        this.config = config;
    }

    public synchronized void add(Ping ping) {
        pings.add(ping);
    }

    /** Drops the pings past their lifetime and returns those of this server and dimension. */
    public synchronized List<Ping> activePings(long nowMillis, String serverId, String dimension) {
        long lifetimeMillis = config.pingLifetimeSeconds * 1000L;
        pings.removeIf(ping -> nowMillis - ping.createdAtMillis() > lifetimeMillis);
        return pings.stream()
            .filter(ping -> ping.serverId().equals(serverId) && ping.dimension().equals(dimension))
            .toList();
    }
}
