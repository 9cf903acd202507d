/*
 * ResizeWindowTask posts this after resizing. It finds messagesScrollView in the controller's
 * window at run time and scrolls it fully down.
 */
package com.selnolio.whatsbubbles.common;

import android.view.View;
import android.widget.ScrollView;

import com.selnolio.whatsbubbles.R;

class ScrollToBottomTask implements Runnable{
    final BubbleManager controller;

    ScrollToBottomTask(BubbleManager controller){
        this.controller = controller;
    }

    @Override
    public void run(){
        ScrollView scrollView = (ScrollView) controller.window.findViewById(R.id.messagesScrollView);
        scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
