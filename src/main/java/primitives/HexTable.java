package primitives;

import java.util.Arrays;

public abstract class HexTable {

    // Maps ASCII digits and letters (either case) to values 0-35; every other entry is -1.
    public static final byte[] HEX_VALUES = new byte[128];

    static {
        Arrays.fill(HEX_VALUES, (byte) -1);
        for (int i = 0; i < 10; i++) HEX_VALUES[i + 48] = (byte) i;

        for (int i = 0; i < 26; i++) {
            // 'a' and 'A' both map to 10, and 'z' and 'Z' both map to 35.
            byte b; HEX_VALUES[i + 97] = (b = (byte) (i + 10)); HEX_VALUES[i + 65] =  b;
        }
    }

}
