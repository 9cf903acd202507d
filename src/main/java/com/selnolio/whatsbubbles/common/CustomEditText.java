/*
 * Text field that calls its dismiss listener when the back key goes down, before the input method
 * handles it. The default key handling still runs afterwards.
 */
package com.selnolio.whatsbubbles.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class CustomEditText extends EditText {

	DismissListener action;
	
	public CustomEditText(Context context) {
		super(context);
	}
	
	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Precondition: setAction must have been called before back is pressed, because with
			// no listener this call throws a NullPointerException.
			action.dismiss();
		}

		// The super result is returned, so the back key is not consumed here and still reaches the
		// input method.
		return super.onKeyPreIme(keyCode, event);
	}
	
	public void setAction(DismissListener action) {
		this.action = action;
	}

}
