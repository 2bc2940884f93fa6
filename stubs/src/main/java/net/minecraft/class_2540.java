// Stand-in for the game's PacketByteBuf: bytes written, then read back in the same order.
package net.minecraft;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.UUID;

public class class_2540 {
    /**
     * Fixed at 256 bytes, so a longer write throws; the game's buffer grows as it is written.
     */
    private ByteBuffer bytes = ByteBuffer.allocate(256);

    /** A readable copy of what was written. */
    public class_2540 copy() {
        class_2540 copy = new class_2540();
        copy.bytes = ByteBuffer.wrap(Arrays.copyOf(bytes.array(), bytes.position()));
        return copy;
    }

    public class_2540 method_10797(UUID uuid) {
        bytes.putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits());
        return this;
    }

    public UUID method_10790() {
        return new UUID(bytes.getLong(), bytes.getLong());
    }

    public class_2540 writeBoolean(boolean value) {
        bytes.put((byte) (value ? 1 : 0));
        return this;
    }

    public boolean readBoolean() {
        return bytes.get() != 0;
    }
}
