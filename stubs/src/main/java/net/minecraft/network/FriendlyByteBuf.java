// Stand-in for Minecraft: a byte buffer with separate write and read positions.
package net.minecraft.network;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Handles only floats, unlike Minecraft's buffer, which reads and writes many types.
 */
public class FriendlyByteBuf {
    private byte[] bytes = new byte[64];
    private int writeIndex, readIndex;

    public FriendlyByteBuf writeFloat(float v) {
        if (writeIndex + 4 > bytes.length) bytes = Arrays.copyOf(bytes, bytes.length * 2);
        ByteBuffer.wrap(bytes).putFloat(writeIndex, v);
        writeIndex += 4;
        return this;
    }

    public float readFloat() {
        if (readIndex + 4 > writeIndex) throw new IndexOutOfBoundsException("read past the written bytes");
        float v = ByteBuffer.wrap(bytes).getFloat(readIndex);
        readIndex += 4;
        return v;
    }
}
