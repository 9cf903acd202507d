/*
 * Walks SetupActivity's permission wizard. The welcome text fades in, and step 1 opens the overlay
 * settings. Step 2 opens notification-listener settings. The last tap opens MenuActivity and saves
 * hasOpenedMenu, so later launches forward straight to the menu. Permissions are granted by
 * changing Robolectric's shadow settings and running-service list, then pausing and resuming the
 * activity so it checks again. A separate test shows BootBroadcastReceiver starting
 * NotificationListener at SDK 19 but not at the runner's default level.
 */
package com.selnolio.whatsbubbles.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.selnolio.whatsbubbles.R;
import com.selnolio.whatsbubbles.common.BootBroadcastReceiver;
import com.selnolio.whatsbubbles.common.NotificationListener;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SetupActivityTest {

    private static String text(SetupActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Advances the main looper three seconds so the step's fade animations finish. The ok button's
     * alpha is checked as 1 only after this.
     */
    private static void fade() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /**
     * Makes NotificationListener the only service the ActivityManager reports as running, which
     * the next resume treats as notification access granted.
     */
    private static void listenerRuns(Context context) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(context, NotificationListener.class);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(info));
    }

    @Test
    public void wizardGoesFromWelcomeThroughBothPermissionsToTheMenuAndRemembersIt() {
        ActivityController<SetupActivity> c = Robolectric.buildActivity(SetupActivity.class).setup();
        SetupActivity a = c.get();
        fade();
        assertEquals(a.getString(R.string.forWhatsBubblesToWork), text(a, R.id.step));
        assertEquals(1f, a.okButton.getAlpha(), 0f);

        a.okButton.performClick();
        fade();
        assertEquals(a.getString(R.string.step1), text(a, R.id.step));
        assertEquals(a.getString(R.string.allowWhatsBubblesToCreateBubbles), text(a, R.id.instructions));
        a.okButton.performClick();
        // Step 1's ok opens the system overlay permission screen, addressed to this package by a
        // package: URI.
        Intent overlay = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        assertEquals("package:com.selnolio.whatsbubbles", overlay.getDataString());

        // Granting the permission in the shadow and then pausing and resuming makes the activity
        // check again and move on to step 2.
        ShadowSettings.setCanDrawOverlays(true);
        c.pause().resume();
        fade();
        assertEquals(a.getString(R.string.step2), text(a, R.id.step));
        a.okButton.performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(a).getNextStartedActivity().getAction());

        listenerRuns(a);
        c.pause().resume();
        // No fade is run here, yet the final text is already set by the resume.
        assertEquals(a.getString(R.string.allDoneYouNowHaveChatBubblesForWhatsApp), text(a, R.id.instructions));
        a.okButton.performClick();
        assertEquals(MenuActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        // This saved flag is what sends the next launch straight to the menu.
        assertTrue(a.getSharedPreferences("com.selnolio.whatsbubbles.SHARED_PREFERENCES", 0).getBoolean("hasOpenedMenu", false));

        // A new SetupActivity forwards to MenuActivity and finishes during its own setup.
        SetupActivity later = Robolectric.buildActivity(SetupActivity.class).setup().get();
        assertEquals(MenuActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        assertTrue(later.isFinishing());
    }

    @Test
    public void whyButtonExplainsTheCurrentStepAndOkClosesIt() {
        ActivityController<SetupActivity> c = Robolectric.buildActivity(SetupActivity.class).setup();
        SetupActivity a = c.get();
        // One ok tap leaves the welcome for step 1, so the why dialog explains the overlay
        // permission.
        a.okButton.performClick();
        a.whyButton.performClick();
        AlertDialog why = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.drawAlert), ((TextView) why.findViewById(android.R.id.message)).getText().toString());
        why.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the dismissal finish before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(why.isShowing());

        ShadowSettings.setCanDrawOverlays(true);
        c.pause().resume();
        a.whyButton.performClick();
        why = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.notificationsAlert), ((TextView) why.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void overlayAlreadyAllowedSkipsWelcomeToNotificationAccess() {
        // With overlays already allowed, the first screen shown is step 2 and no welcome tap is
        // needed.
        ShadowSettings.setCanDrawOverlays(true);
        SetupActivity a = Robolectric.buildActivity(SetupActivity.class).setup().get();
        assertEquals(a.getString(R.string.step2), text(a, R.id.step));
        a.okButton.performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void bootStartsTheListenerOnApi19Only() {
        Context app = RuntimeEnvironment.getApplication();
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName());
        // Querying the package manager checks that the receiver is registered for BOOT_COMPLETED,
        // not only that the class exists.
        assertEquals(BootBroadcastReceiver.class.getName(), app.getPackageManager().queryBroadcastReceivers(boot, 0).get(0).activityInfo.name);
        new BootBroadcastReceiver().onReceive(app, boot);
        // At the runner's default SDK level the receiver starts no service.
        assertNull(shadowOf((Application) app).getNextStartedService());
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is swapped by reflection and restored in finally, so later tests see the real
        // level even if onReceive throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 19);
        try {
            new BootBroadcastReceiver().onReceive(app, boot);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals(NotificationListener.class.getName(), shadowOf((Application) app).getNextStartedService().getComponent().getClassName());
    }
}
