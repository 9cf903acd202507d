/*
 * Moves the target window sideways: each frame stores the animated value in targetParams.x and
 * re-applies those params to the target holder's layout through the main window manager, not the
 * card one.
 */
package com.selnolio.cardstack;

import android.animation.ValueAnimator;

class XPositionUpdater implements ValueAnimator.AnimatorUpdateListener {
    final MoveAnimation animation;

    final BubbleOffsetController host;

    XPositionUpdater(MoveAnimation animation, BubbleOffsetController host) {
        this.animation = animation;
        this.host = host;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.animation.host.targetParams.x = (int) valueAnimator.getAnimatedValue();
        this.animation.host.windowManager.updateViewLayout(this.animation.host.targetHolder.getLayout(), this.animation.host.targetParams);
    }
}
