/*
 * Middle step of the chain begun by LayoutRequestRunnable: while the owner is hidden, redraws the
 * root view and queues the step that makes card contents invisible.
 */
package com.selnolio.cardstack;

class InvalidateRunnable implements Runnable {
    
    final LayoutRequestRunnable parent;

    InvalidateRunnable(LayoutRequestRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (parent.owner.hidden) {
            parent.owner.rootView.invalidate();
            parent.owner.rootView.post(new VisibilityResetRunnable(this));
        }
    }
}
