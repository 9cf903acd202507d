/*
 * Walks the user through granting the two permissions bubbles need: drawing over other apps, asked
 * for only on Marshmallow and later, and notification access, judged by whether
 * NotificationListener is running. The byte step holds the current screen and decides what the OK
 * and why buttons do. onCreate picks either the welcome or the finished state, onOkButtonClick
 * advances the step and opens system settings, and onResume re-checks both permissions on each
 * return and rewrites the texts. Screen changes fade the views out and back in through chains of
 * animator listeners, and each listener reaches this activity through the one before it.
 */
package com.selnolio.whatsbubbles.activities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.selnolio.whatsbubbles.R;
import com.selnolio.whatsbubbles.common.NotificationListener;

public class SetupActivity extends android.support.v7.app.AppCompatActivity {

    TextView stepView;
    TextView instructionsView;
    TextView extraInstructionsView;
    Button whyButton;
    Button okButton;

    private FirebaseAnalytics analytics;

    /**
     * Screen state: 1 is the welcome, 2 the overlay permission, 3 notification access and 4 done.
     * Both button handlers switch on it, so a new value needs cases in each.
     */
    byte step = 1;
    /**
     * While true, onResume keeps the welcome texts set by onCreate and does not recompute the
     * step. The welcome OK click sets it back to false.
     */
    boolean setupPending = false;

