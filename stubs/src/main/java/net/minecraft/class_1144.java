package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for Minecraft's SoundManager: prints and keeps what it plays. */
public class class_1144 {
    public final List<class_1113> played = new CopyOnWriteArrayList<>();

    public void method_4873(class_1113 sound) {
        played.add(sound);
        System.out.println("sound " + sound);
    }
}
