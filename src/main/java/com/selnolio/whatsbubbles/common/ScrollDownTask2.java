/*
 * Scrolls the given ScrollView to its bottom. Because it is a Runnable, callers can post it to run
 * after pending layout.
 */
package com.selnolio.whatsbubbles.common;

import android.view.View;
import android.widget.ScrollView;

class ScrollDownTask2 implements Runnable{
    final BubbleManager controller;
    final ScrollView scrollView;

    ScrollDownTask2(BubbleManager controller, ScrollView scrollView){
        this.controller = controller;
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
