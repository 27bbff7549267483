package relay;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

/**
 * Stand-in for the mod author's party relay: a WebSocket server. A join puts the connection in a party (leaving
 * the one before); after each join and leave every member of that party gets the member list; a ping goes to
 * the other members of the sender's party.
 */
public class RelayServer extends WebSocketServer {
    private final Map<WebSocket, Member> members = new ConcurrentHashMap<>();

    private record Member(String party, String name) {
    }

    public RelayServer(int port) {
        super(new InetSocketAddress("localhost", port));
        setReuseAddr(true);
    }

    public static void main(String[] args) {
        new RelayServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765).start();
    }

    @Override
    public void onStart() {
        System.out.println("relay listening on port " + getPort());
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Member left = members.remove(conn);
        if (left != null) {
            sendMembers(left.party());
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        JsonObject msg = JsonParser.parseString(message).getAsJsonObject();
        String type = msg.get("type").getAsString();
        if (type.equals("join")) {
            Member member = new Member(msg.get("party").getAsString(), msg.get("name").getAsString());
            Member before = members.put(conn, member);
            if (before != null && !before.party().equals(member.party())) {
                sendMembers(before.party());
            }
            sendMembers(member.party());
        } else if (type.equals("ping") && members.containsKey(conn)) {
            String party = members.get(conn).party();
            members.forEach((other, member) -> {
                if (other != conn && member.party().equals(party)) {
                    other.send(message);
                }
            });
        }
    }

    private synchronized void sendMembers(String party) {
        JsonArray names = new JsonArray();
        members.values().stream().filter(m -> m.party().equals(party)).forEach(m -> names.add(m.name()));
        JsonObject msg = new JsonObject();
        msg.addProperty("type", "members");
        msg.add("names", names);
        members.forEach((conn, member) -> {
            if (member.party().equals(party)) {
                conn.send(msg.toString());
            }
        });
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        System.err.println("relay: " + ex);
    }
}
