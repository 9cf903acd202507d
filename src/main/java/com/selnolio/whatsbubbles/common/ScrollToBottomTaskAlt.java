/*
 * Finds messagesScrollView in whatever window the controller holds when this runs, not when it is
 * built, and scrolls it to the bottom.
 */
package com.selnolio.whatsbubbles.common;

import android.view.View;
import android.widget.ScrollView;

import com.selnolio.whatsbubbles.R;

class ScrollToBottomTaskAlt implements Runnable{
    final BubbleManager controller;

    ScrollToBottomTaskAlt(BubbleManager controller){
        this.controller = controller;
    }

    @Override
    public void run(){
        ScrollView scrollView = (ScrollView) controller.window.findViewById(R.id.messagesScrollView);
        scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
