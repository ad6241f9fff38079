/*
 * Re-lays out the prompt after every global layout pass, but skips any pass where a target view
 * exists and is detached from its window.
 */
package app.prompt;

import android.view.View;
import android.view.ViewTreeObserver;

public final class GlobalLayoutHandler implements ViewTreeObserver.OnGlobalLayoutListener {
    public final PromptController owner;

    public GlobalLayoutHandler(final PromptController controller) {
        this.owner = controller;
    }

    @Override
    public final void onGlobalLayout() {

        PromptController controller = owner;
        View targetView = controller.promptView.options.targetView;
        if (targetView != null && !targetView.isAttachedToWindow()) {
            return;
        }
        controller.layoutPrompt();
        // Redraws at full size only when no animation is active, so a running animation keeps
        // control of the values.
        if (controller.activeAnimation == null) {
            controller.updateAnimation(1.0f, 1.0f);
        }
    }
}
