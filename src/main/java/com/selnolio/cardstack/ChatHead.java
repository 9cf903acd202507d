/*
 * Builds a chat head's view: a translucent oval shadow under the content view, both sized width ×
 * height, with a red oval count badge on top. setSize resizes both views and then has the
 * controller lay the head's card out again, so the controller must already exist. The Bitmap
 * constructor also takes its context from that controller.
 */
package com.selnolio.cardstack;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A chat head: the shadow, the image (or any content view) and the unread count badge, in the
 * holder's layout.
 */
public class ChatHead extends LayoutHolder {

  /**
   * Read by StackItem when the card is made and by the controller's resize; change them only
   * through setSize so the views and the card stay in step.
   */
  int width = DisplayUtils.DEFAULT_SIZE_PX;
  int height = DisplayUtils.DEFAULT_SIZE_PX;

  private final View shadow;
  private final View cardView;
  private final TextView countView;
  private int count;
  /**
   * An empty listener by default, so getListener returns non-null unless setListener is given
   * null.
   */
  private ChatHeadListener listener = new ChatHeadListener() {
  };

  public ChatHead(Bitmap avatar, int count) {
    this(new ImageView(BubbleOffsetController.getInstance().getContext()), count);
    ((ImageView) cardView).setImageBitmap(avatar);
  }

  public ChatHead(View content, int count) {
    shadow = new View(content.getContext());
    shadow.setId(ViewIds.bubbleShadow);
    ShapeDrawable oval = new ShapeDrawable(new OvalShape());
    oval.getPaint().setColor(0x40000000);
    shadow.setBackground(oval);
    // Children draw in order of adding, so the shadow sits under the content and the badge, added
    // last, sits over both.
    getLayout().addView(shadow, new FrameLayout.LayoutParams(width, height));
    cardView = content;
    getLayout().addView(cardView, new FrameLayout.LayoutParams(width, height));
    countView = new TextView(content.getContext());
    countView.setId(ViewIds.bubbleBadge);
    countView.setTextColor(Color.WHITE);
    ShapeDrawable badge = new ShapeDrawable(new OvalShape());
    badge.getPaint().setColor(Color.RED);
    countView.setBackground(badge);
    countView.setGravity(Gravity.CENTER);
    // Gravity END with no vertical gravity puts the badge in the top end corner.
    getLayout().addView(countView, new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END));
    setCount(count);
  }

  public void setSize(int w, int h) {
    width = w;
    height = h;
    shadow.setLayoutParams(new FrameLayout.LayoutParams(w, h));
    cardView.setLayoutParams(new FrameLayout.LayoutParams(w, h));
    // A head not yet in any stack is found as null and skipped there.
    BubbleOffsetController.getInstance().resize(this);
  }

  public void setListener(ChatHeadListener l) {
    listener = l;
  }

  public ChatHeadListener getListener() {
    return listener;
  }

  public int getCount() {
    return count;
  }

  /**
   * The badge shows the count and is hidden at 0.
   */
  public void setCount(int count) {
    this.count = count;
    countView.setText(String.valueOf(count));
    // Negative counts hide the badge as well as 0.
    countView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
  }

  public View getCountView() {
    return countView;
  }

  View getCardView() {
    return cardView;
  }
}
