/*
 * Feeds NotificationListener hand-built notifications and checks what BubbleManager builds from
 * them. That covers heads in the conversation lists, message previews, the chat window, replies
 * sent through RemoteInput, stack positions after throws and taps, and the rating and donation
 * prompts. Tests read the manager's static state directly, including conversationLists,
 * currentConversation and bubbleHelper. In these tests chats land under key 1 when grouped and -3
 * when not, the menu's test bubble under 0, and prompts under -1. post runs the listener and then
 * idles the main looper for a second so animations and posted work finish before the checks.
 */
package com.selnolio.whatsbubbles.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.RemoteInput;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selnolio.cardstack.Drop;
import com.selnolio.whatsbubbles.R;
import com.selnolio.whatsbubbles.activities.DonateActivity;
import com.selnolio.whatsbubbles.activities.MenuActivity;
import com.selnolio.whatsbubbles.activities.MenuActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The bubble flows through NotificationListener as the system creates it, fed notifications as the
 * messenger and the menu post them.
 */
@RunWith(RobolectricTestRunner.class)
public class BubbleManagerTest {
    /**
     * Package the posted notifications claim to come from. Posts from it, and from the app's own
     * package, make bubbles.
     */
    static final String WHATSAPP = "com.whatsapp";
    Application app;
    /**
     * Rebuilt by startService, so a test that restarts it gets a manager that reads preferences
     * again.
     */
    NotificationListener service;

    @Before
    public void setUp() {
        // DelayedActions run their background part at once; their main-thread part runs on idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
        // Tests reach the running manager through NotificationListener.bubbleManager once the
        // service has been created.
        startService();
    }

    void startService() {
        service = Robolectric.buildService(NotificationListener.class).create().get();
    }

    /**
     * The content intent's action is "open " plus the title, and the reply broadcast's action is
     * "reply " plus the title, so tests can tell which chat an intent belongs to. Every
     * notification uses id 1 and no tag.
     */
    StatusBarNotification notification(String pkg, CharSequence title, String text, boolean reply) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(app)
                .setSmallIcon(android.R.drawable.sym_action_chat)
                .setContentTitle(title)
                .setContentText(text)
                .setLargeIcon(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
        if (reply) {
            builder.setContentIntent(PendingIntent.getActivity(app, 0,
                    new Intent("open " + title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), 0));
            // The reply action travels in the WearableExtender, and its RemoteInput result key
            // "reply" is what the reply test reads back.
            builder.extend(new NotificationCompat.WearableExtender().addAction(new NotificationCompat.Action.Builder(0, "Reply",
                    PendingIntent.getBroadcast(app, 0, new Intent("reply " + title), 0))
                    .addRemoteInput(new RemoteInput.Builder("reply").setLabel("Reply").build()).build()));
        }
        Notification n = builder.build();
        return new StatusBarNotification(pkg, pkg, 1, null, 0, 0, n, Process.myUserHandle(), null, 0);
    }

    void post(String title, String text) {
        post(notification(WHATSAPP, title, text, true));
    }

    /**
     * Callers that must see state before animations end call onNotificationPosted directly
     * instead, as preview does.
     */
    void post(StatusBarNotification sbn) {
        service.onNotificationPosted(sbn);
        idle();
    }

