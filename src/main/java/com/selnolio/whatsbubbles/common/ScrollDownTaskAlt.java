/*
 * Runnable that scrolls the ScrollView captured at construction fully down, so callers can post it
 * behind pending layout work.
 */
package com.selnolio.whatsbubbles.common;

import android.view.View;
import android.widget.ScrollView;

class ScrollDownTaskAlt implements Runnable{
    final BubbleManager controller;
    final ScrollView scrollView;

    ScrollDownTaskAlt(BubbleManager controller, ScrollView scrollView){
        this.controller = controller;
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
