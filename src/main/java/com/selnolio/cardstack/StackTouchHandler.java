/*
 * Handles touches on a stack of cards spread out in a row, telling gestures apart by how the
 * finger moves after going down. A down records every card's left margin and picks the card under
 * the finger. Moves past 10dp either scroll the whole row sideways or, when a card is picked, drag
 * it vertically and reorder the list as it passes its neighbours. Up or cancel turns a sideways
 * drag into a fling, returns, removes or closes a vertically dragged card, and treats a tap as
 * expanding a card or collapsing the whole stack. Host fields such as expandedIndex, activeStack,
 * collapsing and touchHistoryIndex are read and written along the way.
 */
package com.selnolio.cardstack;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;

class StackTouchHandler implements View.OnTouchListener {
    /**
     * List taken from itemsByStack for the stack that is active at construction; it is not fetched
     * again, and every reorder below is done on this list in place.
     */
    ArrayList<StackItem> cards;

    final CardHolder holder;

    /**
     * Each card's left margin at the down event, by list position; a sideways drag sets each
     * margin to this value plus the finger's x offset, so the row moves as one.
     */
    private int[] startMargins;

    private float downX;

    private float downY;

    /**
     * Set on the first sideways move past the threshold and cleared on up; while it is set, a
     * vertical drag cannot start.
     */
    private boolean dragging;

    /**
     * Set once the picked card starts a vertical drag; while it is set, the sideways branch is
     * skipped for the rest of the gesture.
     */
    private boolean verticalDrag;

    /**
     * Ring of five recent raw x values; on up an older slot is subtracted from the release x to
     * give the fling's value.
     */
    private int[] touchXHistory;

    /**
     * List position of the card picked at down, or -1; it follows the card when reorders swap it,
     * and every up or cancel resets it to -1.
     */
    private int selectedIndex;

    /**
     * How far the row was scrolled left when the vertical drag began; slot positions worked out
     * during that drag subtract it, so cards land in the scrolled row.
     */
    private int scrollLimit;

