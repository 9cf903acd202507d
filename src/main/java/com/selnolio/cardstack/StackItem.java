package com.selnolio.cardstack;

import android.view.MotionEvent;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A card: one chat head in a stack's container. handleTouch is the card's own touch handling: on a
 * collapsed stack (its holder's card not expanded) it drags, flings and settles the stack, shows
 * the trash, removes the stack when dropped on it and expands it on a tap; in an expanded stack the
 * touch handlers pass it the picked-up card's events, so the card follows the finger, the trash
 * follows the card, and a card released on the trash is removed at once.
 */
class StackItem {

  final ChatHead content;
  final int stackId;
  int width;
  int height;
  final RelativeLayout.LayoutParams layoutParams;

  /** Where the collapsed container sits when the stack rests on the left or the right side. */
  int leftEdge;
  int rightEdge;

  /** Released over the trash. */
  boolean swipedOut;

  /** Set on the holder's card while its stack is expanded. */
  boolean expanded;

  StackAnimation flingAnimation;
  StackAnimation expandAnimation;
  StackAnimation moveAnimation;
  StackAnimation swipeXAnimation;
  StackAnimation swipeYAnimation;
  StackAnimation collapseXAnimation;
  StackAnimation collapseYAnimation;

  private float lastX;
  private float lastY;
  private float velocityX;
  private float velocityY;
  private boolean dragging;

  StackItem(ChatHead content, int stackId) {
    this.content = content;
    this.stackId = stackId;
    this.width = content.width;
    this.height = content.height;
    this.layoutParams = new RelativeLayout.LayoutParams(width, height);
  }

  void handleTouch(MotionEvent event) {
    BubbleOffsetController controller = BubbleOffsetController.getInstance();
    // The stack must still exist; holder and items are looked up on every event.
    CardHolder holder = BubbleOffsetController.holdersByStack.get(stackId).get(0);
    ArrayList<StackItem> items = BubbleOffsetController.itemsByStack.get(stackId);
    // Taken from the holder's card, so every card of a stack answers alike.
    boolean collapsed = !holder.card.expanded;
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        lastX = event.getRawX();
        lastY = event.getRawY();
        dragging = false;
        swipedOut = false;
        return;
      case MotionEvent.ACTION_MOVE:
        if (!dragging) {
          // The 10 dp slop applies only to collapsed stacks; in an expanded stack the first move
          // starts the drag.
          if (collapsed && Math.abs(event.getRawX() - lastX) <= BubbleOffsetController.dpToPx(10)
              && Math.abs(event.getRawY() - lastY) <= BubbleOffsetController.dpToPx(10)) {
            return;
          }
          dragging = true;
          if (collapsed) {
            // Margins become screen positions before they are moved.
            controller.unwrap(holder);
            content.getListener().onDrag(new Drop(-1, -1, stackId, items.indexOf(this)));
          }
          controller.showTrash();
        }
        // Pixels moved since the last event, not per second; settle multiplies them by 10.
        velocityX = event.getRawX() - lastX;
        velocityY = event.getRawY() - lastY;
        lastX = event.getRawX();
        lastY = event.getRawY();
        // A collapsed stack moves as a whole; in an expanded stack only this card moves.
        for (StackItem item : collapsed ? items : Collections.singletonList(this)) {
          // Fractions are dropped per event, e.g. a 2.7 px move adds 2.
          item.layoutParams.leftMargin += (int) velocityX;
          item.layoutParams.topMargin += (int) velocityY;
          controller.cardWindowManager.updateViewLayout(item.content.getLayout(), item.layoutParams);
        }
        swipedOut = controller.overTrash(this);
        controller.followTrash(this);
        return;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        if (!dragging) {
          if (collapsed) {
            controller.expand(holder);
          }
          return;
        }
        dragging = false;
        controller.hideTrash();
        // Any drag ending off the trash settles the stack, expanded or not.
        if (!swipedOut) {
          controller.settle(holder, (int) velocityX, (int) velocityY);
        } else if (collapsed) {
          // Last card first, so each Drop carries the card's index from before any removal.
          for (int i = items.size() - 1; i >= 0; i--) {
            controller.removeItem(items.get(i), true);
          }
          controller.removeStack(stackId);
        } else {
          controller.removeItem(this, true);
        }
    }
  }
}
