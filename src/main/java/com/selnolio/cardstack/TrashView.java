/*
 * Builds a trash target from two images stacked at the center of the holder's layout. The
 * background is added first and the foreground second, so with the default child drawing order the
 * foreground draws on top.
 */
package com.selnolio.cardstack;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class TrashView extends LayoutHolder {
    /**
     * Created in a field initializer, which runs before the constructor body, so
     * BubbleOffsetController.getInstance() must already return a usable context whenever a
     * TrashView is made.
     */
    private final ImageView backgroundView = new ImageView(BubbleOffsetController.getInstance().getContext());
    private final ImageView foregroundView;

    protected TrashView() {
        backgroundView.setImageResource(DrawableIds.bubble_trash_background);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.CENTER;
        super.getLayout().addView(backgroundView, params);

        foregroundView = new ImageView(BubbleOffsetController.getInstance().getContext());
        foregroundView.setImageResource(DrawableIds.bubble_trash_foreground);
        // The same params object is reused, so both images wrap their content and stay centered on
        // top of each other.
        super.getLayout().addView(foregroundView, params);
    }

    protected ImageView getBackgroundView() {
        return backgroundView;
    }
}
