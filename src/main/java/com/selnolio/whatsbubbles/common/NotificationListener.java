/*
 * Notification listener service that turns chat notifications into bubbles. onCreate builds the
 * shared BubbleManager and loads two flags from preferences. onNotificationPosted splits each
 * single-message notification from the messaging package into conversation, user and text, and
 * passes them to the manager with the large icon, the tap intent and the first wearable action. A
 * titled notification from this app's own package becomes a lone bubble, but only while its
 * conversation list is empty. Matching notifications are first cancelled through
 * cancelStatusNotification.
 */
package com.selnolio.whatsbubbles.common;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;

import com.selnolio.whatsbubbles.R;

import java.util.Objects;

public class NotificationListener extends NotificationListenerService {
	
	/**
	 * Set in onCreate and only read there.
	 */
	static SharedPreferences preferences;
	
	/**
	 * Defaults to true when never saved. The static setter changes it for later notifications
	 * without a restart.
	 */
	static boolean hideNotifications;
	
	/**
	 * Chooses the conversation list key passed to the manager: 1 or -3 for chat notifications, and
	 * 0 or -2 for this app's own.
	 */
	static boolean groupBubbles;
	
	/**
	 * Created in onCreate and destroyed in onDestroy. Being static, it is shared with every other
	 * user of this class.
	 */
	static BubbleManager bubbleManager;

    public static void setHideNotifications(boolean hideNotifications) { NotificationListener.hideNotifications = hideNotifications; }

    public static void setGroupBubbles(boolean groupBubbles) { NotificationListener.groupBubbles = groupBubbles; }