    StackTouchHandler(CardHolder holder) {
        this.holder = holder;
        this.cards = holder.host.itemsByStack.get(holder.host.activeStack);
        this.selectedIndex = -1;
        this.touchXHistory = new int[5];
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // touchHistoryIndex is reset so that touchXHistory indexing starts over for this gesture.
                holder.host.touchHistoryIndex = 0;
                // Reallocated at each down so its length matches the list's current size.
                startMargins = new int[cards.size()];
                downX = event.getRawX();
                downY = event.getRawY();
                // Filling every slot with the down x means a read before the ring is written never
                // sees zeros or values from an earlier gesture.
                Arrays.fill(touchXHistory, (int) event.getRawX());
                for (StackItem card : cards) {
                    // A fling left running from an earlier gesture is stopped, so the margin
                    // recorded next is where the card actually rests under the finger.
                    holder.host.cancelAnimations(holder.host, new StackAnimation[]{card.flingAnimation});
                    startMargins[cards.indexOf(card)] = card.layoutParams.leftMargin;
                    // Hit test with strict bounds, so a touch exactly on an edge misses; if cards
                    // overlap, each hit card is highlighted and the last one in list order becomes
                    // selected.
                    if (event.getRawX() > card.layoutParams.leftMargin &&
                            event.getRawX() < card.layoutParams.leftMargin + card.width) {
                        if (event.getRawY() > card.layoutParams.topMargin &&
                                event.getRawY() < card.layoutParams.topMargin + card.height) {
                            holder.host.setHighlighted(holder.host, card, true);
                            selectedIndex = cards.indexOf(card);
                        }
                    }
                }
                // selectedIndex is not cleared at down; it relies on being -1 from the constructor
                // or from the previous up.
                if (selectedIndex != -1) {
                    cards.get(selectedIndex).handleTouch(event);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Once dragging is set the threshold is not checked again, so the drag goes on
                // even if the finger comes back near its starting x.
                boolean horizontalDrag = Math.abs(event.getRawX() - downX)
                        > holder.host.dpToPx(10) || dragging;
                if (horizontalDrag && !verticalDrag) {
                    // Do nothing while any card is still expanding or moving
                    for (StackItem card : cards) {
                        if (!holder.host.areAnimationsDone(holder.host, new StackAnimation[]{
                                card.expandAnimation, card.moveAnimation})) {
                            return true;
                        }
                    }
                    // Returning above leaves dragging false, so a gesture that ends while those
                    // animations still run is handled as a tap. On the first sideways move that
                    // gets through, the picked card loses its highlight because the gesture is now
                    // a scroll.
                    if (!dragging) {
                        dragging = true;
                        if (selectedIndex != -1) {
                            holder.host.setHighlighted(holder.host, cards.get(selectedIndex), false);
                        }
                    }
                    // The write slot is (touchHistoryIndex - 1) % 5, floored at 0: indexes 0 and 1
                    // both write slot 0, index 2 writes slot 1, index 5 writes slot 4 and index 6
                    // wraps to slot 0.
                    touchXHistory[Math.max((holder.host.touchHistoryIndex - 1) % 5, 0)]
                            = (int) event.getRawX();
                    holder.host.touchHistoryIndex++;
                    for (StackItem card : cards) {
                        // Every card moves by the same finger offset from its start margin and is
                        // then clamped to its own range.
                        card.layoutParams.leftMargin = startMargins[cards.indexOf(card)]
                                + ((int) (event.getRawX() - downX));
                        // max is the card's resting slot: the last card rests at 4dp and each
                        // earlier card one width further right, with the holder card's width used
                        // for all of them.
                        int max = holder.host.dpToPx(4)
                                + (holder.card.width * (cards.size() - (cards.indexOf(card) + 1)));
                        // min lowers max by how far the full row overflows the screen, or by
                        // nothing if the row fits. With width 100, five cards, 4dp as 8 and
                        // screenWidth 400, the overflow is 8 + 500 - 400 = 108, so card 0 ranges
                        // from 300 to 408 and the last card from -100 to 8; if the row fits, min
                        // equals max and nothing moves.
                        int min = max - Math.max(
                                holder.host.dpToPx(4)
                                        + (holder.card.width * cards.size())
                                        - holder.host.screenWidth,
                                0);
                        if (card.layoutParams.leftMargin < min) {
                            card.layoutParams.leftMargin = min;
                        } else if (card.layoutParams.leftMargin > max) {
                            card.layoutParams.leftMargin = max;
                        }
                        holder.host.cardWindowManager.updateViewLayout(card.content.getLayout(), card.layoutParams);
                    }
                } else {
                    boolean verticalMove = Math.abs(event.getRawY() - downY)
                            > holder.host.dpToPx(10) || verticalDrag;
                    // A vertical drag needs a picked card and no sideways drag; once it has
                    // started, later moves stay in this branch because the sideways test requires
                    // verticalDrag to be false.
                    if (verticalMove && !dragging && selectedIndex != -1) {
                        StackItem card = cards.get(selectedIndex);
                        if (!verticalDrag) {
                            verticalDrag = true;
                            // scrollLimit is how far the last card sits left of its 4dp rest,
                            // floored at 0; with the last card at -100 and 4dp as 8, it is 108.
                            scrollLimit = Math.max(-(cards.get(cards.size() - 1).layoutParams.leftMargin
                                    - holder.host.dpToPx(4)), 0);
                            new StackLayoutAnimation(holder.host, false).start();
                            // The drag report carries no position, only the card's stack id and
                            // its current list index.
                            card.content.getListener().onDrag(new Drop(
                                    -1, -1, card.stackId, cards.indexOf(card)));
                        }
                        // Later list positions rest further left. If the card is first, or level
                        // with or left of its previous neighbour, it can only have passed the next
                        // card; otherwise it has moved right past the previous one.
                        if (selectedIndex == 0
                                || card.layoutParams.leftMargin <= cards.get(selectedIndex - 1
                        ).layoutParams.leftMargin) {
                            // The last card has no next neighbour; otherwise a margin below the
                            // next card's means the dragged card has moved left past it.
                            if (selectedIndex != cards.size() - 1
                                    && card.layoutParams.leftMargin
                                    < cards.get(selectedIndex + 1).layoutParams.leftMargin) {
                                // The two cards swap in the list, the displaced card animates to
                                // the slot for the position it now holds, and selectedIndex then
                                // follows the dragged card. A move event swaps with at most one
                                // neighbour.
                                StackItem next = cards.get(selectedIndex + 1);
                                cards.set(selectedIndex + 1, card);
                                cards.set(selectedIndex, next);
                                // The slot for list position p is 4dp plus width times (size - (p
                                // + 1)), minus scrollLimit; at this point the displaced card holds
                                // position selectedIndex.
                                cards.get(selectedIndex).moveAnimation = new CardAnimation(
                                        holder.host,
                                        next.layoutParams.leftMargin,
                                        (holder.host.dpToPx(4) + (next.width * (cards.size()
                                                - (selectedIndex + 1))))
                                                - scrollLimit,
                                        0, next).start();
                                selectedIndex++;
                            }
                        } else {
                            // Mirror case: the card has passed its previous neighbour to the
                            // right, so that neighbour animates to selectedIndex's slot and the
                            // index drops by one.
                            StackItem prev = cards.get(selectedIndex - 1);
                            cards.set(selectedIndex - 1, card);
                            cards.set(selectedIndex, prev);
                            cards.get(selectedIndex).moveAnimation = new CardAnimation(
                                    holder.host,
                                    prev.layoutParams.leftMargin,
                                    (holder.host.dpToPx(4) + (prev.width * (cards.size()
                                            - (selectedIndex + 1))))
                                            - scrollLimit,
                                    0, prev).start();
                            selectedIndex--;
                        }
                        // The move is passed on to the dragged card after any reorder.
                        card.handleTouch(event);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // i is reused by the swipe-out loop and the collapse loop below.
                int i;
                if (dragging) {
                    dragging = false;
                    for (StackItem card : cards) {
                        // Each card flings with an older ring slot minus the release x, so the
                        // value is positive when the finger was moving left. With
                        // touchHistoryIndex at 8, slot 3 is read, last written when the index was
                        // 4; below 5 the read always falls on slot 0.
                        card.flingAnimation = new FlingAnimation(holder.host, touchXHistory[
                                Math.max(holder.host.touchHistoryIndex - 5, 0) % 5]
                                - ((int) event.getRawX()), 0, card).start();
                    }
                    // Reset after the flings have read the ring, as well as at every down.
                    holder.host.touchHistoryIndex = 0;
                } else if (verticalDrag) {
                    verticalDrag = false;
                    // selectedIndex is valid here because verticalDrag is only set while a card is
                    // picked.
                    StackItem card = cards.get(selectedIndex);
                    // A card that is not swiped out is moved back to its slot, the trash is
                    // dismissed, and onExpand is reported.
                    if (!card.swipedOut) {
                        holder.host.expandedIndex = selectedIndex;
                        new StackLayoutAnimation(holder.host, true).start();
                        holder.host.setHighlighted(holder.host, card, false);
                        // These animations are cancelled so none of them keeps running while the
                        // card returns and the dismiss starts.
                        holder.host.cancelAnimations(holder.host, new StackAnimation[]{
                                card.swipeXAnimation, card.swipeYAnimation,
                                holder.host.targetXAnimation, holder.host.targetYAnimation,
                                holder.host.targetShowAnimation, holder.host.targetHideAnimation});
                        // Two moves bring the card back: its left margin goes to its slot for
                        // selectedIndex less scrollLimit, and its top margin goes to stackTop.
                        card.moveAnimation = new CardAnimation(holder.host,
                                card.layoutParams.leftMargin, (holder.host.dpToPx(4)
                                + (card.width * (cards.size() - (selectedIndex + 1))))
                                - scrollLimit, 0, card).start();
                        card.moveAnimation = new CardAnimation(holder.host,
                                card.layoutParams.topMargin, holder.host.stackTop,
                                1, card).start();
                        holder.host.dismissAnimation = new DismissAnimation(
                                holder.host).start();
                        // The reported centre uses the card's margins at release, before the
                        // return moves finish.
                        card.content.getListener().onExpand(new Drop(
                                holder.host.centerOf(card.layoutParams.leftMargin, card.width),
                                holder.host.centerOf(card.layoutParams.topMargin, card.height),
                                holder.host.activeStack, selectedIndex)
                        );
                    } else if (cards.size() != 1) {
                        new StackLayoutAnimation(holder.host, true).start();
                        // Each card before the swiped one animates to the slot of the position
                        // after its own, which equals its slot in a list one card shorter; cards
                        // after it keep their places. The swiped card's width is used for every
                        // slot.
                        for (i = cards.indexOf(card) - 1; i >= 0; i--) {
                            StackItem next = cards.get(i);
                            new CardAnimation(holder.host,
                                    next.layoutParams.leftMargin, (holder.host.dpToPx(4)
                                    + (card.width * (cards.size() - ((i + 1) + 1))))
                                    - scrollLimit,
                                    0, next).start();
                        }
                        // The up reaches the swiped card before expandedIndex is read from the
                        // list size.
                        card.handleTouch(event);
                        // The card now last in the list becomes the expanded one and is reported
                        // through onExpand.
                        holder.host.expandedIndex = cards.size() - 1;
                        StackItem last = cards.get(holder.host.expandedIndex);
                        last.content.getListener().onExpand(new Drop(
                                holder.host.centerOf(last.layoutParams.leftMargin, last.width),
                                holder.host.centerOf(last.layoutParams.topMargin, last.height),
                                holder.host.activeStack, holder.host.expandedIndex));
                    } else {
                        // With only the swiped card left, the whole stack goes: its first holder's
                        // container is removed from the window manager, both map entries are
                        // dropped, and activeStack and expandedIndex go back to -1.
                        holder.host.collapsing = true;
                        card.handleTouch(event);
                        holder.host.windowManager.removeView(
                                holder.host.holdersByStack.get(holder.host.activeStack).get(
                                        0).container);
                        holder.host.holdersByStack.remove(holder.host.activeStack);
                        holder.host.itemsByStack.remove(holder.host.activeStack);
                        holder.host.activeStack = -1;
                        holder.host.expandedIndex = -1;
                    }
                } else if (selectedIndex == -1
                        || selectedIndex == holder.host.expandedIndex) {
                    // Reached on a tap on empty space or on the already expanded card, which
                    // collapses the stack. A picked card loses its highlight and moves to the end:
                    // size() - 1 is taken before the removal, so [A, B, C, D] with B picked
                    // becomes [A, C, D, B].
                    if (selectedIndex != -1) {
                        holder.host.setHighlighted(holder.host, cards.get(selectedIndex), false);
                        cards.add(cards.size() - 1, cards.remove(selectedIndex));
                    }
                    holder.host.collapsing = true;
                    new StackLayoutAnimation(holder.host, false).start();
                    // bottomMargin adds up the counts of every card but the last; those cards are
                    // set to 0 and the last one shows the sum, so counts 2, 0, 3 end as 0, 0, 5.
                    int bottomMargin = 0;
                    for (StackItem card : cards) {
                        // Raising each card in list order leaves the last one on top.
                        card.content.getLayout().bringToFront();
                        i = cards.indexOf(card);
                        if (i != cards.size() - 1) {
                            bottomMargin += card.content.getCount();
                            card.content.setCount(0);
                        } else {
                            card.content.setCount(card.content.getCount() + bottomMargin);
                        }
                        int direction;
                        // The screen half the stack sits in sets the spread direction and the side
                        // of the count view: on the left half earlier cards spread left with the
                        // count at the end, on the right half they spread right with it at the
                        // start.
                        if (holder.host.stackX < holder.host.screenWidth / 2) {
                            direction = -1;
                            ((FrameLayout.LayoutParams) card.content.getCountView().getLayoutParams()
                                    ).gravity = Gravity.END;
                        } else {
                            direction = 1;
                            ((FrameLayout.LayoutParams) card.content.getCountView().getLayoutParams()
                                    ).gravity = Gravity.START;
                        }
                        // Each card heads for stackX, offset 5dp for every card after it, so the
                        // last card lands on stackX; with three cards, 5dp as 10 and the left
                        // half, the targets are stackX - 20, stackX - 10 and stackX.
                        card.collapseXAnimation = new CardAnimation(holder.host,
                                card.layoutParams.leftMargin, holder.host.stackX + (direction
                                * (holder.host.dpToPx(5) * (cards.size() - (i + 1)))),
                                0, card).start();
                        // The vertical settle is given list position i, which SettleAnimation
                        // checks when it ends.
                        card.collapseYAnimation = new SettleAnimation(this,
                                card.layoutParams.topMargin, holder.host.stackY,
                                1, card, i).start();
                    }
                    // The holder now stands for the top card and shrinks to wrap it at the pile's
                    // spot, on the card's left or right edge depending on the screen half.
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
                    // Replacing this handler with HolderTouchListener sends later touches to the
                    // top card instead of through the row logic.
                    holder.container.setOnTouchListener(new HolderTouchListener(holder));
                    // onCollapse is reported before activeStack is reset, so its Drop still
                    // carries the stack id.
                    holder.card.content.getListener().onCollapse(
                            new Drop(holder.host.stackX, holder.host.stackY,
                            holder.host.activeStack, -1));
                    holder.card.expanded = false;
                    holder.host.expandedIndex = -1;
                    holder.host.activeStack = -1;
                } else {
                    holder.host.setHighlighted(holder.host, cards.get(selectedIndex), false);
                    StackItem card = cards.get(selectedIndex);
                    // Selected before the listener runs, so the card stays selected wherever it moves it.
                    holder.host.expandedIndex = selectedIndex;
                    card.content.getListener().onExpand(new Drop(
                            holder.host.centerOf(card.layoutParams.leftMargin, card.width),
                            holder.host.centerOf(card.layoutParams.topMargin, card.height),
                            holder.host.activeStack, selectedIndex));
                }
                // Cleared on every up or cancel path, which the next down relies on.
                selectedIndex = -1;
                return true;
        }
        // Any other action, such as a second pointer going down, is not consumed.
        return false;
    }
}
