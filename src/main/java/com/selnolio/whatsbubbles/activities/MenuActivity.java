/*
 * Settings screen for the bubble feature. Each row's click handler changes one option, passes the
 * new value to BubbleManager and/or NotificationListener, and saves it to shared preferences so
 * onCreate can show it next time. Size, offset and chat colour are edited in AlertDialogs whose
 * views are looked up only after show(). The colour dialog is kept in colorDialog so that
 * dialogChatColorSelected can dismiss it. onResume hides the donate row once hasDonated is stored,
 * and onCreate binds the in-app billing service.
 */
package com.selnolio.whatsbubbles.activities;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.selnolio.whatsbubbles.R;
import com.selnolio.whatsbubbles.common.BubbleManager;
import com.selnolio.whatsbubbles.common.NotificationListener;

public class MenuActivity extends Activity {

    /**
     * Static and reassigned in every onCreate, so any handler that writes preferences depends on
     * onCreate having run first.
     */
    static SharedPreferences preferences;
    /**
     * Static colour preview, set in onCreate and updated by dialogChatColorSelected.
     */
    static View backgroundColorView;

    /**
     * Set by setChatBackgroundColorClicked and dismissed by dialogChatColorSelected, so the colour
     * dialog must be shown before a colour is chosen.
     */
    AlertDialog colorDialog;
    TextView sizeTextView;
    TextView offsetTextView;
    Switch showPreviewsSwitch;
    Switch hideNotificationsSwitch;
    Switch groupBubblesSwitch;
    LinearLayout donateItem;
    View donateDivider;
    IInAppBillingService billingService;
    ServiceConnection mServiceConnection;
    private FirebaseAnalytics mFirebaseAnalytics;


