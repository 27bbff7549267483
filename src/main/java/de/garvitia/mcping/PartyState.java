package de.garvitia.mcping;

/** The party this client is in, and the server id it joined with. */
public class PartyState {
    private String partyCode = "";
    private String serverId = "";

    public synchronized String partyCode() {
        return partyCode;
    }

    public synchronized String serverId() {
        return serverId;
    }

    public synchronized void joinParty(String code, String serverId) {
        this.partyCode = code;
        this.serverId = serverId;
    }
}
