package de.garvitia.mcping;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.minecraft.class_437;

/** Wires the mod's config screen into Mod Menu: the mods list opens the settings directly. */
public class ModMenuIntegration implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> {
            PingClientMod mod = PingClientMod.instance();
            class_437 parentScreen = parent;
            return mod != null && mod.config() != null
                ? new MainSettingsScreen(parentScreen, mod.config(), mod.getPartyState(), mod.getRelayClient())
                : parentScreen;
        };
    }
}
