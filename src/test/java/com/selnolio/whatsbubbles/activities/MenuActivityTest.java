/*
 * Checks MenuActivity's settings rows from end to end. Each test seeds preferences or a store
 * purchase, opens the menu, and acts through the row or dialog a user would tap. It then checks
 * the visible text, the saved preferences and the static fields the running bubble code reads. A
 * new StandInStore is bound before each test, so the donate row depends only on what that test
 * records. bindStore and running are reused by the other test classes.
 */
package com.selnolio.whatsbubbles.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.vending.billing.StandInStore;
import com.selnolio.cardstack.BubbleOffsetController;
import com.selnolio.cardstack.ChatHead;
import com.selnolio.whatsbubbles.R;
import com.selnolio.whatsbubbles.common.BubbleManager;
import com.selnolio.whatsbubbles.common.NotificationListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    private StandInStore store;
    /**
     * The app's preferences file: tests write to it before open() to seed state, and read it
     * afterwards to check what the menu saved.
     */
    private SharedPreferences prefs;

    /** Binds the billing stand-in where the app binds the Play Store, as a device with the store would. */
    public static StandInStore bindStore() {
        Application app = RuntimeEnvironment.getApplication();
        StandInStore store = new StandInStore(app);
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        // Any later bindService with this action and package receives the store as its binder, and
        // the component name is what the connection is told it bound.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), store);
        return store;
    }

    @Before
    public void setUp() {
        store = bindStore();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("com.selnolio.whatsbubbles.SHARED_PREFERENCES", 0);
    }

    /**
     * Builds through resume, then drains the main looper so posted work, including the store
     * connection callbacks, has run before any check.
     */
    private MenuActivity open() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }

    /** Taps the menu row that holds the given view, as the layout's onClick names it. */
    private static void tapRow(MenuActivity menu, int id) {
        ((View) menu.findViewById(id).getParent()).performClick();
    }

    /** The settings BubbleManager, NotificationListener and the stack controller run with. */
    static <T> T running(Class<?> owner, String field) {
        // Reads a static field by reflection, so a wrong name fails only at runtime. The generic
        // return lets callers unbox or compare it directly.
        return ReflectionHelpers.getStaticField(owner, field);
    }

    private static String text(Window window, int id) {
        return ((TextView) window.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheSavedSettings() {
        // Size 4 is shown as very large and offset 0.7 as 70%. These differ from the unsaved
        // defaults the dialog tests see (size 2 and 20%), so matching them proves the saved values
        // were read.
        prefs.edit().putInt("bubbleSize", 4).putFloat("bubbleOffset", 0.7f).putInt("chatBackgroundColor", 0xff797979)
                .putBoolean("showMessagePreviews", false).putBoolean("groupBubbles", false).apply();
        MenuActivity menu = open();
        assertEquals(menu.getString(R.string.very_large), text(menu.getWindow(), R.id.sizeMenuTextView));
        assertEquals("70%", text(menu.getWindow(), R.id.bubbleOffsetMenuTextView));
        assertEquals(0xff797979, ((ColorDrawable) menu.findViewById(R.id.backgroundColorView).getBackground()).getColor());
        assertFalse(menu.showPreviewsSwitch.isChecked());
        // hideNotifications is not seeded here, so this checks the value the menu shows when that
        // key is absent.
        assertTrue(menu.hideNotificationsSwitch.isChecked());
        assertFalse(menu.groupBubblesSwitch.isChecked());
        // hasDonated is unset and the store holds no purchase, so the donate row stays visible.
        assertEquals(View.VISIBLE, menu.donateItem.getVisibility());
    }

    @Test
    public void sizeDialogLabelsSavesAndAppliesTheSize() {
        MenuActivity menu = open();
        tapRow(menu, R.id.sizeMenuTextView);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        SeekBar bar = dialog.findViewById(R.id.bubbleSizeSeekBar);
        // With nothing saved, the size slider opens at progress 2.
        assertEquals(2, bar.getProgress());
        // The dialog label follows the slider as soon as the progress changes, before any button
        // is pressed.
        bar.setProgress(0);
        assertEquals(menu.getString(R.string.very_small), text(dialog.getWindow(), R.id.bubbleSizeTextView));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs anything the positive button posted to the main looper before the menu row
        // and the running size are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(menu.getString(R.string.very_small), text(menu.getWindow(), R.id.sizeMenuTextView));
        assertEquals(0, prefs.getInt("bubbleSize", 2));
        // Progress 0 becomes 40 dp, converted to pixels, in the running BubbleManager.
        assertEquals(BubbleManager.dpToPx(40), (int) running(BubbleManager.class, "bubbleSize"));
    }

    @Test
    public void offsetDialogShowsPercentSavesAndMovesTheStack() {
        MenuActivity menu = open();
        // A live stack controller holding one head shows that the new offset reaches windows
        // already on screen, not only the saved preference.
        BubbleOffsetController stacks = new BubbleOffsetController(menu.getApplicationContext());
        ChatHead head = new ChatHead(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), 1);
        stacks.addChatHead(head, 1);
        tapRow(menu, R.id.bubbleOffsetMenuTextView);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        SeekBar bar = dialog.findViewById(R.id.bubbleOffsetSeekBar);
        assertEquals("20%", text(dialog.getWindow(), R.id.bubbleOffsetTextView));
        // Progress 7 is shown as 70% in the dialog and saved as 0.7f.
        bar.setProgress(7);
        assertEquals("70%", text(dialog.getWindow(), R.id.bubbleOffsetTextView));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("70%", text(menu.getWindow(), R.id.bubbleOffsetMenuTextView));
        assertEquals(0.7f, prefs.getFloat("bubbleOffset", 0), 1e-6);
        int screenHeight = menu.getResources().getDisplayMetrics().heightPixels;
        // For offset 0.7 the head's window y is 0.3 of the screen height, cast to int. For
        // example, an 800 px screen gives 240.
        assertEquals((int) (screenHeight * 0.3f), stacks.getLayoutParams((View) head.getLayout().getParent()).y);
    }

    @Test
    public void colourDialogOffersSixteenColoursAndSavesTheTappedOne() {
        MenuActivity menu = open();
        tapRow(menu, R.id.backgroundColorView);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Only the first and last swatches are checked for a click listener.
        for (int id : new int[] {R.id.chatColor1, R.id.chatColor16}) assertTrue(dialog.findViewById(id).hasOnClickListeners());
        // Tapping a swatch closes the dialog and applies its colour without any confirm button.
        dialog.findViewById(R.id.chatColor9).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0xffa60000, ((ColorDrawable) menu.findViewById(R.id.backgroundColorView).getBackground()).getColor());
        assertEquals(0xffa60000, prefs.getInt("chatBackgroundColor", 0));
        assertEquals(0xffa60000, (int) running(BubbleManager.class, "chatBackgroundColor"));
    }

    @Test
    public void switchRowsToggleSaveAndApply() {
        // All three switches start off, so one tap each must turn every one of them on.
        prefs.edit().putBoolean("showMessagePreviews", false).putBoolean("hideNotifications", false).putBoolean("groupBubbles", false).apply();
        MenuActivity menu = open();
        tapRow(menu, R.id.showPreviewsSwitch);
        tapRow(menu, R.id.hideNotificationsSwitch);
        tapRow(menu, R.id.groupBubblesSwitch);
        assertTrue(menu.showPreviewsSwitch.isChecked() && menu.hideNotificationsSwitch.isChecked() && menu.groupBubblesSwitch.isChecked());
        assertTrue(prefs.getBoolean("showMessagePreviews", false) && prefs.getBoolean("hideNotifications", false) && prefs.getBoolean("groupBubbles", false));
        for (String f : new String[] {"showMessagePreviews", "groupBubbles"}) assertTrue(running(BubbleManager.class, f));
        // groupBubbles is checked in both classes because that one switch feeds both the manager
        // and the listener.
        for (String f : new String[] {"hideNotifications", "groupBubbles"}) assertTrue(running(NotificationListener.class, f));
    }

    @Test
    public void createTestBubblePostsTheTestNotification() {
        // The create-test-bubble row is reached as the first child of the donate row's parent, so
        // this tap depends on that layout order.
        MenuActivity menu = open();
        ((ViewGroup) menu.donateItem.getParent()).getChildAt(0).performClick();
        NotificationManager nm = (NotificationManager) menu.getSystemService(Context.NOTIFICATION_SERVICE);
        // No notification is posted earlier in this test, so the first one listed is the test
        // bubble's.
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(menu.getString(R.string.test_chat), n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(menu.getString(R.string.hey_whats_up), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void donateRowOpensTheDonateScreen() {
        MenuActivity menu = open();
        menu.donateItem.performClick();
        // The shadow records the started intent without launching it, so only its explicit
        // component is checked.
        assertEquals(DonateActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void donateRowHidesWhenTheStoreReportsAPurchase() {
        // showAds is forced on first, so reading it as false afterwards shows that the purchase
        // report turned it off.
        BubbleManager.setShowAds(true);
        store.recordPurchase("com.selnolio.whatsbubbles.onedollardonation");
        MenuActivity menu = open();
        assertEquals(View.GONE, menu.donateItem.getVisibility());
        assertEquals(View.GONE, menu.donateDivider.getVisibility());
        // The store's report is also saved as hasDonated, which lets the next test hide the row
        // from the flag alone.
        assertTrue(prefs.getBoolean("hasDonated", false));
        assertFalse(running(BubbleManager.class, "showAds"));
    }

    @Test
    public void donateRowStaysHiddenOnceHasDonatedIsSaved() {
        // The store holds no purchase here, so only the saved flag can hide the row.
        prefs.edit().putBoolean("hasDonated", true).apply();
        assertEquals(View.GONE, open().donateItem.getVisibility());
    }
}
