/*
 * On any broadcast it receives, starts the notification listener service, but only when the device
 * runs Android 4.4 exactly; on every other version it does nothing.
 */
package com.selnolio.whatsbubbles.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class BootBroadcastReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT)
		    context.startService(new Intent(context, NotificationListener.class));
	}

}
