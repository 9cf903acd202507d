/*
 * Spends a DelayedAction's delay on an AsyncTask background thread, then runs its execute on the
 * main thread in onPostExecute.
 */
package com.selnolio.whatsbubbles.common;

import android.os.AsyncTask;

class DelayedActionTask extends AsyncTask<Void, Void, Void>{
    final DelayedAction action;

    DelayedActionTask(DelayedAction action){
        super();
        this.action = action;
    }

    @Override
    protected Void doInBackground(Void... voids){
        // A delay of zero skips the sleep. An interrupt cuts the wait short, but execute still
        // runs.
        if(action.delayMillis != 0){
            try{
                Thread.sleep(action.delayMillis);
            }
            catch(InterruptedException e){
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void v){
        action.execute();
    }
}
