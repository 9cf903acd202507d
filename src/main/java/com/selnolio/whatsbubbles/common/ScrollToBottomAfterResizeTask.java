/*
 * Scrolls the message list in the controller's current window to the bottom. That window must
 * contain messagesScrollView, or findViewById returns null and this throws.
 */
package com.selnolio.whatsbubbles.common;

import android.view.View;
import android.widget.ScrollView;

import com.selnolio.whatsbubbles.R;

class ScrollToBottomAfterResizeTask implements Runnable{
    final ResizeWindowTask task;

    ScrollToBottomAfterResizeTask(ResizeWindowTask task){
        this.task = task;
    }

    @Override
    public void run(){
        ScrollView scrollView = (ScrollView) task.controller.window.findViewById(R.id.messagesScrollView);
        scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