    /** Runs what is due within a second, animations included. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static Bubble chat() {
        // The first head under key 1, where chats land in these tests unless grouping is turned
        // off.
        return BubbleManager.conversationLists.get(1).get(0);
    }

    static BubbleManager manager() {
        return NotificationListener.bubbleManager;
    }

    /** A tap on the bubble's head in its stack window, as the user gives it. */
    static void tap(Bubble bubble) {
        // The head's current Drop gives its window coordinates, so the tap lands wherever the
        // stack has moved it.
        Drop at = BubbleManager.bubbleHelper.findDrop(bubble.view);
        touch(bubble, at.xPos, at.yPos, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
    }

    /** The finger at x, y on the stack window of the bubble, for each action in turn. */
    static void touch(Bubble bubble, int x, int y, int... actions) {
        View stack = (View) bubble.view.getLayout().getParent();
        for (int action : actions) {
            // Down time and event time are both 0. Each event goes back to the pool with recycle()
            // after dispatch.
            MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
            stack.dispatchTouchEvent(event);
            event.recycle();
        }
        // Idling after the whole sequence lets throw and settle animations finish before positions
        // are read.
        idle();
    }

    /** Ann, Bob and Cy in one stack: a row when grouped, else a column. */
    List<Bubble> threeChats(boolean grouped) {
        NotificationListener.setGroupBubbles(grouped);
        post("Ann", "hi");
        post("Bob", "hi");
        post("Cy", "hi");
        // Grouped chats share key 1, and ungrouped ones are read from key -3.
        return BubbleManager.conversationLists.get(grouped ? 1 : -3);
    }

    static View view(int id) {
        return manager().window.findViewById(id);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    Intent lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Returns the latest broadcast, or null when none was sent, which the empty-reply test
        // relies on.
        return sent.isEmpty() ? null : sent.get(sent.size() - 1);
    }

    @Test
    public void firstMessageMakesHead() {
        post("Ann", "hi");

        assertEquals(1, BubbleManager.conversationLists.get(1).size());
        assertEquals("Ann", chat().text);
        // The head carries a BubbleListener and has a Drop, which is what lets it be tapped and
        // dragged.
        assertTrue(chat().view.getListener() instanceof BubbleListener);
        assertNotNull(BubbleManager.bubbleHelper.findDrop(chat().view));
    }

    /** Posts a message to the first chat and returns its preview once shown: it fades out after 2 s, so the main thread runs only until then. */
    View preview(String title, String text) {
        service.onNotificationPosted(notification(WHATSAPP, title, text, true));
        // At most 100 tasks are run; if none shows a preview, the get below returns null.
        for (int i = 0; i < 100 && manager().previewsByKey.get(1).isEmpty(); i++)
            shadowOf(Looper.getMainLooper()).runOneTask();
        return manager().previewsByKey.get(1).get(chat());
    }

    @Test
    public void secondMessageJoinsHeadAndShowsPreview() {
        // The text is split at ": ", so "Bob: hello" shows user Bob and message hello.
        post("Team", "Ann: hi");
        View preview = preview("Team", "Bob: hello");

        assertEquals(1, BubbleManager.conversationLists.get(1).size());
        assertEquals(2, chat().items.size());
        assertEquals(2, chat().view.getCount());
        assertNotNull(preview.getParent());
        assertEquals("Bob", text(preview, R.id.messagePreviewUserTextView));
        assertEquals("hello", text(preview, R.id.messagePreviewMessageTextView));
    }

    @Test
    public void backToBackMessagesAreBothCounted() {
        // The first post is not idled, so the second arrives while the first is still pending, and
        // both must still be counted.
        service.onNotificationPosted(notification(WHATSAPP, "Ann", "hi", true));
        post("Ann", "there?");

        assertEquals(1, BubbleManager.conversationLists.get(1).size());
        assertEquals(2, chat().view.getCount());
    }

    @Test
    public void newBubbleSizeLaysRunningHeadOutWhole() {
        post("Ann", "hi");
        // The menu binds billing when it opens, so the store is bound before the menu is built.
        MenuActivityTest.bindStore();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        ((View) menu.findViewById(R.id.sizeMenuTextView).getParent()).performClick();
        // Progress 4 is the very large size, 72 dp, which must resize the head that is already on
        // screen.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.bubbleSizeSeekBar)).setProgress(4);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        View preview = preview("Ann", "there?");

        int size = BubbleManager.dpToPx(72);
        assertEquals(size, chat().view.getLayout().getLayoutParams().width);
        Drop at = BubbleManager.bubbleHelper.findDrop(chat().view);
        // The head's centre sits half a size below the stack's last drop. For example, a last-drop
        // y of 100 and a size of 200 px give 200.
        assertEquals(BubbleManager.bubbleHelper.getLastDrop().yPos + size / 2, at.yPos);
        // The preview is centred on the head vertically: its window y plus half its measured
        // height equals the head's centre y.
        assertEquals(at.yPos, BubbleManager.bubbleHelper.getLayoutParams(preview).y + preview.getMeasuredHeight() / 2);
        // The tap still hitting after the resize shows the touch area grew along with the head.
        tap(chat());
        assertSame(chat(), BubbleManager.currentConversation);
    }

    @Test
    public void tapOpensWindowWithBothMessages() {
        post("Ann", "hi");
        post("Ann", "are you there?");
        tap(chat());

        assertSame(chat(), BubbleManager.currentConversation);
        assertNotNull(manager().window.getParent());
        LinearLayout messages = (LinearLayout) view(R.id.messagesLinearLayout);
        // One child per message, in arrival order.
        assertEquals(2, messages.getChildCount());
        assertEquals("hi", text(messages.getChildAt(0), R.id.messageMessageTextView));
        assertEquals("are you there?", text(messages.getChildAt(1), R.id.messageMessageTextView));
    }

    @Test
    public void messageWhileWindowIsOpenJoinsWindow() {
        post("Ann", "hi");
        tap(chat());
        // A message to the open chat is appended to the open window, not only counted on the head.
        post("Ann", "still there?");

        LinearLayout messages = (LinearLayout) view(R.id.messagesLinearLayout);
        assertEquals(2, messages.getChildCount());
        assertEquals("still there?", text(messages.getChildAt(1), R.id.messageMessageTextView));
    }

    @Test
    public void enterSendsReplyThroughRemoteInputAndShowsItOutgoing() {
        post("Ann", "hi");
        tap(chat());
        CustomEditText field = (CustomEditText) view(R.id.chatEditText);
        field.setText("on my way");
        // Only the ACTION_DOWN of Enter is dispatched, and that alone sends the reply.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));

        Intent reply = lastBroadcast();
        // The reply goes out as the notification's reply broadcast, with the text under the
        // RemoteInput key "reply".
        assertEquals("reply Ann", reply.getAction());
        assertEquals("on my way", RemoteInput.getResultsFromIntent(reply).getCharSequence("reply").toString());
        // The sent text becomes the chat's second item, marked outgoing and laid out at END
        // gravity, and the field is cleared.
        assertTrue(chat().items.get(1).outgoing);
        LinearLayout messages = (LinearLayout) view(R.id.messagesLinearLayout);
        assertEquals("on my way", text(messages.getChildAt(1), R.id.messageMessageTextView));
        assertEquals(Gravity.END, ((LinearLayout.LayoutParams) messages.getChildAt(1).getLayoutParams()).gravity);
        assertEquals("", field.getText().toString());
    }

    @Test
    public void emptyReplySendsNothing() {
        post("Ann", "hi");
        tap(chat());
        // Sending with an empty field produces no broadcast and adds no item.
        view(R.id.chatSendButton).performClick();

        assertNull(lastBroadcast());
        assertEquals(1, chat().items.size());
    }

    @Test
    public void openInAppSendsContentIntentAndHidesWindow() {
        post("Ann", "hi");
        tap(chat());
        view(R.id.chatOpenButton).performClick();

        // The content intent's activity starts with its "open Ann" action, and no conversation
        // stays current.
        assertEquals("open Ann", shadowOf(app).getNextStartedActivity().getAction());
        assertNull(BubbleManager.currentConversation);
    }

    @Test
    public void tapOnOpenChatHidesWindowAndNextTapOpensItAgain() {
        post("Ann", "hi");
        tap(chat());
        // A second tap on the open chat's head closes the window, and the third tap reopens it.
        tap(chat());
        assertNull(BubbleManager.currentConversation);
        assertNull(manager().window.getParent());

        tap(chat());
        assertSame(chat(), BubbleManager.currentConversation);
        assertNotNull(manager().window.getParent());
    }

    /** Every head rests at the stack's height inside the screen, fanned 5 dp apart from the right edge. */
    static void assertRestingRight(List<Bubble> chats) {
        // edge is the centre x of a head touching the right screen edge. For example, a screen
        // width of 1080 and a bubble size of 150 give 1005. The three heads must sit 0, 5 and 10
        // dp from it.
        int half = BubbleManager.bubbleSize / 2, edge = BubbleManager.screenWidth - half;
        List<Integer> xs = new ArrayList<>();
        for (Bubble chat : chats) {
            Drop at = BubbleManager.bubbleHelper.findDrop(chat.view);
            assertEquals(BubbleManager.bubbleHelper.getLastDrop().yPos + half, at.yPos);
            xs.add(Math.abs(at.xPos - edge));
        }
        // Sorting makes the check independent of which head holds which slot in the fan.
        Collections.sort(xs);
        assertEquals(Arrays.asList(0, BubbleManager.dpToPx(5), BubbleManager.dpToPx(10)), xs);
    }

    @Test
    public void thrownOrCollapsedStackRestsWholeAtTheEdge() {
        // The same throw and open-close cycle is checked with grouping on, then off.
        for (boolean grouped : new boolean[]{true, false}) {
            List<Bubble> chats = threeChats(grouped);
            Drop top = BubbleManager.bubbleHelper.findDrop(chats.get(2).view);
            // Down, a move of 60 px right and 150 px up, then a further move and up: a quick throw
            // after which the stack must rest whole at the right edge.
            touch(chats.get(2), top.xPos, top.yPos, MotionEvent.ACTION_DOWN);
            touch(chats.get(2), top.xPos + 60, top.yPos - 150, MotionEvent.ACTION_MOVE);
            touch(chats.get(2), top.xPos + 70, top.yPos - 150, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP);
            assertRestingRight(chats);
            // Opening and then closing the top head must bring the stack back to the same resting
            // fan.
            tap(chats.get(2));
            tap(chats.get(2));
            assertRestingRight(chats);
        }
    }

    @Test
    public void tappedHeadStaysSelectedWhereverItMoves() {
        for (boolean grouped : new boolean[]{true, false}) {
            List<Bubble> chats = threeChats(grouped);
            Bubble ann = chats.get(0), bob = chats.get(1);
            // The first tap opens Cy. Tapping Ann and then Bob must move the selection to each in
            // turn, wherever the heads have moved.
            tap(chats.get(2));
            tap(ann);
            assertSame(ann, BubbleManager.currentConversation);
            tap(bob);
            assertSame(bob, BubbleManager.currentConversation);
            tap(bob);
            assertNull(BubbleManager.currentConversation);
            // After closing, Bob's stack window height is back to WRAP_CONTENT.
            assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT,
                    BubbleManager.bubbleHelper.getLayoutParams((View) bob.view.getLayout().getParent()).height);
        }
    }

