/*
 * Client entrypoint that builds the settings, party state, ping store and relay link, then
 * registers three ping keys and one end-of-tick handler. On each tick, the handler first re-sends
 * the party join when the current server id differs from the recorded one. It then turns every
 * pending press of each ping key into a ping at the looked-at point, which is stored locally, sent
 * to the relay and sounded. The static instance is assigned only at the end of onInitializeClient,
 * so instance() returns null before that.
 */
package de.garvitia.mcping;

import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_1109;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

/** The mod's client entrypoint: settings, party, ping store and relay link, the ping keys and their tick handler. */
public class PingClientMod implements ClientModInitializer {
    /**
     * Distance passed to the look hit test in placePing; nothing hit within it counts as looking
     * at nothing.
     */
    private static final double PING_RANGE_BLOCKS = 256.0;

    private static PingClientMod instance;

    private PingConfig config;
    private PartyState partyState;
    private PingManager pingManager;
    private RelayClient relayClient;
    /**
     * Binding to ping type; LinkedHashMap keeps registration order, so each tick polls the G, H
     * and J bindings in that order.
     */
    private final Map<class_304, Ping.Type> pingKeys = new LinkedHashMap<>();

    public static PingClientMod instance() {
        return instance;
    }

    @Override
    public void onInitializeClient() {
        // Loaded first because PingManager and RelayClient are both given this same config object.
        config = PingConfig.load();
        partyState = new PartyState();
        pingManager = new PingManager(config);
        relayClient = new RelayClient(config, pingManager);

        class_304.class_11900 category = class_304.class_11900.method_74698(class_2960.method_60655("mcping", "pings"));
        registerPingKey("key.mcping.ping", GLFW.GLFW_KEY_G, Ping.Type.NORMAL, category);
        registerPingKey("key.mcping.warning_ping", GLFW.GLFW_KEY_H, Ping.Type.WARNING, category);
        registerPingKey("key.mcping.go_ping", GLFW.GLFW_KEY_J, Ping.Type.GO, category);
        ClientTickEvents.END_CLIENT_TICK.register(this::onEndTick);
        // Set last, so instance() gives null until every field above is in place.
        instance = this;
    }

    private void registerPingKey(String translationKey, int glfwKey, Ping.Type type, class_304.class_11900 category) {
        // The binding returned by KeyBindingHelper is the one stored as the map key, and it is the
        // one polled in onEndTick.
        pingKeys.put(KeyBindingHelper.registerKeyBinding(
            new class_304(translationKey, class_3675.class_307.field_1668, glfwKey, category)), type);
    }

    private void onEndTick(class_310 client) {
        String serverId = PingRenderUtil.currentServerId(client);
        // Rejoins only while a party code is set and the server changed; for example, party "ABC"
        // recorded for "singleplayer", then a connection to play.example.net, updates the state
        // and sends a join for the new id. joinParty runs before sendJoin, so the next tick sees a
        // matching id and does not send again.
        if (!partyState.partyCode().isBlank() && !serverId.equals(partyState.serverId())) {
            partyState.joinParty(partyState.partyCode(), serverId);
            relayClient.sendJoin(partyState.partyCode(), serverId);
        }
        pingKeys.forEach((key, type) -> {
            // Loops while method_1436 keeps returning true, so several presses queued within one
            // tick each place their own ping.
            while (key.method_1436()) {
                placePing(client, type);
            }
        });
    }

    /** Pings the block the player looks at; looking at nothing places nothing. */
    private void placePing(class_310 client, Ping.Type type) {
        // No player, so there is nothing to look from.
        if (client.field_1724 == null) {
            return;
        }
        class_239 hit = client.field_1724.method_5745(PING_RANGE_BLOCKS, 0.0f, false);
        if (hit.method_17783() == class_239.class_240.field_1333) {
            return;
        }
        class_243 pos = hit.method_17784();
        // The server id comes from partyState rather than the current server, so with no party
        // code set it stays "" and pings are stored and later queried under the empty id. The
        // timestamp uses this machine's clock.
        Ping ping = new Ping(client.method_1548().method_1676(), pos.field_1352, pos.field_1351, pos.field_1350,
            PingRenderUtil.currentDimensionKey(client), partyState.serverId(), type, config.pingIcon(),
            System.currentTimeMillis());
        // Stored before sending, so the ping still shows when the relay cannot be reached.
        pingManager.add(ping);
        relayClient.sendPing(ping);
        playPingSound(client, config);
    }

    static void playPingSound(class_310 client, PingConfig config) {
        // A volume of 0 (or below) plays nothing; otherwise the sound plays with pitch 1.0 and the
        // configured volume.
        if (config.pingSoundVolume > 0.0f) {
            client.method_1483().method_4873(class_1109.method_4757(class_3417.field_14627, 1.0f, config.pingSoundVolume));
        }
    }

    public PingConfig config() {
        return config;
    }

    public PartyState getPartyState() {
        return partyState;
    }

    public RelayClient getRelayClient() {
        return relayClient;
    }

    public PingManager getPingManager() {
        return pingManager;
    }
}
