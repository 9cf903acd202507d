/*
 * Writes a price derived from a seek bar into the donate screen's price label as the bar moves.
 * Progress 2 reads "US$2.99", so each step adds one dollar.
 */
package com.selnolio.whatsbubbles.activities;

import android.widget.SeekBar;

class DonateSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final DonateActivity donateActivity;

    DonateSeekBarListener(DonateActivity activity) {
        this.donateActivity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.donateActivity.priceTextView.setText("US$" + progress + ".99");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
