package de.garvitia.mcping;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

/** Wires the mod's config screen into Mod Menu: the mods list opens the settings directly. */
public class ModMenuIntegration implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> {
            PingClientMod mod = PingClientMod.instance();
            // Until the mod and its config exist, the factory returns the parent, so the mods list
            // stays open.
            return mod != null && mod.config() != null
                ? new MainSettingsScreen(parent, mod.config(), mod.getPartyState(), mod.getRelayClient())
                : parent;
        };
    }
}
