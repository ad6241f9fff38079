/*
 * Reacts to the end of a prompt animation in one of three ways, picked by mode. Modes 0 and 1
 * close the prompt through the controller with state 4 or 6 and send accessibility event 32 from
 * the prompt view. Any other mode ends the reveal. It pins the animation at full size, optionally
 * starts an endless pulse with a companion ripple, then reports state 2 and moves focus to the
 * prompt. The start, cancel and repeat callbacks do nothing.
 */
package app.prompt;

import android.animation.Animator;
import android.animation.ValueAnimator;

public final class AnimatorEndHandler implements Animator.AnimatorListener {

    public final int mode;
    public final PromptController owner;

    public AnimatorEndHandler(PromptController controller, int mode) {
        this.mode = mode;
        owner = controller;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {}

    @Override
    public final void onAnimationEnd(Animator animation) {

        int mode = this.mode;
        PromptController controller = owner;
        switch (mode) {
            case 0: {
                controller.finish(4);
                controller.promptView.sendAccessibilityEvent(32);
                break;
            }
            case 1: {
                controller.finish(6);
                controller.promptView.sendAccessibilityEvent(32);
                break;
            }
            default: {

                animation.removeAllListeners();
                controller.updateAnimation(1.0f, 1.0f);
                controller.cleanUpAnimation();
                PromptView view = controller.promptView;

                if (view.options.pulseEnabled) {
                    controller.cleanUpAnimation();
                    // The pulse swells to 1.1 and back to 1.0 each second, repeating forever after
                    // a 225 ms delay.
                    ValueAnimator ofFloat = ValueAnimator.ofFloat(1.0f, 1.1f, 1.0f);
                    controller.pulseAnimation = ofFloat;
                    ofFloat.setInterpolator(view.options.animationInterpolator);
                    controller.pulseAnimation.setDuration(1000L);
                    controller.pulseAnimation.setStartDelay(225L);
                    controller.pulseAnimation.setRepeatCount(-1);
                    controller.pulseAnimation.addUpdateListener(new PulseUpdateListener(controller));
                    // The ripple grows from 1.1 to 1.6 over 500 ms; it is only built here, and
                    // PulseUpdateListener starts it each time the pulse turns back down.
                    ValueAnimator ofFloat2 = ValueAnimator.ofFloat(1.1f, 1.6f);
                    controller.rippleAnimation = ofFloat2;
                    ofFloat2.setInterpolator(view.options.animationInterpolator);
                    controller.rippleAnimation.setDuration(500L);
                    controller.rippleAnimation.addUpdateListener(new AnimatorUpdateHandler(controller, 2));
                    controller.pulseAnimation.start();
                }
                controller.onStateChanged(2);
                view.requestFocus();
                view.sendAccessibilityEvent(8);
            }
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {}

    @Override
    public final void onAnimationStart(Animator animation) {}
}
