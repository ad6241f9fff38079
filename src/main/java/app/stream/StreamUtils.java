/*
 * Reads a whole InputStream into one byte array: readAllBytes fills growing chunks kept in an
 * ArrayDeque until end of stream or the array size limit, then assembleChunks joins them into an
 * array of exactly the bytes read.
 */
package app.stream;

import com.bumptech.glide.e_2;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Arrays;

public abstract class StreamUtils
{
    static
    {
        new NullOutputStream();
    }

    /**
     * Consumes the deque in order into expectedSize bytes. Example: expectedSize 300 with chunks
     * of 128 and 512 copies 128, then 172 from the second; expectedSize 100 with one 128-byte
     * chunk gives a negative remaining, so the copy is just truncated to 100.
     */
    public static byte[] assembleChunks(int expectedSize, ArrayDeque<byte[]> chunks)
    {
        if (chunks.isEmpty())
        {
            return new byte[0];
        }

        byte[] first = chunks.remove();
        if (first.length == expectedSize)
            return first;
        int remaining = expectedSize - first.length;
        byte[] result = Arrays.copyOf(first, expectedSize);
        int count;

        for (; remaining > 0; remaining -= count)
        {
            byte[] chunk = chunks.remove();
            count = Math.min(remaining,
                chunk.length);
            System.arraycopy(chunk, 0, result, expectedSize - remaining, count);
        }

        return result;
    }

    public static byte[] readAllBytes(InputStream stream) throws IOException
    {
        int chunkSize;

        // Integer.MAX_VALUE minus 8, the largest array size allowed here.
        final int maxLength = 2147483639;
        ArrayDeque<byte[]> chunks = new ArrayDeque<>(20);
        // highestOneBit(0) is 0, so this is 128 and the first chunk holds 128 bytes.
        int minChunkSize = Math.max(128,
            Integer.highestOneBit(0) * 2);
        chunkSize = 8192;
        chunkSize = Math.min(chunkSize, minChunkSize);
        int total = 0,
            nRead;

        while (total < maxLength)
        {
            int maxReadSize = Math.min(chunkSize, maxLength - total);
            byte[] chunk = new byte[maxReadSize];
            chunks.add(chunk);

            // Short reads loop until the chunk is full; at end of stream only the bytes read are
            // kept, so an empty stream yields a zero-length array.
            for (nRead = 0; nRead < maxReadSize; )
            {
                int count = stream.read(chunk, nRead, maxReadSize - nRead);
                if (count == -1)
                {
                    return assembleChunks(total, chunks);
                }
                nRead += count;
                total += count;
            }

            // Chunks grow fourfold while small, then double.
            chunkSize = e_2.o((long)chunkSize * (chunkSize < 4096 ? 4 : 2));
        }

        // At the limit one more byte is probed; any data left means the input cannot fit an array.
        if (stream.read() != -1)
        {
            throw new OutOfMemoryError("input is too large to fit in a byte array");
        }
        else
        {
            return assembleChunks(maxLength, chunks);
        }
    }
}