    /**
     * Logs a SELECT_CONTENT analytics event with the same id as both the item name and the content
     * type.
     */
    private void logSelectContent(String item_id) {

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, item_id);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, item_id);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

    }


    public void createBubbleClicked(View view) {

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.test_bubble)
                        .setContentTitle(getString(R.string.test_chat))
                        .setContentText(getString(R.string.hey_whats_up))
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                                R.drawable.test_bubble));

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Uses notification id 0, so a repeated click replaces the earlier notification instead of
        // adding another one.
        notificationManager.notify(0, notificationBuilder.build());

    }


    /**
     * Each of the sixteen swatch ids writes one opaque ARGB colour to BubbleManager, the preview
     * view and the chatBackgroundColor preference, keeping all three equal. An id not in the list
     * changes nothing, but the dialog is still dismissed.
     */
    public void dialogChatColorSelected(View view) {

        switch (view.getId()) {

            case R.id.chatColor1:
                // This value is also the default that onCreate shows when no colour has been
                // saved.
                BubbleManager.setChatBackgroundColor(0xff065e54);
                backgroundColorView.setBackgroundColor(0xff065e54);
                preferences.edit().putInt("chatBackgroundColor", 0xff065e54).apply();
                break;

            case R.id.chatColor2:
                BubbleManager.setChatBackgroundColor(0xff00ccb4);
                backgroundColorView.setBackgroundColor(0xff00ccb4);
                preferences.edit().putInt("chatBackgroundColor", 0xff00ccb4).apply();
                break;

            case R.id.chatColor3:
                BubbleManager.setChatBackgroundColor(0xff006600);
                backgroundColorView.setBackgroundColor(0xff006600);
                preferences.edit().putInt("chatBackgroundColor", 0xff006600).apply();
                break;

            case R.id.chatColor4:
                BubbleManager.setChatBackgroundColor(0xff00b200);
                backgroundColorView.setBackgroundColor(0xff00b200);
                preferences.edit().putInt("chatBackgroundColor", 0xff00b200).apply();
                break;

            case R.id.chatColor5:
                BubbleManager.setChatBackgroundColor(0xff002a7f);
                backgroundColorView.setBackgroundColor(0xff002a7f);
                preferences.edit().putInt("chatBackgroundColor", 0xff002a7f).apply();
                break;

            case R.id.chatColor6:
                BubbleManager.setChatBackgroundColor(0xff0044cc);
                backgroundColorView.setBackgroundColor(0xff0044cc);
                preferences.edit().putInt("chatBackgroundColor", 0xff0044cc).apply();
                break;

            case R.id.chatColor7:
                BubbleManager.setChatBackgroundColor(0xff6a007f);
                backgroundColorView.setBackgroundColor(0xff6a007f);
                preferences.edit().putInt("chatBackgroundColor", 0xff6a007f).apply();
                break;

            case R.id.chatColor8:
                BubbleManager.setChatBackgroundColor(0xff9500b2);
                backgroundColorView.setBackgroundColor(0xff9500b2);
                preferences.edit().putInt("chatBackgroundColor", 0xff9500b2).apply();
                break;

            case R.id.chatColor9:
                BubbleManager.setChatBackgroundColor(0xffa60000);
                backgroundColorView.setBackgroundColor(0xffa60000);
                preferences.edit().putInt("chatBackgroundColor", 0xffa60000).apply();
                break;

            case R.id.chatColor10:
                BubbleManager.setChatBackgroundColor(0xffd90000);
                backgroundColorView.setBackgroundColor(0xffd90000);
                preferences.edit().putInt("chatBackgroundColor", 0xffd90000).apply();
                break;

            case R.id.chatColor11:
                BubbleManager.setChatBackgroundColor(0xffd95a00);
                backgroundColorView.setBackgroundColor(0xffd95a00);
                preferences.edit().putInt("chatBackgroundColor", 0xffd95a00).apply();
                break;

            case R.id.chatColor12:
                BubbleManager.setChatBackgroundColor(0xFFFF6A00);
                backgroundColorView.setBackgroundColor(0xFFFF6A00);
                preferences.edit().putInt("chatBackgroundColor", 0xFFFF6A00).apply();
                break;

            case R.id.chatColor13:
                BubbleManager.setChatBackgroundColor(0xff945100);
                backgroundColorView.setBackgroundColor(0xff945100);
                preferences.edit().putInt("chatBackgroundColor", 0xff945100).apply();
                break;

            case R.id.chatColor14:
                BubbleManager.setChatBackgroundColor(0xFFE5E600);
                backgroundColorView.setBackgroundColor(0xFFE5E600);
                preferences.edit().putInt("chatBackgroundColor", 0xFFE5E600).apply();
                break;

            case R.id.chatColor15:
                BubbleManager.setChatBackgroundColor(0xff797979);
                backgroundColorView.setBackgroundColor(0xff797979);
                preferences.edit().putInt("chatBackgroundColor", 0xff797979).apply();
                break;

            case R.id.chatColor16:
                BubbleManager.setChatBackgroundColor(Color.BLACK);
                backgroundColorView.setBackgroundColor(Color.BLACK);
                preferences.edit().putInt("chatBackgroundColor", Color.BLACK).apply();
                break;

        }

        // Uses the dialog stored by setChatBackgroundColorClicked, which must have run first.
        colorDialog.dismiss();

    }


    /**
     * Whether the donate row stays visible is decided again in onResume when the user comes back.
     */
    public void donateClicked(View view) {

        logSelectContent("clicked_donate_menu");

        startActivity(new Intent(MenuActivity.this, DonateActivity.class));

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_menu);

        // Instantiate Firebase Analytics
        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // DonateActivity writes hasDonated to this same file, so both screens share one preference
        // store.
        preferences = getSharedPreferences("com.selnolio.whatsbubbles.SHARED_PREFERENCES", MODE_PRIVATE);
        donateItem = (LinearLayout) findViewById(R.id.donateItem);
        donateDivider = (View) findViewById(R.id.donateDivisor);
        sizeTextView = (TextView) findViewById(R.id.sizeMenuTextView);
        showPreviewsSwitch = (Switch) findViewById(R.id.showPreviewsSwitch);
        backgroundColorView = findViewById(R.id.backgroundColorView);
        offsetTextView = (TextView) findViewById(R.id.bubbleOffsetMenuTextView);
        hideNotificationsSwitch = (Switch) findViewById(R.id.hideNotificationsSwitch);
        groupBubblesSwitch = (Switch) findViewById(R.id.groupBubblesSwitch);


        // Updates preference views
        switch (preferences.getInt("bubbleSize", 2)) {

            case 0:
                sizeTextView.setText(R.string.very_small);
                break;

            case 1:
                sizeTextView.setText(R.string.small);
                break;

            case 2:
                sizeTextView.setText(R.string.normal);
                break;

            case 3:
                sizeTextView.setText(R.string.large);
                break;

            case 4:
                sizeTextView.setText(R.string.very_large);
                break;

        }

        showPreviewsSwitch.setChecked(preferences.getBoolean("showMessagePreviews", true));
        backgroundColorView.setBackgroundColor(preferences.getInt("chatBackgroundColor", 0xff065e54));
        // The offset is stored as a fraction. It is scaled by 10, truncated to a whole step and
        // shown as a percentage; for example, the default 0.2f gives 2 and then "20%", and 0.25f
        // gives 2.5, truncated to 2, and also "20%".
        offsetTextView.setText((int) (preferences.getFloat("bubbleOffset", 0.2f) * 10) * 10 + "%");

        // Both switches default to checked when no preference has been saved.
        hideNotificationsSwitch.setChecked(preferences.getBoolean("hideNotifications", true));
        groupBubblesSwitch.setChecked(preferences.getBoolean("groupBubbles", true));

        // Connect to billing service

        mServiceConnection = new MenuServiceConnection(this);

        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // Bound through the application context rather than the activity, so the binding belongs
        // to the application's lifetime and not to this screen's.
        getApplicationContext().bindService(serviceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);

    }


    @Override
    protected void onResume() {

        super.onResume();

        // Checked on every resume rather than only in onCreate, so returning from a successful
        // donation hides the donate row and its divider without recreating this screen.
        if (preferences.getBoolean("hasDonated", false)) {

            donateItem.setVisibility(View.GONE);
            donateDivider.setVisibility(View.GONE);

        }

    }


    public void setBubbleOffset(View view) {

        logSelectContent("clicked_set_bubble_offset");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.bubbleOffset));
        builder.setView(R.layout.dialog_bubble_offset);
        builder.setPositiveButton("OK",
                new BubbleOffsetDialogListener(this));

        // show() has to come first, because the dialog inflates its content view during show and
        // findViewById before that would find nothing.
        AlertDialog dialog = builder.show();
        SeekBar offsetSeekBar = (SeekBar) dialog.findViewById(R.id.bubbleOffsetSeekBar);
        TextView offsetTextView = (TextView) dialog.findViewById(R.id.bubbleOffsetTextView);

        assert offsetSeekBar != null;
        assert offsetTextView != null;


        // Progress is the stored fraction times ten, truncated; the default 0.2f puts the seek bar
        // at 2 and the label at "20%".
        int bubbleOffset = (int) (preferences.getFloat("bubbleOffset", 0.2f) * 10);

        offsetSeekBar.setProgress(bubbleOffset);
        offsetTextView.setText(bubbleOffset * 10 + "%");

        offsetSeekBar.setOnSeekBarChangeListener(
                new BubbleOffsetSeekBarListener(this, offsetTextView));

    }


    public void setBubbleSizeClicked(View view) {

        logSelectContent("clicked_set_bubble_size");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.bubble_size));
        builder.setView(R.layout.dialog_bubble_size);
        builder.setPositiveButton("OK",
                new BubbleSizeDialogListener(this));

        // Shown before the lookups below for the same reason as in setBubbleOffset.
        AlertDialog dialog = builder.show();
        SeekBar fontSizeSeekBar = (SeekBar) dialog.findViewById(R.id.bubbleSizeSeekBar);
        TextView fontSizeTextView = (TextView) dialog.findViewById(R.id.bubbleSizeTextView);

        assert fontSizeSeekBar != null;
        assert fontSizeTextView != null;


        // The same 0 to 4 index, default 2, sets both the seek bar position and the starting
        // label.
        int bubbleSizeInt = preferences.getInt("bubbleSize", 2);

        fontSizeSeekBar.setProgress(bubbleSizeInt);

        // Same index-to-label mapping as in onCreate; values outside 0 to 4 leave the label unset.
        switch (bubbleSizeInt) {

            case 0:
                fontSizeTextView.setText(R.string.very_small);
                break;

            case 1:
                fontSizeTextView.setText(R.string.small);
                break;

            case 2:
                fontSizeTextView.setText(R.string.normal);
                break;

            case 3:
                fontSizeTextView.setText(R.string.large);
                break;

            case 4:
                fontSizeTextView.setText(R.string.very_large);
                break;

        }

        fontSizeSeekBar.setOnSeekBarChangeListener(
                new BubbleSizeSeekBarListener(this, fontSizeTextView));

    }


    public void setChatBackgroundColorClicked(View view) {

        logSelectContent("clicked_set_chat_background_color");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.bubble_color));
        builder.setView(R.layout.dialog_chat_background_color);

        // Kept in a field so dialogChatColorSelected can dismiss it; the swatch ids can be looked
        // up only after show() has inflated the layout.
        colorDialog = builder.show();
        // Each swatch gets its own listener instance built with this activity.
        colorDialog.findViewById(R.id.chatColor1).setOnClickListener(new ChatColorClickListener(this));
        colorDialog.findViewById(R.id.chatColor2).setOnClickListener(new ChatColorClickListener(this));
        colorDialog.findViewById(R.id.chatColor3).setOnClickListener(new ChatColorClickListener(this));
        colorDialog.findViewById(R.id.chatColor4).setOnClickListener(new ChatColorClickListener(this));
        colorDialog.findViewById(R.id.chatColor5).setOnClickListener(new ChatColorClickListener(this));
        colorDialog.findViewById(R.id.chatColor6).setOnClickListener(new ChatColorClickListener(this));
        colorDialog.findViewById(R.id.chatColor7).setOnClickListener(new ChatColorClickListener(this));
        colorDialog.findViewById(R.id.chatColor8).setOnClickListener(new ChatColorClickListener(this));
        colorDialog.findViewById(R.id.chatColor9).setOnClickListener(new ChatColorClickListener(this));
        colorDialog.findViewById(R.id.chatColor10).setOnClickListener(new ChatColorClickListener(this));
        colorDialog.findViewById(R.id.chatColor11).setOnClickListener(new ChatColorClickListener(this));
        colorDialog.findViewById(R.id.chatColor12).setOnClickListener(new ChatColorClickListener(this));
        colorDialog.findViewById(R.id.chatColor13).setOnClickListener(new ChatColorClickListener(this));
        colorDialog.findViewById(R.id.chatColor14).setOnClickListener(new ChatColorClickListener(this));
        colorDialog.findViewById(R.id.chatColor15).setOnClickListener(new ChatColorClickListener(this));
        colorDialog.findViewById(R.id.chatColor16).setOnClickListener(new ChatColorClickListener(this));
    }


    public void setGroupBubbles(View view) {

        logSelectContent("clicked_set_group_bubbles");

        // The row click toggles the switch first, so every isChecked read below sees the new
        // state. That one value goes to NotificationListener, BubbleManager and the groupBubbles
        // preference.
        groupBubblesSwitch.toggle();
        NotificationListener.setGroupBubbles(groupBubblesSwitch.isChecked());
        BubbleManager.setGroupBubbles(groupBubblesSwitch.isChecked());

        preferences.edit().putBoolean("groupBubbles", groupBubblesSwitch.isChecked()).apply();

    }


    public void setHideNotifications(View view) {

        logSelectContent("clicked_set_hide_notifications");

        hideNotificationsSwitch.toggle();
        // Only NotificationListener receives this setting; the value is also saved so onCreate can
        // restore the switch.
        NotificationListener.setHideNotifications(hideNotificationsSwitch.isChecked());

        preferences.edit().putBoolean("hideNotifications", hideNotificationsSwitch.isChecked()).apply();

    }


    public void setMessagePreviewsClicked(View view) {

        // The switch is toggled before the branch, so the logged event names the new state; for
        // example, turning previews on logs clicked_show_message_previews_true.
        showPreviewsSwitch.toggle();

        if (showPreviewsSwitch.isChecked()) {
            BubbleManager.setShowMessagePreviews(true);
            logSelectContent("clicked_show_message_previews_true");
        } else {
            BubbleManager.setShowMessagePreviews(false);
            logSelectContent("clicked_show_message_previews_false");
        }

        // Saved after the toggle, so it matches the value just passed to BubbleManager.
        preferences.edit().putBoolean("showMessagePreviews", showPreviewsSwitch.isChecked()).apply();

    }

}
