package com.selnolio.cardstack;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Handles touches on an expanded group. A horizontal drag scrolls and flings every card together.
 * A vertical drag on one card reorders it or drops it. A tap selects a card or collapses the
 * group.
 */
class StackTouchHandler implements View.OnTouchListener {
    ArrayList<Card> cards;

    final CardHolder holder;

    private int[] startMargins;

    private float downX;

    private float downY;

    private boolean dragging;

    private boolean verticalDrag;

    private int[] touchXHistory;

    private int selectedIndex;

    private int scrollLimit;

    StackTouchHandler(CardHolder holder) {
        this.holder = holder;
        // The list is captured once, so swaps made here reorder the host's group in place.
        this.cards = holder.host.groups.get(holder.host.selectedGroup);
        this.selectedIndex = -1;
        this.touchXHistory = new int[5];
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // touchCount is reset so that touchXHistory indexing starts over for this gesture.
                holder.host.touchCount = 0;
                startMargins = new int[cards.size()];
                downX = event.getRawX();
                downY = event.getRawY();
                // The history is filled with the down x, so a fling made from fewer than five
                // moves still has a sensible velocity.
                Arrays.fill(touchXHistory, (int) event.getRawX());
                // Any running fling is stopped and its margin recorded before the drag begins. The
                // last card under the finger becomes the selected one.
                for (Object obj : cards) {
                    Card card = (Card) obj;
                    holder.host.endAnimations(new StackAnimation[]{card.flingAnimation});
                    startMargins[cards.indexOf(card)] = card.params.leftMargin;
                    if (event.getRawX() > card.params.leftMargin &&
                            event.getRawX() < card.params.leftMargin + card.width) {
                        if (event.getRawY() > card.params.topMargin &&
                                event.getRawY() < card.params.topMargin + card.height) {
                            holder.host.cardFade(card, true);
                            selectedIndex = cards.indexOf(card);
                        }
                    }
                }
                if (selectedIndex != -1) {
                    cards.get(selectedIndex).handleTouch(event);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Past 10dp of horizontal travel the gesture stays horizontal until the finger
                // lifts.
                boolean horizontalDrag = Math.abs(event.getRawX() - downX)
                        > holder.host.dp(10) || dragging;
                // A horizontal drag is ignored once a vertical drag has begun.
                if (horizontalDrag && !verticalDrag) {
                    // Do nothing while any card is still hiding or moving
                    for (Object obj : cards) {
                        Card card = (Card) obj;
                        if (!holder.host.animationsFinished(new StackAnimation[]{
                                card.hideAnimation, card.moveAnimation})) {
                            return true;
                        }
                    }
                    if (!dragging) {
                        dragging = true;
                        if (selectedIndex != -1) {
                            holder.host.cardFade(cards.get(selectedIndex), false);
                        }
                    }
                    // A ring buffer of five slots. The first two moves both write slot 0 because
                    // of Math.max.
                    touchXHistory[Math.max((holder.host.touchCount - 1) % 5, 0)]
                            = (int) event.getRawX();
                    holder.host.touchCount++;
                    for (Object obj : cards) {
                        Card card = (Card) obj;
                        card.params.leftMargin = startMargins[cards.indexOf(card)]
                                + ((int) (event.getRawX() - downX));
                        // max is the card's resting left margin. min shifts it by how far the
                        // group overflows screenWidth, so scrolling stops at either end.
                        int max = holder.host.dp(4)
                                + (holder.card.width * (cards.size() - (cards.indexOf(card) + 1)));
                        int min = max - Math.max(
                                holder.host.dp(4)
                                        + (holder.card.width * cards.size())
                                        - holder.host.screenWidth,
                                0);
                        if (card.params.leftMargin < min) {
                            card.params.leftMargin = min;
                        } else if (card.params.leftMargin > max) {
                            card.params.leftMargin = max;
                        }
                        holder.host.manager.updateViewLayout(card.view.getView(), card.params);
                    }
                } else {
                    // Past 10dp of vertical travel the card is picked up. This needs a selected
                    // card and no horizontal drag.
                    boolean verticalMove = Math.abs(event.getRawY() - downY)
                            > holder.host.dp(10) || verticalDrag;
                    if (verticalMove && !dragging && selectedIndex != -1) {
                        Card card = cards.get(selectedIndex);
                        if (!verticalDrag) {
                            verticalDrag = true;
                            // Records how far the group is scrolled so target margins can subtract
                            // it.
                            scrollLimit = Math.max(-(cards.get(cards.size() - 1).params.leftMargin
                                    - holder.host.dp(4)), 0);
                            new ToggleAnimation(holder.host, false).start();
                            card.view.getListener().onDragStart(new Drop(
                                    -1, -1, card.group, cards.indexOf(card)));
                        }
                        // When the card has passed its left neighbour, it swaps with that
                        // neighbour. When it has passed its right neighbour, it swaps right. The
                        // displaced card animates into the slot that was freed.
                        if (selectedIndex == 0
                                || card.params.leftMargin <= cards.get(selectedIndex - 1
                        ).params.leftMargin) {
                            if (selectedIndex != cards.size() - 1
                                    && card.params.leftMargin
                                    < cards.get(selectedIndex + 1).params.leftMargin) {
                                Card next = cards.get(selectedIndex + 1);
                                cards.set(selectedIndex + 1, card);
                                cards.set(selectedIndex, next);
                                cards.get(selectedIndex).moveAnimation = new OffsetAnimation(
                                        holder.host,
                                        next.params.leftMargin,
                                        (holder.host.dp(4) + (next.width * (cards.size()
                                                - (selectedIndex + 1))))
                                                - scrollLimit,
                                        0, next).start();
                                selectedIndex++;
                            }
                        } else {
                            Card prev = cards.get(selectedIndex - 1);
                            cards.set(selectedIndex - 1, card);
                            cards.set(selectedIndex, prev);
                            cards.get(selectedIndex).moveAnimation = new OffsetAnimation(
                                    holder.host,
                                    prev.params.leftMargin,
                                    (holder.host.dp(4) + (prev.width * (cards.size()
                                            - (selectedIndex + 1))))
                                            - scrollLimit,
                                    0, prev).start();
                            selectedIndex--;
                        }
                        card.handleTouch(event);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int i;
                // The fling speed is the x from about five moves back minus the x at release.
                if (dragging) {
                    dragging = false;
                    for (Object obj : cards) {
                        Card card = (Card) obj;
                        card.flingAnimation = new FlingAnimation(holder.host, touchXHistory[
                                Math.max(holder.host.touchCount - 5, 0) % 5]
                                - ((int) event.getRawX()), 0, card).start();
                    }
                    holder.host.touchCount = 0;
                } else if (verticalDrag) {
                    verticalDrag = false;
                    Card card = cards.get(selectedIndex);
                    // A card that is not expanded is moved back to its slot, the group is
                    // dismissed, and onDrop is reported.
                    if (!card.expanded) {
                        holder.host.targetIndex = selectedIndex;
                        new ToggleAnimation(holder.host, true).start();
                        holder.host.cardFade(card, false);
                        holder.host.endAnimations(new StackAnimation[]{
                                card.fadeAnimation, card.scaleAnimation,
                                holder.host.stackFade, holder.host.stackScale,
                                holder.host.stackRotate, holder.host.stackAlpha});
                        // The second assignment below overwrites this moveAnimation field. Both
                        // animations still start.
                        card.moveAnimation = new OffsetAnimation(holder.host,
                                card.params.leftMargin, (holder.host.dp(4)
                                + (card.width * (cards.size() - (selectedIndex + 1))))
                                - scrollLimit, 0, card).start();
                        card.moveAnimation = new OffsetAnimation(holder.host,
                                card.params.topMargin, holder.host.topBase,
                                1, card).start();
                        holder.host.dismissAnimation = new DismissAnimation(
                                holder.host).start();
                        card.view.getListener().onDrop(new Drop(
                                holder.host.dropPosition(card.params.leftMargin, card.width),
                                holder.host.dropPosition(card.params.topMargin, card.height),
                                holder.host.selectedGroup, selectedIndex)
                        );
                    } else if (cards.size() != 1) {
                        new ToggleAnimation(holder.host, true).start();
                        int i2 = cards.indexOf(card) - 1;
                        for (i = i2; i >= 0; i = i2) {
                            Card next = cards.get(i);
                            new OffsetAnimation(holder.host,
                                    next.params.leftMargin, (holder.host.dp(4)
                                    + (card.width * (cards.size() - ((i + 1) + 1))))
                                    - scrollLimit,
                                    0, (Card) cards.get(i)).start();
                            i2--;
                        }
                        card.handleTouch(event);
                        holder.host.targetIndex = cards.size() - 1;
                        Card last = cards.get(holder.host.targetIndex);
                        last.view.getListener().onDrop(new Drop(
                                holder.host.dropPosition(last.params.leftMargin, last.width),
                                holder.host.dropPosition(last.params.topMargin, last.height),
                                holder.host.selectedGroup, holder.host.targetIndex));
                    } else {
                        holder.host.interacting = true;
                        card.handleTouch(event);
                        holder.host.windowManager.removeView(
                                holder.host.holders.get(holder.host.selectedGroup).get(
                                        0).container);
                        holder.host.holders.remove(Integer.valueOf(holder.host.selectedGroup));
                        holder.host.groups.remove(Integer.valueOf(holder.host.selectedGroup));
                        holder.host.selectedGroup = -1;
                        holder.host.targetIndex = -1;
                    }
                } else if (selectedIndex == -1
                        || selectedIndex == holder.host.targetIndex) {
                    if (selectedIndex != -1) {
                        holder.host.cardFade(cards.get(selectedIndex), false);
                        // The tapped card is moved to the end, so it becomes the top of the stack.
                        cards.add(cards.size() - 1, cards.remove(selectedIndex));
                    }
                    holder.host.interacting = true;
                    new ToggleAnimation(holder.host, false).start();
                    int bottomMargin = 0;
                    for (Object obj : cards) {
                        Card card = (Card) obj;
                        card.view.getView().bringToFront();
                        i = cards.indexOf(card);
                        // Every card's offset is added up onto the last card. The others are set
                        // to zero.
                        if (i != cards.size() - 1) {
                            bottomMargin += card.view.getOffset();
                            card.view.setOffset(0);
                        } else {
                            card.view.setOffset(card.view.getOffset() + bottomMargin);
                        }
                        int direction;
                        // On the left half the cards fan out to the left and their icons sit at
                        // the end. On the right half this is mirrored.
                        if (holder.host.stackX < holder.host.screenWidth / 2) {
                            direction = -1;
                            ((FrameLayout.LayoutParams) card.view.getIcon().getLayoutParams()
                                    ).gravity = Gravity.END;
                        } else {
                            direction = 1;
                            ((FrameLayout.LayoutParams) card.view.getIcon().getLayoutParams()
                                    ).gravity = Gravity.START;
                        }
                        card.dropAnimation = new OffsetAnimation(holder.host,
                                card.params.leftMargin, holder.host.stackX + (direction
                                * (holder.host.dp(5) * (cards.size() - (i + 1)))),
                                0, card).start();
                        card.settleAnimation = new SettleAnimation(this,
                                card.params.topMargin, holder.host.stackY,
                                1, card, i).start();
                    }
                    // The holder follows the top card and wraps its content at the stack position.
                    holder.setCard(cards.get(cards.size() - 1));
                    if (holder.host.stackX < holder.host.screenWidth / 2) {
                        holder.params.x = holder.card.leftEdge;
                    } else {
                        holder.params.x = holder.card.rightEdge;
                    }
                    holder.params.y = holder.host.stackY;
                    holder.params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    holder.params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    holder.host.windowManager.updateViewLayout(holder.container, holder.params);
                    holder.container.setOnTouchListener(new HolderTouchListener(holder));
                    holder.card.view.getListener().onRelease(
                            new Drop(holder.host.stackX, holder.host.stackY,
                            holder.host.selectedGroup, -1));
                    holder.card.holding = false;
                    holder.host.targetIndex = -1;
                    holder.host.selectedGroup = -1;
                } else {
                    holder.host.cardFade(cards.get(selectedIndex), false);
                    Card card = cards.get(selectedIndex);
                    card.view.getListener().onDrop(new Drop(
                            holder.host.dropPosition(card.params.leftMargin, card.width),
                            holder.host.dropPosition(card.params.topMargin, card.height),
                            holder.host.selectedGroup, selectedIndex));
                    holder.host.targetIndex = selectedIndex;
                }
                // Cleared after every up or cancel, so the next ACTION_DOWN picks a new card.
                selectedIndex = -1;
                return true;
        }
        return false;
    }
}
