// Stand-in for the game's NbtCompound: typed values by key; writes and reads itself in the stand-in's own format.
package net.minecraft;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class class_2487 {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void method_10582(String key, String value) { values.put(key, value); }
    public String method_10558(String key) { return values.get(key) instanceof String s ? s : ""; }
    public void method_10556(String key, boolean value) { values.put(key, value); }
    /**
     * Only a stored Boolean counts as true here, where the game's getBoolean reads any stored
     * number and treats nonzero as true.
     */
    public boolean method_10577(String key) { return values.get(key) instanceof Boolean b && b; }
    public void method_10548(String key, float value) { values.put(key, value); }
    /**
     * Gives 0 unless the value was stored as a float, where the game's getFloat converts any
     * stored number, such as a double.
     */
    public float method_10583(String key) { return values.get(key) instanceof Float f ? f : 0; }
    public void putDouble(String key, double value) { values.put(key, value); }
    /**
     * Gives 0 for a value stored as a float, where the game's getDouble converts it.
     */
    public double getDouble(String key) { return values.get(key) instanceof Double d ? d : 0; }
    public void method_10566(String key, class_2487 value) { values.put(key, value); }
    public class_2487 method_10562(String key) { return values.get(key) instanceof class_2487 c ? c : new class_2487(); }
    public Set<String> method_10541() { return values.keySet(); }
    public void method_25927(String key, UUID value) { values.put(key, value); }
    public UUID method_25926(String key) { return (UUID) values.get(key); }
    public boolean method_25928(String key) { return values.get(key) instanceof UUID; }

    public void write(DataOutputStream out) throws IOException {
        out.writeInt(values.size());
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            out.writeUTF(entry.getKey());
            Object value = entry.getValue();
            if (value instanceof class_2487 compound) {
                out.writeByte('c');
                compound.write(out);
            } else if (value instanceof String s) {
                out.writeByte('s');
                out.writeUTF(s);
            } else if (value instanceof Boolean b) {
                out.writeByte('b');
                out.writeBoolean(b);
            } else if (value instanceof Float f) {
                out.writeByte('f');
                out.writeFloat(f);
            } else if (value instanceof Double d) {
                out.writeByte('d');
                out.writeDouble(d);
            } else {
                UUID uuid = (UUID) value;
                out.writeByte('u');
                out.writeLong(uuid.getMostSignificantBits());
                out.writeLong(uuid.getLeastSignificantBits());
            }
        }
    }

    public static class_2487 read(DataInputStream in) throws IOException {
        class_2487 nbt = new class_2487();
        for (int i = in.readInt(); i > 0; i--) {
            String key = in.readUTF();
            nbt.values.put(key, switch (in.readByte()) {
                case 'c' -> read(in);
                case 's' -> in.readUTF();
                case 'b' -> in.readBoolean();
                case 'f' -> in.readFloat();
                case 'd' -> in.readDouble();
                default -> new UUID(in.readLong(), in.readLong());
            });
        }
        return nbt;
    }
}