    /**
     * Logs a select-content analytics event that uses the id as both the item name and the content
     * type.
     */
    private void logSelectContent(String id) {
        Bundle b = new Bundle();
        b.putString(FirebaseAnalytics.Param.ITEM_NAME, id);
        b.putString(FirebaseAnalytics.Param.CONTENT_TYPE, id);
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, b);
    }

    /**
     * Counts notification access as granted when NotificationListener appears among the running
     * services, matched by class name across the whole list returned.
     */
    private boolean isNotificationListenerRunning() {
        ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (NotificationListener.class.getName().equals(service.service.getClassName()))
                return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setup);

        analytics = FirebaseAnalytics.getInstance(this);

        stepView = (TextView) findViewById(R.id.step);
        instructionsView = (TextView) findViewById(R.id.instructions);
        extraInstructionsView = (TextView) findViewById(R.id.extraInstructionsTextView);
        whyButton = (Button) findViewById(R.id.whyButton);
        okButton = (Button) findViewById(R.id.okButton);

        // If the permissions already look granted, step jumps to 4. Otherwise it stays at the
        // welcome and the setup is marked pending.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On Marshmallow and later, either a granted overlay permission or a running listener
            // is enough to skip the welcome.
            if (Settings.canDrawOverlays(getApplicationContext()) || isNotificationListenerRunning()) {
                setupPending = false;
                step = 4;
            }
            else {
                // Before the menu has ever been opened, the installed versionCode is saved as
                // lastAppVersion. A missing package is ignored.
                if (!getSharedPreferences("com.selnolio.whatsbubbles.SHARED_PREFERENCES", MODE_PRIVATE).getBoolean("hasOpenedMenu", false))
                    try {
                        int version = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                        getSharedPreferences("com.selnolio.whatsbubbles.SHARED_PREFERENCES", MODE_PRIVATE).edit().putInt("lastAppVersion", version).apply();
                    } catch (PackageManager.NameNotFoundException ignored) {}
                setupPending = true;
            }
        }
        else {
            // Before Marshmallow only the listener is checked, because Settings.canDrawOverlays
            // exists only from API 23.
            if (isNotificationListenerRunning()) {
                setupPending = false;
                step = 4;
            }
            else {
                if (!getSharedPreferences("com.selnolio.whatsbubbles.SHARED_PREFERENCES", MODE_PRIVATE).getBoolean("hasOpenedMenu", false))
                    try {
                        int version = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                        getSharedPreferences("com.selnolio.whatsbubbles.SHARED_PREFERENCES", MODE_PRIVATE).edit().putInt("lastAppVersion", version).apply();
                    } catch (PackageManager.NameNotFoundException ignored) {}
                setupPending = true;
            }
        }

        // The welcome heading is set even when step is already 4. With setupPending false, the
        // onResume that follows replaces it.
        stepView.setText(R.string.forWhatsBubblesToWork);

        // The welcome speaks of two changes where the overlay permission applies, and of one
        // change otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            instructionsView.setText(R.string.weNeedToMake2SimpleChanges);
        else
            instructionsView.setText(R.string.weNeedToMakeASimpleChange);

        // The extra line and the why button start empty on the welcome screen.
        extraInstructionsView.setText("");
        whyButton.setText("");
    }

    /**
     * Acts on the current step. From the welcome it fades the texts out and queues the next step's
     * texts; at steps 2 and 3 it opens the matching settings page; at 4 it records that the menu
     * was opened and moves to MenuActivity.
     */
    public void onOkButtonClick(View view) {
        switch (step) {
            case 1: // Current step: welcome
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // Go to step 1: Allow WhatsBubbles to create bubbles
                    logSelectContent("clicked_ok_welcome_is_m");

                    // Set why button and extra instructions to transparent
                    extraInstructionsView.setAlpha(0);
                    // The extra text and the why button are made fully transparent first, so the
                    // listener chain can fade them in one after another.
                    whyButton.setAlpha(0);

                    // Animate
                    // Fade out and then update text and fade it back in
                    stepView.animate().alpha(0).setDuration(250);

                    // Only the instructions fade carries a listener, so the text swap in
                    // StepOneTextListener waits for this 250 ms fade to end.
                    instructionsView.animate().alpha(0).setDuration(250).setListener(new StepOneTextListener(this));

                    // Set next button: go to settings
                    setupPending = false;
                    // step changes at once, before the fade ends, so a quick second OK already
                    // opens the overlay settings.
                    step = 2;
                } else { // Go to step 2: Allow WhatsBubbles to interact with WhatsApp
                    logSelectContent("clicked_ok_welcome_is_not_m");

                    extraInstructionsView.setAlpha(0);
                    whyButton.setAlpha(0);

                    stepView.animate().alpha(0).setDuration(250);

                    instructionsView.animate().alpha(0).setDuration(250).setListener(new StepTwoTextListener(this));

                    setupPending = false;
                    // Before Marshmallow the overlay step is skipped and setup goes straight to
                    // notification access.
                    step = 3;
                }
                break;

            case 2: // Current step: Allow WhatsBubbles to create bubbles
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // Go to the overlay permission settings page
                    logSelectContent("clicked_ok_draw");
                    Intent drawSettingsIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    drawSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The package URI makes the settings screen open on this app's own overlay
                    // switch.
                    drawSettingsIntent.setData(Uri.parse("package:com.selnolio.whatsbubbles"));
                    startActivity(drawSettingsIntent);
                    break;
                }
                // Before Marshmallow, fall through to the notification listener settings

            case 3: // Current step: Allow WhatsBubbles to interact with WhatsApp
                // Go to the notification listener settings
                logSelectContent("clicked_ok_notifications");
                // Opens the system list of apps that may read notifications.
                Intent notificationSettingsIntent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                startActivity(notificationSettingsIntent);
                break;

            case 4: // Current step: Setup complete, open MenuActivity
                logSelectContent("clicked_ok_finish_setup");

                // With hasOpenedMenu set, later onResume calls go straight to MenuActivity once
                // both permissions hold, and onCreate stops recording lastAppVersion.
                getSharedPreferences("com.selnolio.whatsbubbles.SHARED_PREFERENCES", MODE_PRIVATE)
                        .edit()
                        .putBoolean("hasOpenedMenu", true)
                        .apply();

                startActivity(new Intent(this, MenuActivity.class));
                // Finishing removes setup from the back stack, so pressing back does not return
                // here.
                finish();
        }
    }

    /**
     * Runs on first display and on every return from a settings page. All views are hidden; unless
     * the welcome is pending, the first missing permission decides the texts and the step; then
     * the fade-in starts.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Set components to transparent
        stepView.setAlpha(0);
        instructionsView.setAlpha(0);
        extraInstructionsView.setAlpha(0);
        whyButton.setAlpha(0);
        okButton.setAlpha(0);

        if (!setupPending) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The overlay permission is checked before notification access, so a user missing
                // both lands on step 2.
                if (!(Settings.canDrawOverlays(getApplicationContext()))) {
                    stepView.setText(R.string.step1);
                    instructionsView.setText(R.string.allowWhatsBubblesToCreateBubbles);
                    extraInstructionsView.setText(R.string.confirmTheOptionAfterClickingOKThenReturnToTheApp);
                    whyButton.setText(R.string.why);
                    step = 2;
                } else if (!isNotificationListenerRunning()) {
                    logSelectContent("returned_from_draw");

                    stepView.setText(R.string.step2);
                    instructionsView.setText(R.string.allowWhatsBubblesToInteractWithWhatsApp);
                    extraInstructionsView.setText(R.string.selectWhatsBubblesAfterClickingOKThenReturnToTheApp);
                    whyButton.setText(R.string.why);
                    step = 3;
                } else if (Settings.canDrawOverlays(getApplicationContext()) && isNotificationListenerRunning()) {
                    if (getSharedPreferences("com.selnolio.whatsbubbles.SHARED_PREFERENCES",
                            Context.MODE_PRIVATE).getBoolean("hasOpenedMenu", false)) {
                        startActivity(new Intent(this, MenuActivity.class));
                        finish();
                    } else {
                        logSelectContent("returned_from_notifications");

                        stepView.setText("");
                        instructionsView.setText(R.string.allDoneYouNowHaveChatBubblesForWhatsApp);
                        extraInstructionsView.setText("Thank you for using WhatsBubbles!");
                        whyButton.setText("");
                        step = 4;
                    }
                }
            } else if (!isNotificationListenerRunning()) {
                stepView.setText(R.string.justOneThing);
                instructionsView.setText(R.string.allowWhatsBubblesToInteractWithWhatsApp);
                extraInstructionsView.setText(R.string.selectWhatsBubblesAfterClickingOKThenReturnToTheApp);
                whyButton.setText(R.string.why);
                step = 3;
            } else {
                if (getSharedPreferences("com.selnolio.whatsbubbles.SHARED_PREFERENCES",
                        Context.MODE_PRIVATE).getBoolean("hasOpenedMenu", false)) {
                    startActivity(new Intent(this, MenuActivity.class));
                    finish();
                } else {
                    logSelectContent("returned_from_notifications");

                    stepView.setText("");
                    instructionsView.setText(R.string.allDoneYouNowHaveChatBubblesForWhatsApp);
                    extraInstructionsView.setText("Thank you for using WhatsBubbles!");
                    whyButton.setText("");
                    step = 4;

                    // On KitKat the listener service is also started explicitly once access is
                    // found.
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT)
                        startService(new Intent(this, NotificationListener.class));
                }
            }
        }
        // Only the step label is faded in here. The other views set to alpha 0 above depend on
        // SetupFadeInListener, which is called when this 500 ms fade ends.
        stepView.animate().alpha(1).setDuration(500).setListener(new SetupFadeInListener(this)).withLayer();
    }

    /**
     * Shows an alert explaining the current permission: the overlay reason at step 2 and the
     * notification reason at step 3. At steps 1 and 4 nothing happens, and the why text is empty
     * there.
     */
    public void onWhyButtonClicked(View view) {
        switch (this.step) {
            case 2: // Current step: Allow WhatsBubbles to draw bubbles. Show why alert
                logSelectContent("clicked_why_draw");

                android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(this);
                alert.setMessage(getString(R.string.drawAlert));
                // The alert's OK button only dismisses it.
                alert.setPositiveButton("OK", new DrawAlertDismissListener(this));
                alert.show();
                break;
            case 3: // Current step: Allow permission to read from notification panel. Show why alert
                logSelectContent("clicked_why_notifications");

                android.support.v7.app.AlertDialog.Builder alert2 = new android.support.v7.app.AlertDialog.Builder(this);
                alert2.setMessage(getString(R.string.notificationsAlert));
                alert2.setPositiveButton("OK", new NotificationsAlertDismissListener(this));
                alert2.show();
                break;
        }
    }
}
