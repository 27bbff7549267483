/*
 * Runs one RelayServer on a free local port for the whole class and connects RelayClient instances
 * to it as party members. Before each test, the game directory is a fresh temporary folder and the
 * client is named Alice. The helpers press registered keys by translation key and tick the client
 * until a condition holds. The tests cover joining from the main screen, pings reaching only the
 * same party, key-placed pings with their sounds, and a relay that does not answer.
 */
package de.garvitia.mcping;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1109;
import net.minecraft.class_310;
import net.minecraft.class_642;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import relay.RelayServer;

/** Parties on the relay stand-in (on a free local port), and pings placed by key and exchanged. */
class RelayTest {
    private static final String OVERWORLD = "minecraft:overworld";
    private static RelayServer relay;
    private static String relayUrl;

    @TempDir
    Path gameDir;
    private class_310 client;

    @BeforeAll
    static void startRelay() throws Exception {
        // The port comes from binding port 0 and closing that socket again before the relay takes
        // it.
        relay = new RelayServer(freePort());
        relay.start();
        relayUrl = "ws://localhost:" + relay.getPort();
        // Polls with a plain TCP connect, at most 100 tries 50 ms apart (5 s); running out of
        // tries does not fail here, but the awaits in the tests do.
        for (int i = 0; i < 100 && !accepts(relay.getPort()); i++) {
            Thread.sleep(50);
        }
    }

    @AfterAll
    static void stopRelay() throws InterruptedException {
        relay.stop(1000);
    }

