// Stand-in for the game's InputConstants: keys by GLFW code, each with a display name. The GLFW names
// are read from GLFW's class file, since initialising that class would load its native library.
package com.mojang.blaze3d.platform;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.Opcodes;

public final class InputConstants {
    public static final int KEY_C = GLFW.GLFW_KEY_C;
    public static final int KEY_V = GLFW.GLFW_KEY_V;

    public enum Type {
        KEYSYM("GLFW_KEY_"), MOUSE("GLFW_MOUSE_BUTTON_");

        private final String prefix;
        private final Map<Integer, Key> keys = new HashMap<>();

        Type(String prefix) { this.prefix = prefix; }

        public Key getOrCreate(int value) {
            Key key = keys.get(value);
            if (key == null) keys.put(value, key = new Key(this, value, displayName(this, value)));
            return key;
        }
    }

    public static final Key UNKNOWN = Type.KEYSYM.getOrCreate(-1);

    private InputConstants() {}

    public static final class Key {
        private final Type type;
        private final int value;
        private final String name;

        private Key(Type type, int value, String name) {
            this.type = type;
            this.value = value;
            this.name = name;
        }

        public Type getType() { return type; }
        public int getValue() { return value; }
        /**
         * The name comes from the GLFW constant, such as Right Shift, whereas the game builds key
         * names from translations or the keyboard layout.
         */
        public Component getDisplayName() { return Component.literal(name); }
    }

    /** A key by its GLFW name without the prefix, e.g. {@code RIGHT_SHIFT}, {@code B}, {@code MOUSE_LEFT}. */
    public static Key getKey(String name) {
        String n = name.toUpperCase(Locale.ROOT);
        Type type = n.startsWith("MOUSE_") ? Type.MOUSE : Type.KEYSYM;
        Integer value = glfw().get(type.prefix + (type == Type.MOUSE ? n.substring(6) : n));
        if (value == null) throw new IllegalArgumentException("no key " + name);
        return type.getOrCreate(value);
    }

    private static Map<String, Integer> glfwConstants;

    /** GLFW's int constants by name, in the order the class declares them. */
    private static synchronized Map<String, Integer> glfw() {
        if (glfwConstants != null) return glfwConstants;
        Map<String, Integer> out = new LinkedHashMap<>();
        try (InputStream in = GLFW.class.getClassLoader().getResourceAsStream("org/lwjgl/glfw/GLFW.class")) {
            new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public FieldVisitor visitField(int access, String name, String desc, String signature, Object value) {
                    if (value instanceof Integer v) out.put(name, v);
                    return null;
                }
            }, ClassReader.SKIP_CODE);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return glfwConstants = out;
    }

    /** "Right Shift" for GLFW_KEY_RIGHT_SHIFT, "B" for GLFW_KEY_B, "Left Button" for mouse button 0. */
    private static String displayName(Type type, int value) {
        if (value < 0) return "Not bound";
        if (type == Type.MOUSE) return value == 0 ? "Left Button" : value == 1 ? "Right Button" : "Button " + (value + 1);
        for (Map.Entry<String, Integer> f : glfw().entrySet()) {
            if (!f.getKey().startsWith("GLFW_KEY_") || f.getValue() != value || f.getKey().equals("GLFW_KEY_LAST")) continue;
            String[] words = f.getKey().substring(9).toLowerCase(Locale.ROOT).split("_");
            StringBuilder sb = new StringBuilder();
            for (String w : words) sb.append(sb.length() > 0 ? " " : "").append(Character.toUpperCase(w.charAt(0))).append(w.substring(1));
            return sb.toString();
        }
        return "Key " + value;
    }
}
