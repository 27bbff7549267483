package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

/** Stand-in for Minecraft's VertexConsumerProvider; its Immediate keeps what the world pass drew. */
public interface class_4597 {

    /** VertexConsumerProvider.Immediate: buffers text until draw(). */
    final class class_4598 implements class_4597 {
        /** One text drawn in the world: camera-relative point and size (world units per font pixel). */
        public record Drawn(String text, int color, Vector3f at, float size) {
        }

        private final List<Drawn> pending = new ArrayList<>();
        public final List<Drawn> drawn = new ArrayList<>();

        void add(Drawn text) {
            pending.add(text);
        }

        public void method_22993() {
            drawn.addAll(pending);
            pending.clear();
        }
    }
}
