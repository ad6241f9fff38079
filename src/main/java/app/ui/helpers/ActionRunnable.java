package app.ui.helpers;

import android.view.View;
import android.view.ViewGroup;

import state.StateSetter;

/**
 * Dispatches on kind to one of several actions. Kind also decides how target is cast, so a target
 * of the wrong type fails with ClassCastException only when run() executes, not at construction.
 */
public final class ActionRunnable implements Runnable {
    public final int kind;
    public final boolean flag;
    public final Object target;

    public ActionRunnable(Object target, boolean flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    /**
     * Kind 0. When removeFromParent is true the view is detached from its parent; otherwise it
     * stays attached and only its visibility changes.
     */
    public ActionRunnable(View view, boolean removeFromParent) {
        this.kind = 0;
        this.flag = removeFromParent;
        this.target = view;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                View view = (View) this.target;
                boolean removeFromParent = this.flag;
                if (removeFromParent) {
                    ViewGroup parent = (ViewGroup) view.getParent();
                    // A view with no parent is left as is, so running this again after removal
                    // does nothing.
                    if (parent != null) {
                        parent.removeView(view);
                    }
                } else {
                    view.setVisibility(8);
                }
                break;
            }
            // Any kind other than 0 treats target as a StateSetter and always passes false as
            // the second argument.
            default: {
                StateSetter setter = (StateSetter) this.target;
                setter.setState(this.flag, false);
                break;
            }
        }
    }
}
