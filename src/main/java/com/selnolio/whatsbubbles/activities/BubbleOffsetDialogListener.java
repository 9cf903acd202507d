/*
 * Applies the bubble offset picked on a dialog's seek bar when a dialog button is clicked. The
 * progress is turned into a fraction, its complement goes to BubbleOffsetController, the raw
 * fraction is saved in preferences, and the menu label shows it as a percentage.
 */
package com.selnolio.whatsbubbles.activities;

import android.content.DialogInterface;
import android.widget.SeekBar;

import com.selnolio.cardstack.BubbleOffsetController;
import com.selnolio.whatsbubbles.R;

class BubbleOffsetDialogListener implements DialogInterface.OnClickListener {
    final MenuActivity menuActivity;

    BubbleOffsetDialogListener(MenuActivity activity) {
        this.menuActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int progress = ((SeekBar) ((android.support.v7.app.AlertDialog) dialog).findViewById(R.id.bubbleOffsetSeekBar)).getProgress();
        float offset = progress / 10.0F;
        // The controller gets the complement while preferences keep the raw value. Progress 3
        // gives offset 0.3, controller value 0.7 and the label "30%".
        BubbleOffsetController.setOffset(1 - offset);
        MenuActivity.preferences.edit().putFloat("bubbleOffset", offset).apply();
        this.menuActivity.offsetTextView.setText(progress * 10 + "%");
    }
}
