/*
 * Sets a label to the size name for the seek bar's position. The listener is built with the
 * activity and the label it writes to, and it ignores touch start and stop.
 */
package com.selnolio.whatsbubbles.activities;

import android.widget.SeekBar;
import android.widget.TextView;

import com.selnolio.whatsbubbles.R;

/**
 * Maps the bubble-size seek bar position to a label; positions 0 to 4 run from very small to very
 * large.
 */
class BubbleSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final MenuActivity activity;
	
	final TextView textView;
	
	BubbleSizeSeekBarListener(MenuActivity activity, TextView textView) {
		this.activity = activity;
		this.textView = textView;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// A position outside 0 to 4 matches no case, so the label keeps its last text.
		switch (progress) {
			case 0 : textView.setText(R.string.very_small); break;
			case 1 : textView.setText(R.string.small); break;
			case 2 : textView.setText(R.string.normal); break;
			case 3 : textView.setText(R.string.large); break;
			case 4 : textView.setText(R.string.very_large); break;
		}
	}

	@Override public void onStartTrackingTouch(SeekBar seekBar) {}

	@Override public void onStopTrackingTouch(SeekBar seekBar) {}
	
}
