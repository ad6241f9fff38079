package app.prompt;

import android.view.ViewGroup;

import com.ellazo.seldavex.activities.main.MainActivity;

import java.util.concurrent.atomic.AtomicReference;

/**
 * One class serves many roles: kind picks the role and target holds that role's object. Each
 * method casts target to the type its role needs, so calling a method meant for another role
 * throws ClassCastException.
 */
public final class VariantHandler {

    public final int kind;
    public Object target;

    public ViewGroup getDecorView2() {

        return (ViewGroup) ((MainActivity) (target)).getWindow().getDecorView();

    }

    public boolean isSet() {
        return ((AtomicReference<?>) target).get() != null;
    }

    public VariantHandler(final Object target, final int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }
}
