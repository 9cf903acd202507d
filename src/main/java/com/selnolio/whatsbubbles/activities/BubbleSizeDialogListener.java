/*
 * Applies the bubble size picked on a dialog's seek bar when a dialog button is clicked. The
 * progress goes to BubbleManager, is stored under the bubbleSize preference, and chooses the size
 * name shown in the menu.
 */
package com.selnolio.whatsbubbles.activities;

import android.content.DialogInterface;
import android.widget.SeekBar;

import com.selnolio.whatsbubbles.R;
import com.selnolio.whatsbubbles.common.BubbleManager;

class BubbleSizeDialogListener implements DialogInterface.OnClickListener {
    final MenuActivity menuActivity;

    BubbleSizeDialogListener(MenuActivity activity) {
        this.menuActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int size = ((SeekBar) ((android.support.v7.app.AlertDialog) dialog).findViewById(R.id.bubbleSizeSeekBar)).getProgress();
        BubbleManager.setBubbleSize(size);
        MenuActivity.preferences.edit().putInt("bubbleSize", size).apply();
        // Progress 0 to 4 maps from very small to very large. Any other value leaves the label
        // unchanged, but the size and the preference are still updated.
        switch(size) {
            case 0:
                this.menuActivity.sizeTextView.setText(R.string.very_small);
                break;
            case 1:
                this.menuActivity.sizeTextView.setText(R.string.small);
                break;
            case 2:
                this.menuActivity.sizeTextView.setText(R.string.normal);
                break;
            case 3:
                this.menuActivity.sizeTextView.setText(R.string.large);
                break;
            case 4:
                this.menuActivity.sizeTextView.setText(R.string.very_large);
                break;
        }
    }
}
