/*
 * Owns one FrameLayout, created from the controller's context when the holder is constructed.
 */
package com.selnolio.cardstack;

import android.widget.FrameLayout;

public class LayoutHolder {

  private final FrameLayout layout;

  protected LayoutHolder() {
    layout = new FrameLayout(BubbleOffsetController.getInstance().getContext());
  }

  public FrameLayout getLayout() {
    return layout;
  }
}
