package com.selnolio.cardstack;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Touch handler for an expanded stack. A tap selects a card or collapses the stack, a vertical
 * drag scrolls all cards, and a sideways drag on a card reorders or dismisses it.
 */
class CardTouchListener implements View.OnTouchListener {

  final CardHolder owner;

  /**
   * Reference to the list of views that are part of this holder.
   */
  ArrayList<StackItem> items;

  /**
   * Index of the view that is currently being touched.
   */
  private int activeIndex;

  /**
   * Whether a card is being dragged sideways.
   */
  private boolean isSwiping;

  /**
   * Whether the "stack scroll" action is happening.
   */
  private boolean isScrolling;

  /**
   * Initial Y position of the touch.
   */
  private float downY;

  /**
   * Initial X position of the touch.
   */
  private float downX;

  /**
   * How far the stack was scrolled up when a card drag started; subtracted from the card targets.
   */
  private int dragOffset;

  /**
   * Keeps the initial Y positions of all the cards in the stack.
   */
  private int[] startMargins;

  /**
   * Keeps a record of the last Y touch positions.
   * It is used to 'throw' the stack when the touch is released.
   */
  private int[] touchYHistory;


  /**
   * Binds to the item list of the stack that is active at construction time; a later change of
   * activeStack does not rebind it.
   */
  CardTouchListener(CardHolder owner) {
    this.owner = owner;
    // The list is the one stored in itemsByStack, not a copy, so swaps and removals made here
    // change that shared list.
    items = BubbleOffsetController.itemsByStack.get(BubbleOffsetController.activeStack);
    activeIndex = -1;
    // Five slots, matching the modulo 5 used when writing and reading the history.
    touchYHistory = new int[5];
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // Represents the ongoing index to be used in the touchYHistory array.
        BubbleOffsetController.touchHistoryIndex = 0;

        // Clears the previous margins data.
        startMargins = new int[items.size()];

        // Records the initial X and Y touch position.
        downX = event.getRawX();
        downY = event.getRawY();

        // Populates the initial values for the touchYHistory array.
        Arrays.fill(touchYHistory, (int) event.getRawY());

        // Determines which (if any) of the children cards was touched.
        for (StackItem item : items) {
          // Stops any running fling animation so the margins recorded next are settled ones.
          BubbleOffsetController.cancelAnimations(owner.host, new StackAnimation[]{item.flingAnimation});
          startMargins[items.indexOf(item)] = item.layoutParams.topMargin;
          // Hit test in raw screen coordinates against each card's margins. If cards overlap, the
          // last matching card in list order wins.
          if (event.getRawX() > item.layoutParams.leftMargin && event.getRawX() < item.layoutParams.leftMargin + item.width
              && event.getRawY() > item.layoutParams.topMargin && event.getRawY() < item.layoutParams.topMargin + item.height) {
            BubbleOffsetController.setHighlighted(owner.host, item, true);
            activeIndex = items.indexOf(item);
          }
        }

        // If a card was touched, also passes the touch event to the card's own touch handler.
        if (activeIndex != -1) {
          items.get(activeIndex).handleTouch(event);
        }

        return true;
      case MotionEvent.ACTION_MOVE:

        // Once swiping, every move goes to the sideways drag; once scrolling, every move goes to
        // the stack scroll. Before either, a vertical move past 10 dp starts a scroll and a
        // horizontal move past 10 dp starts a swipe, with vertical checked first.
        if ((Math.abs(event.getRawY() - downY) <= BubbleOffsetController.dpToPx(10) && !isScrolling) || isSwiping) {
          if ((Math.abs(event.getRawX() - downX) <= BubbleOffsetController.dpToPx(10) && !isSwiping) || isScrolling) {
            return true;
          }
        } else {
          // Scrolls the whole stack, but only once the cards' animations have finished.
          for (StackItem item : items) {
            // Scrolling waits while any card is still expanding or moving, because the scroll
            // overwrites each card's topMargin.
            if (!BubbleOffsetController.areAnimationsDone(owner.host,
                new StackAnimation[]{item.expandAnimation, item.moveAnimation})) {
              return true;
            }
          }
          // On the first scroll move the touched card is unhighlighted, since the gesture is no
          // longer a tap.
          if (!isScrolling) {
            isScrolling = true;
            if (activeIndex != -1) {
              BubbleOffsetController.setHighlighted(owner.host,
                  items.get(activeIndex), false);
            }
          }

          // Updates the Y touch movement history.
          touchYHistory[Math.max((BubbleOffsetController.touchHistoryIndex - 1) % 5, 0)] = (int) event.getRawY();
          BubbleOffsetController.touchHistoryIndex++;

          // Moves all the cards with the touch, within the bounds of the stack.
          for (StackItem item : items) {
            // Each card moves by the total drag distance from its margin at ACTION_DOWN, not by
            // the last step, so skipped moves cannot build up error.
            item.layoutParams.topMargin =
                startMargins[items.indexOf(item)] + (int) (event.getRawY() - downY);
            // cardTop is the card's resting position: the last card sits at stackTop + 2 dp, and
            // each earlier card one card height lower. Example: 3 cards of height 100 with
            // stackTop + 2 dp = 52 put index 0 at 252 and index 2 at 52.
            int cardTop =
                BubbleOffsetController.stackTop + BubbleOffsetController.dpToPx(2)
                    + (owner.card.height * (items.size() - (items.indexOf(item) + 1)));
            // upperBound is how far the full stack overflows visibleHeight. With the numbers above
            // and visibleHeight 250 it is 352 - 250 = 102. It is clamped at 0 when the stack fits,
            // so a fitting stack cannot scroll.
            int upperBound = (BubbleOffsetController.stackTop + BubbleOffsetController.dpToPx(2)
                + owner.card.height * items.size()) - BubbleOffsetController.visibleHeight;
            int limit = Math.max(upperBound, 0);
            int diff = cardTop - limit;

            // Keeps the 'last' card inside the visible area.
            if (item.layoutParams.topMargin < diff) {
              item.layoutParams.topMargin = diff;
            } else if (item.layoutParams.topMargin > cardTop) {
              item.layoutParams.topMargin = cardTop;
            }
            owner.host.cardWindowManager.updateViewLayout(
                item.content.getLayout(), item.layoutParams);
          }
          return true;
        }

        // Drags the touched card sideways.
        if (activeIndex == -1) {
          return true;
        }
        StackItem item = items.get(activeIndex);
        if (!isSwiping) {
          isSwiping = true;
          StackItem lastItem = items.get(items.size() - 1);
          // dragOffset is how far the last card sits above stackTop + 2 dp, meaning how far the
          // stack was scrolled up. Negative values are clamped to 0. Example: last card at margin
          // 20 with a rest of 52 gives 32.
          dragOffset =
              -(lastItem.layoutParams.topMargin - BubbleOffsetController.dpToPx(2) - BubbleOffsetController.stackTop);
          dragOffset = Math.max(dragOffset, 0);

          new StackLayoutAnimation(owner.host, false).start();
          item.content.getListener().onDrag(new Drop(-1, -1, item.stackId, items.indexOf(item)));
        }
        // When the dragged card passes below its previous neighbour, the two swap in the list. The
        // neighbour then animates to the resting slot of its new index, less dragOffset, and
        // activeIndex follows the dragged card.
        if (activeIndex != 0
            && item.layoutParams.topMargin > items.get(activeIndex - 1).layoutParams.topMargin) {
          StackItem prevItem = items.get(activeIndex - 1);
          items.set(activeIndex - 1, item);
          items.set(activeIndex, prevItem);

          int swapItemY = prevItem.layoutParams.topMargin;
          int swapItemYOffset =
              prevItem.height * (items.size() - (activeIndex + 1));
          int targetY = BubbleOffsetController.stackTop + BubbleOffsetController.dpToPx(2)
              + swapItemYOffset - dragOffset;
          prevItem.moveAnimation = new CardAnimation(owner.host, swapItemY,
              targetY, 1, prevItem).start();
          activeIndex--;
        } else if (activeIndex != items.size() - 1
            && item.layoutParams.topMargin < items.get(activeIndex + 1).layoutParams.topMargin) {
          StackItem nextItem = items.get(activeIndex + 1);
          items.set(activeIndex + 1, item);
          items.set(activeIndex, nextItem);

          int swapItemY = nextItem.layoutParams.topMargin;
          int swapItemYOffset =
              nextItem.height * (items.size() - (activeIndex + 1));
          int targetY = BubbleOffsetController.stackTop + BubbleOffsetController.dpToPx(2)
              + swapItemYOffset - dragOffset;
          nextItem.moveAnimation = new CardAnimation(owner.host, swapItemY,
              targetY, 1, nextItem).start();

          activeIndex++;
        }

        // The card's own handler receives every swipe move, after any reorder above.
        item.handleTouch(event);

        return true;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        // Releasing a scroll throws the stack. Each card gets a fling animation with deltaY, the
        // distance from an older history entry to the release point. deltaY is positive when the
        // finger moved up.
        if (isScrolling) {
          isScrolling = false;
          for (StackItem stackItem : items) {
            int previousY = touchYHistory[Math.max(BubbleOffsetController.touchHistoryIndex - 5, 0) % 5];
            int deltaY = previousY - (int) event.getRawY();
            stackItem.flingAnimation = new FlingAnimation(owner.host, deltaY, 1, stackItem).start();
          }
          BubbleOffsetController.touchHistoryIndex = 0;
        } else {
          // The user was dragging a card sideways:
          // a) If it was not swiped out, it goes back into the stack and becomes the expanded card.
          // b) Otherwise it is dismissed, and the last card of the stack becomes the expanded one.
          if (isSwiping) {
            isSwiping = false;
            StackItem item2 = items.get(activeIndex);
            // A card that was not swiped out returns to the right edge, 2 dp in, and to the
            // resting slot of its current index, less dragOffset.
            if (!item2.swipedOut) {
              BubbleOffsetController.expandedIndex = activeIndex;
              new StackLayoutAnimation(owner.host, true).start();
              BubbleOffsetController.setHighlighted(owner.host, item2, false);
              // The card's swipe animations and all target animations are stopped before the
              // return animations start.
              BubbleOffsetController.cancelAnimations(owner.host, new StackAnimation[]{item2.swipeXAnimation, item2.swipeYAnimation,
                  BubbleOffsetController.targetXAnimation, BubbleOffsetController.targetYAnimation,
                  BubbleOffsetController.targetShowAnimation, BubbleOffsetController.targetHideAnimation});
              int startX = item2.layoutParams.leftMargin;
              int endX = BubbleOffsetController.screenWidth - item2.width - BubbleOffsetController.dpToPx(2);
              item2.moveAnimation = new CardAnimation(owner.host, startX, endX,
                  0, item2).start();
              int startY = item2.layoutParams.topMargin;
              int endY = BubbleOffsetController.stackTop + BubbleOffsetController.dpToPx(2)
                  + (owner.card.height * (items.size() - (activeIndex + 1)));
              endY = endY - dragOffset;
              item2.moveAnimation = new CardAnimation(owner.host, startY, endY,
                  1, item2).start();
              BubbleOffsetController.dismissAnimation = new DismissAnimation(owner.host).start();
              item2.content.getListener().onExpand(
                  new Drop(BubbleOffsetController.centerOf(item2.layoutParams.leftMargin, item2.width),
                      BubbleOffsetController.centerOf(item2.layoutParams.topMargin, item2.height),
                      BubbleOffsetController.activeStack, activeIndex));
            } else if (items.size() != 1) {
              new StackLayoutAnimation(owner.host, true).start();
              for (int i = items.indexOf(item2) - 1; i >= 0; --i) {
                int startY = items.get(i).layoutParams.topMargin;
                int endY = BubbleOffsetController.stackTop + BubbleOffsetController.dpToPx(2)
                    + item2.height * (items.size() - (i + 2));
                endY = endY - dragOffset;
                new CardAnimation(owner.host, startY, endY, 1, items.get(i)).start();
              }
              item2.handleTouch(event);
              BubbleOffsetController.expandedIndex = items.size() - 1;
              StackItem newActive = items.get(BubbleOffsetController.expandedIndex);
              newActive.content.getListener().onExpand(
                  new Drop(BubbleOffsetController.centerOf(newActive.layoutParams.leftMargin, newActive.width),
                      BubbleOffsetController.centerOf(newActive.layoutParams.topMargin, newActive.height),
                      BubbleOffsetController.activeStack, BubbleOffsetController.expandedIndex));
            } else {
              // Last card dismissed: the stack's container and its entries in both collections are
              // removed, and nothing is active or expanded afterwards.
              owner.host.collapsing = true;
              item2.handleTouch(event);
              owner.host.windowManager.removeView(BubbleOffsetController.holdersByStack
                  .get(BubbleOffsetController.activeStack).get(0).container);
              BubbleOffsetController.holdersByStack.remove(BubbleOffsetController.activeStack);
              BubbleOffsetController.itemsByStack.remove(BubbleOffsetController.activeStack);
              BubbleOffsetController.activeStack = -1;
              BubbleOffsetController.expandedIndex = -1;
            }
          } else if (activeIndex == -1 || activeIndex == BubbleOffsetController.expandedIndex) {
            // No other card was picked: the stack collapses.
            if (activeIndex != -1) {
              BubbleOffsetController.setHighlighted(owner.host,
                  items.get(activeIndex), false);
              // The touched card moves to the end of the list, so it ends up on top of the
              // collapsed stack.
              int lastIndex = items.size() - 1;
              StackItem touchedItem = items.remove(activeIndex);
              items.add(lastIndex, touchedItem);
            }
            owner.host.collapsing = true;

            new StackLayoutAnimation(owner.host, false).start();

            // Moves every card back to the position of the stack.
            int verticalOffset = 0;
            for (StackItem stackItem : items) {
              // Calling bringToFront in list order leaves the last card frontmost.
              stackItem.content.getLayout().bringToFront();
              int position = items.indexOf(stackItem);
              // Counts are merged: every card but the last gives up its count, and the last shows
              // the total. Example: counts 2, 0, 3 become 0, 0, 5.
              if (position != items.size() - 1) {
                verticalOffset += stackItem.content.getCount();
                stackItem.content.setCount(0);
              } else {
                stackItem.content.setCount(verticalOffset + stackItem.content.getCount());
              }
              int side;
              // On the left half of the screen, earlier cards are offset to the left and the count
              // sits at the end edge. The right half mirrors this.
              if (BubbleOffsetController.stackX < BubbleOffsetController.screenWidth / 2) {
                side = -1;
                ((FrameLayout.LayoutParams) stackItem.content.getCountView().getLayoutParams()).gravity =
                    Gravity.END;
              } else {
                ((FrameLayout.LayoutParams) stackItem.content.getCountView().getLayoutParams()).gravity =
                    Gravity.START;
                side = 1;
              }
              int startX = stackItem.layoutParams.leftMargin;
              // Example: 3 cards on the left side with 5 dp = 10 px put index 0 at stackX - 20 and
              // index 2 at stackX.
              int endX = BubbleOffsetController.stackX
                  + side * (BubbleOffsetController.dpToPx(5) * (items.size() - (position + 1)));
              stackItem.collapseXAnimation = new CardAnimation(owner.host, startX, endX, 0, stackItem).start();
              // The settle animation of the card at position 0 finishes the collapse.
              stackItem.collapseYAnimation = new CardSettleAnimation(this, stackItem.layoutParams.topMargin,
                  BubbleOffsetController.stackY, 1, stackItem, position).start();
            }

            owner.setCard(items.get(items.size() - 1));

            // Adjusts the params of the container to fit all the child views.
            if (BubbleOffsetController.stackX < BubbleOffsetController.screenWidth / 2) {
              owner.params.x = owner.card.leftEdge;
            } else {
              owner.params.x = owner.card.rightEdge;
            }
            owner.params.y = BubbleOffsetController.stackY;
            owner.params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            owner.params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            owner.host.windowManager.updateViewLayout(owner.container, owner.params);
            // From here on, touches go to the collapsed-stack listener.
            owner.container.setOnTouchListener(new HolderTouchListener(owner));
            owner.card.content.getListener().onCollapse(
                new Drop(BubbleOffsetController.stackX, BubbleOffsetController.stackY,
                    BubbleOffsetController.activeStack, -1));
            owner.card.expanded = false;
            BubbleOffsetController.expandedIndex = -1;
            // Reset only after onCollapse, whose Drop still carries the active stack id.
            BubbleOffsetController.activeStack = -1;
          } else {
            // Another card was tapped: it becomes the expanded card.
            StackItem selectedItem = items.get(activeIndex);
            BubbleOffsetController.setHighlighted(owner.host, selectedItem, false);
            // Selected before the listener runs, so the card stays selected wherever it moves it.
            BubbleOffsetController.expandedIndex = activeIndex;
            selectedItem.content.getListener().onExpand(
                new Drop(BubbleOffsetController.centerOf(selectedItem.layoutParams.leftMargin, selectedItem.width),
                    BubbleOffsetController.centerOf(selectedItem.layoutParams.topMargin, selectedItem.height),
                    BubbleOffsetController.activeStack, activeIndex));
          }
        }
        activeIndex = -1;

        return true;
    }
    // Other actions are not consumed.
    return false;
  }
}
