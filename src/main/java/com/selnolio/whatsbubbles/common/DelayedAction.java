/*
 * Base for work run after delayMillis: schedule hands this action to DelayedActionTask, which
 * waits in the background and then calls execute.
 */
package com.selnolio.whatsbubbles.common;

public abstract class DelayedAction{
    int delayMillis = 0;

    public DelayedAction(){}

    public DelayedAction(int delayMillis){
        this.delayMillis = delayMillis;
    }

    public void schedule(){
        new DelayedActionTask(this).execute();
    }

    public abstract void execute();
}
