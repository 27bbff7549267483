package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

/**
 * Stand-in for Minecraft's MinecraftClient: the open screen at a fixed GUI size, the player standing in a
 * singleplayer world (minecraft:overworld, no server entry), sounds, the client thread's tasks and its tick.
 */
public class class_310 {
    public static final int GUI_WIDTH = 480;
    public static final int GUI_HEIGHT = 270;

    private static class_310 instance;

    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();
    public class_746 field_1724 = new class_746();
    public class_638 field_1687 = new class_638("minecraft:overworld");
    /** The current server entry; null in singleplayer. */
    public class_642 currentServerEntry;

    private final class_320 session;
    private final class_1144 soundManager = new class_1144();
    private final class_4599 bufferBuilders = new class_4599();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public class_310(String username) {
        this.session = new class_320(username);
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }

    public class_1144 method_1483() {
        return soundManager;
    }

    public class_320 method_1548() {
        return session;
    }

    public class_642 method_1558() {
        return currentServerEntry;
    }

    public class_4599 method_22940() {
        return bufferBuilders;
    }

    /** Runs the task on the client thread, at the next tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** MinecraftClient.tick: the queued tasks, then Fabric's end-of-tick event. */
    public void method_1574() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }
}
