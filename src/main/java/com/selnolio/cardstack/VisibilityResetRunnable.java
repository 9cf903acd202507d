package com.selnolio.cardstack;

import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

class VisibilityResetRunnable implements Runnable {

    final InvalidateRunnable parent;

    VisibilityResetRunnable(InvalidateRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Rechecks hidden, since it may have changed while earlier steps waited in the queue.
        if (parent.parent.owner.hidden){
            // Walks every group in the shared static map. The raw iterator forces an unchecked
            // cast of each entry.
            Iterator iterator = BubbleOffsetController.holdersByStack.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<?, ArrayList<CardHolder>> group = (Map.Entry<?, ArrayList<CardHolder>>)iterator.next();
                for (CardHolder holder : group.getValue()) {
                    // Hides each child but leaves the container itself as is. INVISIBLE keeps
                    // their layout space.
                    for( int i = 0; i <  holder.container.getChildCount(); i++)
                        holder.container.getChildAt(i).setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
