/*
 * Builds a client from the arguments, calls onInitializeClient on each class named in the mod's
 * client entrypoints, takes the first modmenu entry as the Mod Menu API, then runs each trimmed,
 * non-blank line of standard input as a command until end of input or quit. Commands drive the
 * open screen, the player, key bindings and client ticks; shot paints the open screen into a PNG,
 * and frame runs the world pass and prints each buffered text, adding the camera position back to
 * its camera-relative point. A runtime or I/O error in one command is printed and reading goes on.
 */
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Locale;

import javax.imageio.ImageIO;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_4184;
import net.minecraft.class_437;
import net.minecraft.class_4597;
import net.minecraft.class_638;
import net.minecraft.class_642;
import net.minecraft.class_746;
import net.minecraft.class_761;

import org.joml.Matrix4f;
import org.joml.Vector4f;

/**
 * Stand-in for Minecraft's main class, with the host's part: makes the client (--username, --gameDir), calls the
 * mod's client and modmenu entrypoints from fabric.mod.json, then runs the launcher's commands from standard
 * input, one a line (README lists them).
 */
public final class Main {
    private final class_310 client;
    private final ModMenuApi modMenu;
    private final class_4184 camera = new class_4184();
    private final class_761 worldRenderer = new class_761();
    private final class_329 hud = new class_329();
    private int mouseX = -1;
    private int mouseY = -1;

    private Main(class_310 client) throws IOException, ReflectiveOperationException {
        this.client = client;
        JsonObject entrypoints = JsonParser.parseString(launch.Main.modJson()).getAsJsonObject().getAsJsonObject("entrypoints");
        for (JsonElement name : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) instantiate(name)).onInitializeClient();
        }
        this.modMenu = (ModMenuApi) instantiate(entrypoints.getAsJsonArray("modmenu").get(0));
    }

    public static void main(String[] args) throws Exception {
        String username = "Player";
        // Unlike Minecraft's Main, only --username and --gameDir are read, as flag-value pairs;
        // other flags are skipped and a final flag without a value is ignored.
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--username")) {
                username = args[i + 1];
            } else if (args[i].equals("--gameDir")) {
                FabricLoader.getInstance().setGameDir(Path.of(args[i + 1]));
            }
        }
        Main host = new Main(new class_310(username));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            try {
                if (!line.isBlank()) {
                    host.run(line.trim());
                }
            } catch (RuntimeException | IOException e) {
                System.out.println("error: " + e);
            }
        }
    }

    private static Object instantiate(JsonElement className) throws ReflectiveOperationException {
        return Class.forName(className.getAsString()).getConstructor().newInstance();
    }

    private void run(String line) throws IOException, InterruptedException {
        String[] args = line.split(" ");
        class_437 screen = client.field_1755;
        class_746 player = client.field_1724;
        switch (args[0]) {
            case "modmenu" -> {
                client.method_1507(new ModsScreen());
                client.method_1507(modMenu.getModConfigScreenFactory().create(client.field_1755));
            }
            case "click" -> {
                moveMouse(args);
                screen.method_25402(new class_11909(mouseX, mouseY), false);
            }
            case "scroll" -> {
                moveMouse(args);
                screen.method_25401(mouseX, mouseY, 0, Double.parseDouble(args[3]));
            }
            case "type" -> line.substring(5).chars().forEach(c -> client.field_1755.method_25400((char) c, 0));
            case "key" -> screen.method_25404(new class_11908(Integer.parseInt(args[1])));
            case "shot" -> shot(args[1]);
            case "pos" -> {
                player.x = Double.parseDouble(args[1]);
                player.y = Double.parseDouble(args[2]);
                player.z = Double.parseDouble(args[3]);
            }
            case "look" -> {
                player.yaw = Float.parseFloat(args[1]);
                player.pitch = Float.parseFloat(args[2]);
            }
            case "server" -> client.currentServerEntry = args[1].equals("none") ? null : new class_642(args[1]);
            case "dimension" -> client.field_1687 = new class_638(args[1]);
            case "press" -> {
                KeyBindingHelper.REGISTERED.stream().filter(key -> key.method_1431().equals(args[1])).findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("no key binding " + args[1])).press();
                client.method_1574();
            }
            case "tick" -> {
                for (int i = args.length > 1 ? Integer.parseInt(args[1]) : 1; i > 0; i--) {
                    client.method_1574();
                }
            }
            case "wait" -> {
                for (long end = System.currentTimeMillis() + Long.parseLong(args[1]); System.currentTimeMillis() < end; ) {
                    client.method_1574();
                    Thread.sleep(50);
                }
            }
            case "frame" -> frame();
            default -> System.out.println("unknown command: " + args[0]);
        }
    }

    private void moveMouse(String[] args) {
        mouseX = Integer.parseInt(args[1]);
        mouseY = Integer.parseInt(args[2]);
    }

    private void shot(String file) throws IOException {
        BufferedImage image = new BufferedImage(class_310.GUI_WIDTH * class_332.SCALE, class_310.GUI_HEIGHT * class_332.SCALE,
            BufferedImage.TYPE_INT_ARGB);
        class_332 context = new class_332(image);
        context.method_25294(0, 0, class_310.GUI_WIDTH, class_310.GUI_HEIGHT, 0xFF26303C);
        if (client.field_1755 != null) {
            client.field_1755.method_25394(context, mouseX, mouseY, 0.0f);
        }
        ImageIO.write(image, "png", new File(file));
        System.out.println("shot " + file);
    }

    /** One frame: the world pass (where the mod's mixin draws the pings), then the crosshair. */
    private void frame() {
        class_4597.class_4598 consumers = client.method_22940().method_23000();
        consumers.drawn.clear();
        camera.update(client.field_1724);
        worldRenderer.method_22710(null, null, false, camera, new Matrix4f(), new Matrix4f(), new Matrix4f(), null,
            new Vector4f(), false);
        hud.method_1736(new class_332(new BufferedImage(class_310.GUI_WIDTH, class_310.GUI_HEIGHT, BufferedImage.TYPE_INT_ARGB)), null);
        class_243 cam = camera.method_19326();
        for (class_4597.class_4598.Drawn text : consumers.drawn) {
            System.out.printf(Locale.ROOT, "drew \"%s\" #%06X at %.1f %.1f %.1f size %.4f%n", text.text(), text.color() & 0xFFFFFF,
                cam.field_1352 + text.at().x, cam.field_1351 + text.at().y, cam.field_1350 + text.at().z, text.size());
        }
        System.out.println("frame: " + consumers.drawn.size() + " drawn");
    }

    /** Stand-in for Mod Menu's mods list: its title and a vanilla button sprite. */
    private static final class ModsScreen extends class_437 {
        ModsScreen() {
            super(class_2561.method_43470("Mods"));
        }

        @Override
        public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
            context.method_27534(field_22793, field_22785, field_22789 / 2, 20, 0xFFFFFFFF);
            context.method_52707(null, class_2960.method_60656("widget/button"), field_22789 / 2 - 100, field_22790 - 30, 200, 20, -1);
            context.method_27534(field_22793, class_2561.method_43470("Done"), field_22789 / 2, field_22790 - 24, 0xFFFFFFFF);
        }
    }
}
