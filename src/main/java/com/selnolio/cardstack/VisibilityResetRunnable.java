/*
 * Last step of the chain begun by LayoutRequestRunnable: while the owner is hidden, sets every
 * child of every card holder's container, across all stacks, to INVISIBLE, which hides them but
 * keeps their layout space.
 */
package com.selnolio.cardstack;

import android.view.View;

import java.util.ArrayList;

class VisibilityResetRunnable implements Runnable {

    final InvalidateRunnable parent;

    VisibilityResetRunnable(InvalidateRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // An empty map or empty groups leave nothing to change, and the runnable simply returns.
        if (parent.parent.owner.hidden){
            // Walks every group in the shared static map.
            for (ArrayList<CardHolder> group : BubbleOffsetController.holdersByStack.values()) {
                for (CardHolder holder : group) {
                    // The child count is read again on each pass; changing visibility adds or
                    // removes no children, so each child is visited once.
                    for( int i = 0; i <  holder.container.getChildCount(); i++)
                        holder.container.getChildAt(i).setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
