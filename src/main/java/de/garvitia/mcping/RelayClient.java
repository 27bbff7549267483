/*
 * Holds one WebSocket to the relay, opened on a join and reopened when the configured URL differs
 * from the one last used. Outgoing joins and pings are turned into JSON and sent on the calling
 * thread, which blocks until the send completes. Incoming frames are reassembled and parsed; a
 * message either replaces the member list or becomes a Ping handed to the client thread. The
 * socket field is cleared on error, on close and on a failed send, so the next sendJoin
 * reconnects.
 */
package de.garvitia.mcping;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.WebSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletionStage;

import net.minecraft.class_310;

/**
 * The party's link to the relay (JSON text frames over a WebSocket): sends joins and pings, keeps the last
 * member list, and stores the pings the party sends. A relay that can't be reached is logged, never thrown.
 */
public class RelayClient implements WebSocket.Listener {
    private final PingConfig config;
    private final PingManager pingManager;
    /**
     * Collects the fragments of one message until the part marked last arrives; only listener
     * callbacks touch it, and those arrive one at a time.
     */
    private final StringBuilder incoming = new StringBuilder();
    /**
     * Volatile so that readers on other threads see the list published by the listener; it is
     * replaced by an immutable copy and never mutated.
     */
    private volatile List<String> partyMembers = List.of();
    private WebSocket socket;
    /**
     * Set before connecting, even when the attempt fails; a null socket still triggers a retry on
     * the next join.
     */
    private String connectedUrl;

    public RelayClient(PingConfig config, PingManager pingManager) {
        this.config = config;
        this.pingManager = pingManager;
    }

    public List<String> partyMembers() {
        return partyMembers;
    }

    /** Joins the party on the relay, connecting first when not connected or when the relay URL changed. */
    public synchronized void sendJoin(String code, String serverId) {
        if (socket == null || !config.relayUrl.equals(connectedUrl)) {
            connect();
        }
        JsonObject msg = new JsonObject();
        msg.addProperty("type", "join");
        msg.addProperty("party", code);
        msg.addProperty("server", serverId);
        // Sends the local session's username as the member name.
        msg.addProperty("name", class_310.method_1551().method_1548().method_1676());
        send(msg);
    }

    /**
     * Never connects; the ping is sent only if a join has already opened the socket. No timestamp
     * is sent, because receivers stamp pings with their own clock.
     */
    public synchronized void sendPing(Ping ping) {
        JsonObject msg = new JsonObject();
        msg.addProperty("type", "ping");
        msg.addProperty("name", ping.sender());
        msg.addProperty("server", ping.serverId());
        msg.addProperty("dimension", ping.dimension());
        msg.addProperty("x", ping.x());
        msg.addProperty("y", ping.y());
        msg.addProperty("z", ping.z());
        msg.addProperty("kind", ping.type().wireValue());
        msg.addProperty("icon", ping.icon().wireValue());
        send(msg);
    }

    private void connect() {
        if (socket != null) {
            socket.abort();
            socket = null;
        }
        connectedUrl = config.relayUrl;
        try {
            // join blocks the caller until the connect timeout of up to 3 seconds; a failure
            // surfaces as a CompletionException and is caught below.
            socket = HttpClient.newHttpClient().newWebSocketBuilder().connectTimeout(Duration.ofSeconds(3))
                .buildAsync(URI.create(connectedUrl), this).join();
        } catch (RuntimeException e) {
            System.err.println("[mcping] relay " + connectedUrl + " can't be reached: " + e.getMessage());
        }
    }

    private void send(JsonObject msg) {
        if (socket == null) {
            return;
        }
        try {
            // join waits until the frame has been handed off, so a failure shows up here rather
            // than being lost.
            socket.sendText(msg.toString(), true).join();
        } catch (RuntimeException e) {
            System.err.println("[mcping] relay send failed: " + e.getMessage());
            // Clearing the socket makes the next sendJoin reconnect; sendPing does nothing until
            // then.
            socket = null;
        }
    }

    @Override
    public CompletionStage<?> onText(WebSocket webSocket, CharSequence data, boolean last) {
        incoming.append(data);
        if (last) {
            String text = incoming.toString();
            incoming.setLength(0);
            try {
                // Malformed JSON, a non-object or a missing field throws inside receive and is
                // logged with the raw text, so the listener keeps running.
                receive(JsonParser.parseString(text).getAsJsonObject());
            } catch (RuntimeException e) {
                System.err.println("[mcping] bad relay message: " + text);
            }
        }
        // Asks for the next message; without this request the WebSocket delivers nothing more
        // after this one.
        webSocket.request(1);
        return null;
    }

    private void receive(JsonObject msg) {
        // A missing "type" throws and is logged by onText; unknown types fall to the empty
        // default.
        switch (msg.get("type").getAsString()) {
            case "members" -> {
                List<String> names = new ArrayList<>();
                msg.getAsJsonArray("names").forEach(name -> names.add(name.getAsString()));
                partyMembers = List.copyOf(names);
            }
            case "ping" -> {
                Ping ping = new Ping(msg.get("name").getAsString(), msg.get("x").getAsDouble(), msg.get("y").getAsDouble(),
                    msg.get("z").getAsDouble(), msg.get("dimension").getAsString(), msg.get("server").getAsString(),
                    Ping.Type.fromWire(msg.get("kind").getAsString()), PingIcon.fromWire(msg.get("icon").getAsString()),
                    System.currentTimeMillis());
                class_310 client = class_310.method_1551();
                // Adding the ping and playing the sound run on the client thread rather than on
                // the WebSocket thread.
                client.execute(() -> {
                    pingManager.add(ping);
                    PingClientMod.playPingSound(client, config);
                });
            }
            default -> {
            }
        }
    }

    @Override
    public void onError(WebSocket webSocket, Throwable error) {
        System.err.println("[mcping] relay connection lost: " + error.getMessage());
        closed(webSocket);
    }

    @Override
    public CompletionStage<?> onClose(WebSocket webSocket, int statusCode, String reason) {
        closed(webSocket);
        return null;
    }

    /**
     * The identity check stops a late callback from an older, aborted socket from clearing a newer
     * one that connect opened.
     */
    private synchronized void closed(WebSocket webSocket) {
        if (socket == webSocket) {
            socket = null;
        }
    }
}
