/*
 * Abstract AppFlags base whose constructor always passes zero to the superclass.
 */
package app.descriptor;

import app.base.AppFlags;

public abstract class AbstractKind extends AppFlags {

    protected AbstractKind() {
        super(0);
    }
}
