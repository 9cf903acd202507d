/*
 * Converts dp to whole pixels, truncated, using the display metrics of the controller's context.
 */
package com.selnolio.cardstack;

import android.util.TypedValue;

public class DisplayUtils {

  static float LOW_FACTOR = 0.2f;
  static float HIGH_FACTOR = 0.8f;
  /**
   * Evaluated at class load, so the controller must already have a context.
   */
  static final int DEFAULT_SIZE_PX = dpToPx(200);

  protected static int dpToPx(int dp) {
    return (int)
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
            BubbleOffsetController.getInstance().getContext().getResources().getDisplayMetrics());
  }
}
