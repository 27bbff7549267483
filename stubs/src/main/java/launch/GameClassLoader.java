/*
 * Loads classes child-first from this loader's class path and passes every class through the Mixin
 * transformer; names with the listed prefixes go to the parent.
 */
package launch;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for Fabric Loader's class loader: child-first over the class path; every class's bytes (null too,
 * for the classes Mixin makes itself) pass through the Mixin transformer before they are defined.
 */
final class GameClassLoader extends ClassLoader {
    private static final String[] PARENT_FIRST = {
        "java.", "javax.", "jdk.", "sun.", "com.sun.", "org.spongepowered.", "org.objectweb.", "launch."
    };

    static {
        registerAsParallelCapable();
    }

    GameClassLoader(ClassLoader parent) {
        super(parent);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        for (String prefix : PARENT_FIRST) {
            if (name.startsWith(prefix)) {
                return super.loadClass(name, resolve);
            }
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null) {
                byte[] bytes = LaunchMixinService.transformer().transformClassBytes(name, name, readBytes(name));
                if (bytes == null) {
                    throw new ClassNotFoundException(name);
                }
                loaded = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) {
                resolveClass(loaded);
            }
            return loaded;
        }
    }

    static byte[] readBytes(String name) throws ClassNotFoundException {
        try (InputStream in = GameClassLoader.class.getClassLoader().getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
    }
}
