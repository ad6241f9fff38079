package com.ellazo.seldavex.misc.classes.utilities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import callbacks.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * Animators are kept in static lists until cancelAllAnimations clears them, and finished animators
 * stay referenced until then. The lists are not synchronized, so use them from one thread,
 * normally the UI thread.
 */
public class AnimationHelper {

    private static final List<Animator> mAnimators = new ArrayList<>();
    private static final List<ViewPropertyAnimator> mViewPropertyAnimators = new ArrayList<>();

    /**
     * Returns its argument so that registration can wrap an animator chain inline.
     */
    public static ViewPropertyAnimator addAnimation(ViewPropertyAnimator animator) {
        mViewPropertyAnimators.add(animator);
        return animator;
    }

    /**
     * Only running Animators are cancelled, but every ViewPropertyAnimator is cancelled, and both
     * lists are emptied.
     */
    public static void cancelAllAnimations() {
        // Cancel all running animators in mAnimators
        for (Animator animator : mAnimators) {
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }
        }

        // Cancel all animations in mViewPropertyAnimators
        for (ViewPropertyAnimator animator : mViewPropertyAnimators) {
            if (animator != null) {
                animator.cancel();
            }
        }

        // Clear the lists
        mAnimators.clear();
        mViewPropertyAnimators.clear();
    }

    /**
     * Clears only the view's legacy Animation. Animators held in the static lists keep running.
     */
    public static void cancelAnimations(View view) {
        if (view != null) {
            view.clearAnimation();
        }
    }

    /**
     * Each half gets duration / 2, so 1000 ms gives 500 ms up and 500 ms down, and an odd duration
     * loses 1 ms. With repeatCount n, each animator plays n + 1 times in alternating directions,
     * so the set lasts (n + 1) * duration. For example, 1000 ms with n = 1 gives 2000 ms. An
     * infinite repeat count means the down phase never starts and the end callback never runs.
     */
    public static void growingAnimation(View targetView, long duration, float growthRatio, int repeatCount, Callback onAnimationStartCallback, Callback onAnimationEndCallback) {

        // Scaling up animation on X-axis (from initial size to growthRatio)
        ObjectAnimator scaleXUp = ObjectAnimator.ofFloat(targetView, "scaleX", growthRatio);
        // Scaling up animation on Y-axis (from initial size to growthRatio)
        ObjectAnimator scaleYUp = ObjectAnimator.ofFloat(targetView, "scaleY", growthRatio);
        // Scaling down animation on X-axis (goes back to normal size)
        ObjectAnimator scaleXDown = ObjectAnimator.ofFloat(targetView, "scaleX", 1f);
        // Scaling down animation on Y-axis (goes back to normal size)
        ObjectAnimator scaleYDown = ObjectAnimator.ofFloat(targetView, "scaleY", 1f);

        // Setting the duration for scale up and scale down animations
        scaleXUp.setDuration(duration / 2);
        scaleYUp.setDuration(duration / 2);
        scaleXDown.setDuration(duration / 2);
        scaleYDown.setDuration(duration / 2);

        // How many times each animation repeats
        scaleXUp.setRepeatCount(repeatCount);
        scaleYUp.setRepeatCount(repeatCount);
        scaleXDown.setRepeatCount(repeatCount);
        scaleYDown.setRepeatCount(repeatCount);

        // Setting the repeat mode to 'reverse' meaning the animation will play forward and then backward before setting to forward again.
        scaleXUp.setRepeatMode(ObjectAnimator.REVERSE);
        scaleYUp.setRepeatMode(ObjectAnimator.REVERSE);
        scaleXDown.setRepeatMode(ObjectAnimator.REVERSE);
        scaleYDown.setRepeatMode(ObjectAnimator.REVERSE);

        // Initialize an animator set which will play the animations
        AnimatorSet animatorSet = new AnimatorSet();

        // Adding a listener to the animator set only if there is a callback to run
        if (onAnimationStartCallback != null || onAnimationEndCallback != null) {
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (onAnimationStartCallback != null) {
                        onAnimationStartCallback.runCallback();  // Function to run on animation start
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (onAnimationEndCallback != null) {
                        onAnimationEndCallback.runCallback();  // Function to run on animation end
                    }
                }
            });
        }

        // The "play" function is used to specify the animation to play, and "before" is used to specify the animation that should play directly after the previous one.
        animatorSet.play(scaleXUp).with(scaleYUp).before(scaleXDown).before(scaleYDown);

        //Add it to static variable for future reference
        mAnimators.add(animatorSet);

        // Start the animation
        animatorSet.start();
    }

    /**
     * Mirror of growingAnimation: it shrinks to shrinkageRatio first and then returns to 1, with
     * the same timing and repeat rules.
     */
    public static void shrinkingAnimation(View targetView, long duration, float shrinkageRatio, int repeatCount, Callback onAnimationStartCallback, Callback onAnimationEndCallback) {

        // Scaling down animation on X-axis (from initial size to shrinkageRatio)
        ObjectAnimator scaleXDown = ObjectAnimator.ofFloat(targetView, "scaleX", shrinkageRatio);
        // Scaling down animation on Y-axis (from initial size to shrinkageRatio)
        ObjectAnimator scaleYDown = ObjectAnimator.ofFloat(targetView, "scaleY", shrinkageRatio);
        // Scaling up animation on X-axis (goes back to normal size)
        ObjectAnimator scaleXUp = ObjectAnimator.ofFloat(targetView, "scaleX", 1f);
        // Scaling up animation on Y-axis (goes back to normal size)
        ObjectAnimator scaleYUp = ObjectAnimator.ofFloat(targetView, "scaleY", 1f);

        // Setting the duration for scale down and scale up animations
        scaleXDown.setDuration(duration / 2);
        scaleYDown.setDuration(duration / 2);
        scaleXUp.setDuration(duration / 2);
        scaleYUp.setDuration(duration / 2);

        // How many times each animation repeats
        scaleXDown.setRepeatCount(repeatCount);
        scaleYDown.setRepeatCount(repeatCount);
        scaleXUp.setRepeatCount(repeatCount);
        scaleYUp.setRepeatCount(repeatCount);

        // Setting the repeat mode to 'reverse' meaning the animation will play forward and then backward before setting to forward again.
        scaleXDown.setRepeatMode(ObjectAnimator.REVERSE);
        scaleYDown.setRepeatMode(ObjectAnimator.REVERSE);
        scaleXUp.setRepeatMode(ObjectAnimator.REVERSE);
        scaleYUp.setRepeatMode(ObjectAnimator.REVERSE);

        // Initialize an animator set which will play the animations
        AnimatorSet animatorSet = new AnimatorSet();

        // Adding a listener to the animator set only if there is a callback to run
        if (onAnimationStartCallback != null || onAnimationEndCallback != null) {
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (onAnimationStartCallback != null) {
                        onAnimationStartCallback.runCallback();  // Function to run on animation start
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (onAnimationEndCallback != null) {
                        onAnimationEndCallback.runCallback();  // Function to run on animation end
                    }
                }
            });
        }

        // The "play" function is used to specify the animation to play, and "before" is used to specify the animation that should play directly after the previous one.
        animatorSet.play(scaleXDown).with(scaleYDown).before(scaleXUp).before(scaleYUp);

        //Add it to static variable for future reference
        mAnimators.add(animatorSet);

        // Start the animation
        animatorSet.start();
    }

    /**
     * Rotation starts explicitly at 0, so a view that is already rotated jumps to 0 first. Each
     * leg takes duration / 2, so 600 ms and 15 degrees give 300 ms out to 15 and 300 ms back. No
     * repeat is applied.
     */
    public static void swingingAnimation(View targetView, long duration, int degrees, Callback onAnimationStartCallback, Callback onAnimationEndCallback) {
        AnimatorSet animatorSet = new AnimatorSet();

        // Set the interpolator
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

        // Create Rotation animations
        ObjectAnimator rotationUp = ObjectAnimator.ofFloat(targetView, "rotation", 0, degrees);
        rotationUp.setDuration(duration / 2);

        ObjectAnimator rotationDown = ObjectAnimator.ofFloat(targetView, "rotation", degrees, 0);
        rotationDown.setDuration(duration / 2);

        // Combine both animations into a sequence
        animatorSet.playSequentially(rotationUp, rotationDown);

        // Add listener for start and end of animation
        if (onAnimationStartCallback != null || onAnimationEndCallback != null) {
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (onAnimationStartCallback != null) {

                        onAnimationStartCallback.runCallback();

                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (onAnimationEndCallback != null) {

                        onAnimationEndCallback.runCallback();

                    }
                }
            });
        }

        //Add it to static variable for future reference
        mAnimators.add(animatorSet);

        animatorSet.start();
    }
}
