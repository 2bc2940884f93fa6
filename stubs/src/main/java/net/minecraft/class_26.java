// Stand-in for the game's PersistentStateManager: one file per state under the world folder.
package net.minecraft;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

public class class_26 {
    private final File directory;
    private final Map<String, class_18> loaded = new HashMap<>();

    public class_26(File directory) {
        this.directory = directory;
    }

    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(Function<class_2487, T> read, Supplier<T> create, String id) {
        return (T) loaded.computeIfAbsent(id, key -> {
            File file = new File(directory, key + ".dat");
            return file.exists() ? read.apply(readFile(file)) : create.get();
        });
    }

    public void save() {
        loaded.forEach((id, state) -> {
            if (state.isDirty()) {
                // Writes the state's compound, uncompressed, as the whole file, where the game
                // wraps it under a "data" key with a data version and compresses it.
                writeFile(new File(directory, id + ".dat"), state.method_75(new class_2487()));
                state.setDirty(false);
            }
        });
    }

    public static class_2487 readFile(File file) {
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            return class_2487.read(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void writeFile(File file, class_2487 nbt) {
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            nbt.write(out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
