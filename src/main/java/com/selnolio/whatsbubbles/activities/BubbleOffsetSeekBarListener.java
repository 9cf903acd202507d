/*
 * Mirrors a seek bar's progress into a label as a percentage while the bar moves, ten percent per
 * step, so progress 4 shows "40%". Touch start and stop do nothing.
 */
package com.selnolio.whatsbubbles.activities;

import android.widget.SeekBar;
import android.widget.TextView;

class BubbleOffsetSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final MenuActivity menuActivity;
    final TextView offsetLabel;

    BubbleOffsetSeekBarListener(MenuActivity activity, TextView tv) {
        this.menuActivity = activity;
        this.offsetLabel = tv;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.offsetLabel.setText(progress * 10 + "%");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
