/*
 * Feeds each frame's animated float into the prompt controller, with mode choosing how. Mode 0
 * derives the first argument of updateAnimation from the value, mode 2 drives the focal ripple
 * instead, and every other mode passes the value as both arguments.
 */
package app.prompt;

import android.animation.ValueAnimator;

public final class AnimatorUpdateHandler implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final PromptController owner;

    public AnimatorUpdateHandler(PromptController controller, int mode) {
        this.mode = mode;
        owner = controller;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {

        switch (mode) {
            case 0: {
                PromptController controller = owner;
                controller.getClass();
                float f = (float) animation.getAnimatedValue();
                // The first argument falls from 1.25 to 1.0 as f goes from 0 to 1; for example, f
                // = 0.6 gives 1 + 0.4 / 4 = 1.1.
                controller.updateAnimation(1 + ((1 - f) / 4), f);
                break;
            }
            case 1: {
                PromptController controller = owner;
                controller.getClass();
                float f = (float) animation.getAnimatedValue();
                controller.updateAnimation(f, f);
                break;
            }
            case 2: {
                float f = (float) animation.getAnimatedValue();
                PromptView view = owner.promptView;
                // The second argument is 1.0 at the ripple's start value 1.1 and reaches 0 at 1.6.
                view.options.focalRipple.updateRipple(f, (1.6f - f) * 2);
                break;
            }
            default: {
                PromptController controller = owner;
                controller.getClass();
                float f = (float) animation.getAnimatedValue();
                controller.updateAnimation(f, f);
                break;
            }
        }
    }
}
