/*
 * Converts strings to and from GZIP-compressed UTF-8 bytes; decompress also accepts plain,
 * uncompressed bytes and returns them as text.
 */
package com.ellazo.seldavex.misc.classes.utilities;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtil {
    public static byte[] compress(String string) throws IOException {

        // Null or empty input gives null, not an empty array.
        if (string == null || string.length() == 0) return null;

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(string.getBytes(StandardCharsets.UTF_8));
        // Closing writes the GZIP trailer; reading the bytes out before this would give truncated
        // data.
        gzip.close();
        return out.toByteArray();
    }

    public static String decompress(byte[] compressed) throws IOException {
        String outStr = "";
        if (compressed == null || compressed.length == 0) return outStr;

        // Input without the GZIP header is taken as plain text.
        if (isCompressed(compressed)) {
            final GZIPInputStream gis = new GZIPInputStream(new ByteArrayInputStream(compressed));
            final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(gis, StandardCharsets.UTF_8));
            final char[] buffer = new char[4096];
            int readChars;
            // Read in blocks rather than lines, so the line terminators are kept.
            while ((readChars = bufferedReader.read(buffer)) != -1) {
                outStr = outStr + new String(buffer, 0, readChars);
            }
            gis.close();
            bufferedReader.close();
        }else{
            // Uses the platform default charset, not UTF-8 as in the compressed branch.
            outStr = new String(compressed);
        }
        return outStr;
    }

    private static boolean isCompressed(byte[] compressed) {
        // Compares the first two bytes with GZIP_MAGIC, low byte first, as the header stores it.
        return (compressed[0] == (byte) (GZIPInputStream.GZIP_MAGIC)) && (compressed[1] == (byte) (GZIPInputStream.GZIP_MAGIC >> 8));
    }

}