    @Test
    public void hideNotificationsCancelsOriginal() {
        StatusBarNotification sbn = notification(WHATSAPP, "Ann", "hi", true);
        // Registering the notification as active lets the test see whether the listener cancels
        // it.
        shadowOf(service).addActiveNotification(sbn);
        post(sbn);

        assertEquals(0, service.getActiveNotifications().length);
    }

    @Test
    public void groupTitleSplitsAtSpacedAt() {
        // Only the spaced " @ " splits the title, with the user on the left and the chat on the
        // right, so the bare @ in ann@home stays part of the user name.
        post("ann@home @ Team", "hi");

        assertEquals("Team", chat().text);
        assertEquals("ann@home", chat().items.get(0).user);
    }

    @Test
    public void styledTitleMakesHeadAndMissingTitleMakesNone() {
        SpannableString bold = new SpannableString("Ann");
        bold.setSpan(new StyleSpan(Typeface.BOLD), 0, 3, 0);
        // A styled title is read as its plain text, so the bold span still gives the head "Ann".
        post(notification(WHATSAPP, bold, "hi", false));
        assertEquals("Ann", chat().text);

        // Posts with no title, whether from the messenger package or from this app, add no head
        // under key 1 or key 0.
        post(notification(WHATSAPP, null, "hi", false));
        post(notification(app.getPackageName(), null, "hi", false));
        assertEquals(1, BubbleManager.conversationLists.get(1).size());
        assertTrue(BubbleManager.conversationLists.get(0).isEmpty());
    }

