package com.terraformersmc.modmenu.api;

/** Stand-in for Mod Menu's entrypoint: a mod's config screen factory. */
public interface ModMenuApi {
    default ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> null;
    }
}
