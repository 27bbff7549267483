package launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

/**
 * Stand-in for Fabric Loader's launcher: reads fabric.mod.json from the class path, starts the real Mixin
 * library with LaunchMixinService and adds the mod's mixin configs, then runs the game stand-in
 * (net.minecraft.client.main.Main) inside the GameClassLoader, which applies the mixins.
 */
public final class Main {
    static GameClassLoader loader;

    private Main() {
    }

    public static void main(String[] args) throws Throwable {
        try {
            boot().loadClass("net.minecraft.client.main.Main").getMethod("main", String[].class).invoke(null, (Object) args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        System.exit(0);
    }

    /** Starts Mixin once and returns the class loader the game runs in. */
    public static synchronized ClassLoader boot() throws IOException {
        if (loader == null) {
            MixinBootstrap.init();
            for (JsonElement config : JsonParser.parseString(modJson()).getAsJsonObject().getAsJsonArray("mixins")) {
                Mixins.addConfiguration(config.getAsString());
            }
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            LaunchMixinService.gotoPhase(MixinEnvironment.Phase.DEFAULT);
            loader = new GameClassLoader(Main.class.getClassLoader());
        }
        return loader;
    }

    /** The text of fabric.mod.json (text, so that the game's side parses it with its own Gson). */
    public static String modJson() throws IOException {
        try (InputStream in = Main.class.getClassLoader().getResourceAsStream("fabric.mod.json")) {
            if (in == null) {
                throw new IOException("fabric.mod.json is not on the class path");
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
