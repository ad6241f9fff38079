/*
 * Watches the direction of the pulse value and starts the ripple once each time the pulse turns
 * from growing to shrinking. It then updates the focal ripple and redraws the prompt.
 */
package app.prompt;

import android.animation.ValueAnimator;

public final class PulseUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final PromptController owner;

    /**
     * True while the pulse value was last rising; it starts true to match the pulse's upward first
     * half.
     */
    public boolean expanded;

    public PulseUpdateListener(PromptController controller) {
        this.owner = controller;
        expanded = true;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {

        float radius = (float) animation.getAnimatedValue();

        boolean tempExpanded = expanded;

        PromptController controller = owner;
        PromptView view = controller.promptView;

        float prevRadius = controller.lastPulseValue;
        boolean currentState;
        // For example, with a last value of 1.1 and a current value of 1.08 while expanded, the
        // state flips to false and the ripple starts; a later rise flips it back to true.
        if (radius < prevRadius && tempExpanded) {
            currentState = false;
        } else if (radius > prevRadius && !tempExpanded) {
            currentState = true;
        } else {
            currentState = tempExpanded;
        }
        if (currentState != tempExpanded) {
            if (!currentState) {
                controller.rippleAnimation.start();
            }
        }
        expanded = currentState;
        controller.lastPulseValue = radius;
        PromptOptionsLoader options = view.options;
        options.focalRipple.update(options, radius, 1.0f);
        view.invalidate();
    }
}
