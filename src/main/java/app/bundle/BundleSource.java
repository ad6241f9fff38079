/*
 * Declares a single method for anything able to supply an Android Bundle.
 */
package app.bundle;

import android.os.Bundle;

public interface BundleSource {
    Bundle getBundle();
}
