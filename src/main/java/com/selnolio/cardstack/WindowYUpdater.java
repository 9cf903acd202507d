/*
 * Slides the target window vertically: each frame stores the animated value in targetParams.y and
 * re-applies those params to the target holder's layout through the main window manager, not the
 * card one.
 */
package com.selnolio.cardstack;

import android.animation.ValueAnimator;

class WindowYUpdater implements ValueAnimator.AnimatorUpdateListener {
    final DismissAnimation animation;

    final BubbleOffsetController host;

    WindowYUpdater(DismissAnimation animation, BubbleOffsetController host) {
        this.animation = animation;
        this.host = host;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.animation.host.targetParams.y = (int) valueAnimator.getAnimatedValue();
        this.animation.host.windowManager.updateViewLayout(this.animation.host.targetHolder.getLayout(), this.animation.host.targetParams);
    }
}