    @BeforeEach
    void start() {
        FabricLoader.getInstance().setGameDir(gameDir);
        // A new client per test, so no player, screen or sound record carries over from an earlier
        // test.
        client = new class_310("Alice");
    }

    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private static boolean accepts(int port) {
        try (Socket socket = new Socket("localhost", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Ticks the client until the condition holds (at most 5 s). */
    private void await(BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds of 20 ms (5 s), ticking the client each round so that tick handlers
        // and received messages get processed; the assert after the loop fails the test if the
        // condition never held.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            client.method_1574();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private PingClientMod startMod() {
        PingClientMod mod = new PingClientMod();
        mod.onInitializeClient();
        return mod;
    }

    private void press(String translationKey) {
        // Each startMod registers the keys again, so REGISTERED can hold several bindings with the
        // same name; reduce keeps the last one, which belongs to the newest mod. The list is
        // copied before searching, and a missing name throws. The tick afterwards lets onEndTick
        // take the press.
        List.copyOf(KeyBindingHelper.REGISTERED).stream().filter(key -> key.method_1431().equals(translationKey))
            .reduce((first, last) -> last).orElseThrow().press();
        client.method_1574();
    }

    private RelayClient member(String name, String party, PingConfig config, PingManager manager) {
        // The new client is not kept; it is built so that the relay client made next joins under
        // this name, as the member sets asserted below show.
        new class_310(name);
        config.relayUrl = relayUrl;
        RelayClient relayClient = new RelayClient(config, manager);
        relayClient.sendJoin(party, "play.example.net");
        return relayClient;
    }

    @Test
    void partyCodeOnTheMainScreenJoinsAndFollowsTheServer() throws Exception {
        // Bob joins party ABC first; he gets no PingManager because this test only checks
        // membership.
        RelayClient bob = member("Bob", "ABC", new PingConfig(), null);
        client = new class_310("Alice");
        PingClientMod mod = startMod();
        mod.config().relayUrl = relayUrl;
        client.method_1507(new ModMenuIntegration().getModConfigScreenFactory().create(null));
        // Clicks the party code field on the main screen, deletes one character and types "abc";
        // the asserted code is "ABC", so it is stored upper-case and matches Bob's party.
        ScreensTest.click(client, 240, 63);
        ScreensTest.backspace(client, 1);
        ScreensTest.type(client, "abc");
        assertEquals("ABC", mod.getPartyState().partyCode());
        await(() -> mod.getRelayClient().partyMembers().size() == 2);
        assertEquals(Set.of("Alice", "Bob"), Set.copyOf(mod.getRelayClient().partyMembers()));
        assertEquals(Set.of("Alice", "Bob"), Set.copyOf(bob.partyMembers()));
        // A tick with a server entry set makes onEndTick see a changed server id and rejoin, which
        // updates the party state.
        client.currentServerEntry = new class_642("play.example.net");
        client.method_1574();
        assertEquals("play.example.net", mod.getPartyState().serverId());
    }

    @Test
    void pingsReachTheOtherMembersOfTheSamePartyOnly() throws Exception {
        PingConfig bobConfig = new PingConfig();
        bobConfig.pingSoundVolume = 0.5f;
        PingManager bobPings = new PingManager(bobConfig);
        RelayClient bob = member("Bob", "P1", bobConfig, bobPings);
        RelayClient alice = member("Alice", "P1", new PingConfig(), new PingManager(new PingConfig()));
        client = class_310.method_1551();
        await(() -> alice.partyMembers().size() == 2);
        long sent = System.currentTimeMillis();
        // Sent with createdAtMillis 0; the received copy must match in every field except the
        // timestamp, which is the receiver's clock and so at least the send time.
        alice.sendPing(new Ping("Alice", 1.5, 64, 2.5, OVERWORLD, "play.example.net", Ping.Type.WARNING, PingIcon.STAR, 0));
        await(() -> !bobPings.activePings(System.currentTimeMillis(), "play.example.net", OVERWORLD).isEmpty());
        Ping received = bobPings.activePings(System.currentTimeMillis(), "play.example.net", OVERWORLD).get(0);
        assertEquals(new Ping("Alice", 1.5, 64, 2.5, OVERWORLD, "play.example.net", Ping.Type.WARNING, PingIcon.STAR,
            received.createdAtMillis()), received);
        assertTrue(received.createdAtMillis() >= sent);
        // The received ping played a sound at Bob's configured volume of 0.5.
        assertEquals(0.5f, ((class_1109) client.method_1483().played.get(0)).volume());

        // Bob moves to party XYZ, so Alice's member list shrinks to herself. Her next ping must
        // not reach him: after 300 ms and a tick, Bob still holds only the first ping, which the
        // default 30 s lifetime keeps active.
        bob.sendJoin("XYZ", "play.example.net");
        await(() -> alice.partyMembers().size() == 1);
        alice.sendPing(new Ping("Alice", 0, 64, 0, OVERWORLD, "play.example.net", Ping.Type.GO, PingIcon.STAR, 0));
        Thread.sleep(300);
        client.method_1574();
        assertEquals(1, bobPings.activePings(System.currentTimeMillis(), "play.example.net", OVERWORLD).size());
    }

    @Test
    void keyPressPingsWhereThePlayerLooksAndALookAtTheSkyPlacesNothing() throws Exception {
        PingClientMod mod = startMod();
        // Pitch 60 looks down at the ground, giving the hit at y 64.0 and z about 0.935 asserted
        // below.
        client.field_1724.pitch = 60;
        press("key.mcping.go_ping");
        // Queried under server id "" because no party was joined, so placePing took the empty id
        // from the party state.
        List<Ping> pings = mod.getPingManager().activePings(System.currentTimeMillis(), "", OVERWORLD);
        assertEquals(1, pings.size());
        assertEquals(Ping.Type.GO, pings.get(0).type());
        assertEquals("Alice", pings.get(0).sender());
        assertEquals(64.0, pings.get(0).y());
        assertEquals(0.935, pings.get(0).z(), 0.001);
        assertEquals(1, client.method_1483().played.size());

        // Pitch -30 looks at the sky, so nothing is placed and no sound plays. The next press then
        // runs with the volume at 0: its ping is added silently, leaving 2 pings but still 1
        // sound.
        client.field_1724.pitch = -30;
        press("key.mcping.ping");
        mod.config().pingSoundVolume = 0;
        client.field_1724.pitch = 60;
        press("key.mcping.warning_ping");
        assertEquals(2, mod.getPingManager().activePings(System.currentTimeMillis(), "", OVERWORLD).size());
        assertEquals(1, client.method_1483().played.size());

        // Every registered binding's translation key must have an entry in the English language
        // file.
        JsonObject lang = JsonParser.parseReader(new InputStreamReader(
            getClass().getResourceAsStream("/assets/mcping/lang/en_us.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        KeyBindingHelper.REGISTERED.forEach(key -> assertTrue(lang.has(key.method_1431())));
    }

    @Test
    void unreachableRelayIsLoggedAndPingsStayLocal() throws Exception {
        PingClientMod mod = startMod();
        // A free port nobody listens on: sendJoin must not throw, and a ping placed afterwards is
        // still stored locally under "singleplayer".
        mod.config().relayUrl = "ws://localhost:" + freePort();
        assertDoesNotThrow(() -> mod.getRelayClient().sendJoin("ABC", "singleplayer"));
        mod.getPartyState().joinParty("ABC", "singleplayer");
        client.field_1724.pitch = 60;
        press("key.mcping.ping");
        assertEquals(1, mod.getPingManager().activePings(System.currentTimeMillis(), "singleplayer", OVERWORLD).size());
    }
}
