/*
 * Single callback that CustomEditText and CustomWindow invoke when the back key goes down.
 */
package com.selnolio.whatsbubbles.common;

public interface DismissListener {

	public void dismiss();
	
}