    public void cancelStatusNotification(StatusBarNotification sbn) {
        // Nothing is cancelled while the keyguard restricts input, so notifications stay visible
        // on a locked screen.
        if (hideNotifications && !((KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode()) {
            // Cancelling by key needs API 21; older versions cancel by package, tag and ID.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                cancelNotification(sbn.getKey());
            else
                cancelNotification(sbn.getPackageName(), sbn.getTag(), sbn.getId());

            // On 5.0 and 5.1 only, an empty full-screen notification with a transparent icon is
            // posted and cancelled at once. Both calls must use the same ID so the one posted is
            // the one removed.
            if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.LOLLIPOP || android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                Notification.Builder n = new Notification.Builder(this)
                        .setContentTitle("")
                        .setContentText("")
                        .setSmallIcon(R.drawable.transparent)
                        .setPriority(Notification.PRIORITY_DEFAULT)
                        .setFullScreenIntent(PendingIntent.getActivity(this, 0, new Intent(), 0), true)
                        .setAutoCancel(true);

                ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(112358, n.build());
                ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(112358);
            }
        }
    }
	
	@Override
	public void onCreate() {
		bubbleManager = new BubbleManager(getApplicationContext(), this);
		
		// The preference name and keys must match those used wherever these settings are saved.
		// Both flags fall back to true.
		preferences = getSharedPreferences("com.selnolio.whatsbubbles.SHARED_PREFERENCES", MODE_PRIVATE);
		
		hideNotifications = preferences.getBoolean("hideNotifications", true);
		
		groupBubbles = preferences.getBoolean("groupBubbles", true);
	}
	
	@Override
	public void onDestroy() {
		bubbleManager.destroy();
	}

    @Override
    @SuppressWarnings("deprecation")
    public void onNotificationPosted(StatusBarNotification sbn) {
        // Every other package is ignored except this app's own, handled in the branch below.
        if (sbn.getPackageName().equals("com.whatsapp")) {
            cancelStatusNotification(sbn);

            Notification notification = sbn.getNotification();
            // The title may be styled text, so it is read as a CharSequence.
            String title = Objects.toString(notification.extras.getCharSequence("android.title"), null);
            String text;

            // A null title, or one equal to the literal checked here, produces no bubble, although
            // it was already cancelled above.
            if (title != null && !title.equals("WhatsApp")) {
                // A title such as "a @ b" gives the user "a" and the conversation "b"; the +3
                // skips the three-character separator.
                if (title.contains(" @ ")) {
                    // Notifications that carry android.textLines, which is inbox-style multi-line
                    // content, are skipped, so only single-message notifications become bubbles.
                    if (sbn.getNotification().extras.getCharSequenceArray("android.textLines") == null) {
                        String user = title.substring(0, title.indexOf(" @ "));
                        String conversation = title.substring(title.indexOf(" @ ") + 3);

                        text = notification.extras.getCharSequence("android.text").toString();

                        Bitmap bitmap = largeIcon(this, notification.extras);

                        PendingIntent pendingIntent = notification.contentIntent;

                        NotificationCompat.WearableExtender extender = new NotificationCompat.WearableExtender(notification);
                        // The first wearable action is forwarded when there is one; otherwise the
                        // manager receives null.
                        NotificationCompat.Action mAction = extender.getActions().isEmpty() ? null : extender.getActions().get(0);

                        bubbleManager.onNotification(conversation, user, text, bitmap, pendingIntent, mAction, groupBubbles ? 1 : -3);
                    }
                } else {
                    if (sbn.getNotification().extras.getCharSequenceArray("android.textLines") == null) {
                        text = notification.extras.getCharSequence("android.text").toString();

                        // A text such as "a: hi" gives the user "a" and the message "hi". Only the
                        // first ": " splits, so "a: b: c" keeps "b: c" as the message. Without ":
                        // " the user stays null and the whole text is the message.
                        String user = null;
                        if (text.contains(": ")) {
                            user = text.substring(0, text.indexOf(": "));
                            text = text.substring(text.indexOf(": ") + 2);
                        }

                        Bitmap bitmap = largeIcon(this, notification.extras);

                        PendingIntent pendingIntent = notification.contentIntent;

                        NotificationCompat.WearableExtender extender = new NotificationCompat.WearableExtender(notification);
                        NotificationCompat.Action mAction = extender.getActions().isEmpty() ? null : extender.getActions().get(0);

                        bubbleManager.onNotification(title, user, text, bitmap, pendingIntent, mAction, groupBubbles ? 1 : -3);
                    }
                }
            }
        } else if (sbn.getPackageName().equals("com.selnolio.whatsbubbles")) {
            String title, text;

            Notification notification = sbn.getNotification();

            Bundle extras = notification.extras;

            // Objects.toString returns null for a missing title, which the check below turns into
            // an ignored notification.
            title = Objects.toString(extras.getCharSequence("android.title"), null);

            // Notifications from this app with an empty or missing title are ignored.
            if (title != null && !title.isEmpty()) {
                cancelStatusNotification(sbn);

                // When the list under that key already holds a bubble, the notification is only
                // cancelled, so at most one such bubble exists at a time.
                if (!BubbleManager.conversationLists.get(groupBubbles ? 0 : -2).isEmpty())
                    return;

                text = notification.extras.getCharSequence("android.text").toString();

                Bitmap bitmap = largeIcon(this, extras);

                // The single message has no user and is not outgoing, so it becomes item 0 of the
                // new bubble.
                Bubble bubble = new Bubble(title, new ChatMessage(null, text, false));

                BubbleManager.conversationLists.get(groupBubbles ? 0 : -2).add(bubble);

                // The avatar uses the notification's large icon, and no intent or action is
                // passed.
                bubbleManager.startAvatarTask(bubble, bitmap, null, null, groupBubbles ? 0 : -2);

                bubbleManager.notifyMessageAddedAt(bubble, bubble.items.get(0), groupBubbles ? 0 : -2);
            }
        }
        // Every notification, handled or not, is passed on to the superclass.
        super.onNotificationPosted(sbn);
    }

	@Override
	public void onNotificationRemoved(StatusBarNotification sbn) {
		super.onNotificationRemoved(sbn);
	}

	/**
	 * The large icon a notification carries: a Bitmap up to Android 5.1, an Icon since Android 6.
	 */
	static Bitmap largeIcon(Context context, Bundle extras) {
		Object icon = extras.getParcelable("android.largeIcon");
		// An Icon is only expected from Android 6 on. An Icon whose drawable is not a
		// BitmapDrawable gives null.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && icon instanceof Icon) {
			Drawable drawable = ((Icon) icon).loadDrawable(context);
			return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
		}
		// Older versions store a Bitmap, and a missing icon returns null. A value of any other
		// type would fail this cast.
		return (Bitmap) icon;
	}

}