    @Test
    public void notificationWithoutReplyActionStillMakesHead() {
        post(notification(WHATSAPP, "Ann", "missed call", false));

        assertEquals("Ann", chat().text);
    }

    @Test
    public void menuTestNotificationMakesOneBubble() {
        // The activity is built but not created, and createBubbleClicked is called on it directly
        // with a null view.
        Robolectric.buildActivity(MenuActivity.class).get().createBubbleClicked(null);
        StatusBarNotification posted = ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications()[0];
        post(posted);
        post(posted);

        // Posting the same notification twice still leaves exactly one bubble under key 0.
        assertEquals(1, BubbleManager.conversationLists.get(0).size());
        assertNotNull(BubbleManager.conversationLists.get(0).get(0).view);
    }

    @Test
    public void adShowsWithChatUntilDonated() {
        post("Ann", "hi");
        tap(chat());
        assertNotNull(manager().adView.getParent());

        // Destroying and recreating the service after saving hasDonated gives a new manager that
        // reads the flag, so the reopened chat shows no ad.
        service.onDestroy();
        app.getSharedPreferences("com.selnolio.whatsbubbles.SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
                .putBoolean("hasDonated", true).apply();
        startService();
        post("Ann", "hi");
        tap(chat());
        assertNull(manager().adView.getParent());
    }

    /** Shows the info bubble the rating or donation task offers, opens it and presses a button. */
    Bubble askAndPress(int buttonId) {
        // The task is run directly rather than waiting for its schedule.
        new AskForRatingOrDonationTask(manager()).run();
        idle();
        // No info bubble means the task offered nothing, and null is returned.
        if (BubbleManager.conversationLists.get(-1).isEmpty())
            return null;
        Bubble info = BubbleManager.conversationLists.get(-1).get(0);
        tap(info);
        view(buttonId).performClick();
        idle();
        // Pressing either button removes the info bubble.
        assertTrue(BubbleManager.conversationLists.get(-1).isEmpty());
        return info;
    }

    @Test
    public void ratingPromptComesAfterStartAndSureOpensStorePage() {
        // Advancing the looper by ASK_DELAY_MILLIS from service start is enough for the first
        // prompt to appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BubbleManager.ASK_DELAY_MILLIS));
        Bubble info = BubbleManager.conversationLists.get(-1).get(0);
        assertEquals(app.getString(R.string.likeWhatsBubbles), info.text);
        tap(info);
        view(R.id.infoConfirmButton).performClick();

        // Confirming opens the store details page for this package and saves neverAskForRating.
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), shadowOf(app).getNextStartedActivity().getData());
        assertTrue(manager().prefs.getBoolean("neverAskForRating", false));
    }

    @Test
    public void promptsComeAtMostOnceADayAndDonateOpensDonateScreen() {
        // With no time advanced between runs, the first run offers rating. After cancelling it,
        // the second run offers removing ads, whose confirm opens DonateActivity. A third run
        // offers nothing.
        assertEquals(app.getString(R.string.likeWhatsBubbles), askAndPress(R.id.infoCancelButton).text);
        assertEquals(app.getString(R.string.getRidOfAds), askAndPress(R.id.infoConfirmButton).text);

        assertEquals(DonateActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(askAndPress(R.id.infoConfirmButton));
    }
}
