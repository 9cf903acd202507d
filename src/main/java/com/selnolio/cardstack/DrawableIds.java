package com.selnolio.cardstack;

/**
 * The trash's two drawables, from the R that aapt generates for this package.
 */
final class DrawableIds {
    /**
     * Read from R when this class is first loaded.
     */
    static final int bubble_trash_background = R.drawable.bubble_trash_background;
    static final int bubble_trash_foreground = R.drawable.bubble_trash_foreground;
}
