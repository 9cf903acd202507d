/*
 * Layout container that calls its dismiss listener when the back key goes down, before the input
 * method sees it. The default handling then continues.
 */
package com.selnolio.whatsbubbles.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;

public class CustomWindow extends LinearLayout {

	DismissListener action;
	
	public CustomWindow(Context context) {
		super(context);
	}
	
	public CustomWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CustomWindow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Precondition: setAction must have been called before back is pressed, because a null
			// listener makes this call throw.
			action.dismiss();
		}

		return super.onKeyPreIme(keyCode, event);
	}
	
	public void setAction(DismissListener action) {
		this.action = action;
	}
}
