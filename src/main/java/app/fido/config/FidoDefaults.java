package app.fido.config;

import com.google.android.gms.internal.fido.zzaa;
import com.google.android.gms.internal.fido.zzab;

/**
 * Loading this class sets defaultValue to 0 and runs both constructors once.
 */
public abstract class FidoDefaults {
    public static final int defaultValue;

    static {
        defaultValue = 0;
        // Both instances are created and discarded right away.
        new zzab();
        new zzaa();
    }
}
