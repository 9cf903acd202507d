package com.selnolio.whatsbubbles.common;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.RemoteInput;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.selnolio.cardstack.BubbleOffsetController;
import com.selnolio.cardstack.Drop;
import com.selnolio.whatsbubbles.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's core: keeps the conversations of each list and their bubbles, and shows the chat,
 * info, preview and ad windows over other apps.
 */
public class BubbleManager {

    /** How long after start the rating or donation prompt is offered. */
    static final long ASK_DELAY_MILLIS = 10000;

    /**
     * Static, replaced by each new manager.
     */
    public static BubbleOffsetController bubbleHelper;

    /**
     * Bubbles by list key: 1 / -3 chats grouped / ungrouped, 0 / -2 the menu's test bubble
     * grouped / ungrouped, -1 info bubbles.
     */
    static final Map<Integer, ArrayList<Bubble>> conversationLists = new HashMap<>();
    /** Bubbles the user dropped on the trash, by the same keys. */
    static final Map<Integer, ArrayList<Bubble>> pendingConversations = new HashMap<>();

    /** The bubble whose window is open, or null. */
    static Bubble currentConversation;
    static int screenWidth, screenHeight, statusBarHeight;
    /** Side of a bubble in px. */
    public static int bubbleSize;
    /** null: fullscreen chat; true / false: lateral chat beside a bubble on the right / left. */
    static Boolean rightSide;
    /** The window is being hidden. */
    static boolean hiding;
    public static boolean showAds, groupBubbles, showMessagePreviews;
    public static int chatBackgroundColor;

    final Context context;
    final NotificationListener listener;
    final SharedPreferences prefs;
    final LayoutInflater inflater;
    /** The message previews shown, by list key and bubble. */
    final Map<Integer, Map<Bubble, View>> previewsByKey = new HashMap<>();
    final ScreenChangeReceiver receiver = new ScreenChangeReceiver(this);
    /**
     * Main looper, so posted tasks run on the UI thread; destroy drops them all.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    final AdView adView;
    final AdRequest adRequest = new AdRequest.Builder().build();
    /**
     * Field initializers run before the constructor body, which then adjusts these params.
     */
    final WindowManager.LayoutParams adLayoutParams = createLayoutParams();
    CustomWindow window;
    /** The conversation of a window being hidden, for openWindow. */
    Bubble hiddenConversation;

    public BubbleManager(Context context, NotificationListener listener) {
        this.context = context;
        this.listener = listener;
        prefs = context.getSharedPreferences("com.selnolio.whatsbubbles.SHARED_PREFERENCES", Context.MODE_PRIVATE);
        inflater = LayoutInflater.from(context);
        // Made before setOffset and setBubbleSize, which reach it through static state.
        bubbleHelper = new BubbleOffsetController(context);
        // Keys -3 to 1 get fresh lists, replacing any left in the static maps; any other key has
        // none.
        for (int key = -3; key <= 1; key++) {
            conversationLists.put(key, new ArrayList<Bubble>());
            pendingConversations.put(key, new ArrayList<Bubble>());
            previewsByKey.put(key, new HashMap<Bubble, View>());
        }
        currentConversation = null;
        rightSide = null;
        hiding = false;
        // Stored as the fraction from the bottom: 0.2 makes stacks rest at 80% of the screen
        // height.
        BubbleOffsetController.setOffset(1 - prefs.getFloat("bubbleOffset", 0.2f));
        // Default index 2: 40 + 8 * 2 = 56 dp.
        setBubbleSize(prefs.getInt("bubbleSize", 2));
        chatBackgroundColor = prefs.getInt("chatBackgroundColor", 0xff065e54);
        showMessagePreviews = prefs.getBoolean("showMessagePreviews", true);
        groupBubbles = prefs.getBoolean("groupBubbles", true);
        showAds = !prefs.getBoolean("hasDonated", false);
        // Only reads sizes here: hideWindow returns at once with no open conversation.
        onScreenChanged();
        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED));
        adView = new AdView(context);
        // The ad window takes touches and sits at the bottom centre, its y counted from the
        // bottom.
        adLayoutParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        adLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        handler.postDelayed(new AskForRatingOrDonationTask(this), ASK_DELAY_MILLIS);
    }

    public void destroy() {
        // Also drops the pending rating or donation prompt.
        handler.removeCallbacksAndMessages(null);
        // Call once: unregistering a receiver twice throws.
        context.unregisterReceiver(receiver);
        bubbleHelper.destroy();
    }

    /** Reads the screen size and status bar height again, and hides the window laid out for the old ones. */
    public void onScreenChanged() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
        hideWindow(null);
    }

    public static int dpToPx(int dp) {
        // Rounded: e.g. density 2.625 turns 56 dp into 147 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** Params of an overlay window that takes no touch or focus, placed from the top left. */
    static WindowManager.LayoutParams createLayoutParams() {
        // Same window type choice as BubbleOffsetController.overlayParams.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        return params;
    }

    public static void setBubbleSize(int sizeIndex) {
        // Index 0 to 4 gives 40 to 72 dp; bubbles whose head is not made yet are skipped.
        bubbleSize = dpToPx(40 + 8 * sizeIndex);
        for (ArrayList<Bubble> bubbles : conversationLists.values())
            for (Bubble bubble : bubbles)
                if (bubble.view != null)
                    bubble.view.setSize(bubbleSize, bubbleSize);
    }

    public static void setChatBackgroundColor(int color) {
        chatBackgroundColor = color;
    }

    public static void setShowMessagePreviews(boolean show) {
        showMessagePreviews = show;
    }

    public static void setGroupBubbles(boolean group) {
        groupBubbles = group;
    }

    public static void setShowAds(boolean show) {
        showAds = show;
        // Turning ads off takes an ad on screen away at once.
        if (!show && NotificationListener.bubbleManager != null)
            NotificationListener.bubbleManager.removeAd();
    }

    static Bitmap roundBitmap(Bitmap bitmap) {
        // The shader draws from the top left, so a 200 x 100 bitmap gives a circle cut from its
        // left 100 x 100 square.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap round = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(round).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return round;
    }

    /** A round avatar in the chat colour with the first letter of the name. */
    Bitmap createAvatar(String name) {
        Bitmap avatar = Bitmap.createBitmap(bubbleSize, bubbleSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(avatar);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(chatBackgroundColor);
        canvas.drawCircle(bubbleSize / 2f, bubbleSize / 2f, bubbleSize / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(bubbleSize / 2f);
        paint.setTextAlign(Paint.Align.CENTER);
        // The name must not be empty; the baseline offset centres the glyphs vertically.
        canvas.drawText(name.substring(0, 1).toUpperCase(), bubbleSize / 2f, (bubbleSize - paint.ascent() - paint.descent()) / 2f, paint);
        return avatar;
    }

    /** The same colour for a user of a conversation every time. */
    int userColor(String conversation, String user) {
        // % before abs keeps the hue in 0 to 359, even for negative hash codes.
        return Color.HSVToColor(new float[]{Math.abs((conversation + user).hashCode() % 360), 0.8f, 0.6f});
    }

    /** A new message of a chat: it joins the chat's bubble, or a new bubble is made for the chat. */
    public void onNotification(String conversation, String user, String text, Bitmap largeIcon, PendingIntent contentIntent,
                               NotificationCompat.Action action, int key) {
        ChatMessage message = new ChatMessage(user, text, false);
        // key must be -3 to 1; bubbles are matched by their title text.
        for (Bubble bubble : conversationLists.get(key)) {
            if (bubble.text.equals(conversation)) {
                bubble.items.add(message);
                // The head exists once its BubbleTask has run; it keeps the newest intent and action.
                if (bubble.view != null) {
                    bubble.view.setCount(bubble.view.getCount() + 1);
                    BubbleTask task = ((BubbleListener) bubble.view.getListener()).task;
                    task.intent = contentIntent;
                    task.action = action;
                }
                notifyMessageAddedAt(bubble, message, key);
                return;
            }
        }
        Bubble bubble = new Bubble(conversation, message);
        // Its head is made by BubbleTask; messages arriving before then raise no count.
        conversationLists.get(key).add(bubble);
        startAvatarTask(bubble, largeIcon, contentIntent, action, key);
    }

    public void startAvatarTask(Bubble bubble, Bitmap bitmap, PendingIntent intent, NotificationCompat.Action action, int key) {
        new BubbleTask(this, bitmap, bubble, key, intent, action).schedule();
    }

    /** The message goes into the open window of its bubble, else into a preview beside the bubble. */
    public void notifyMessageAddedAt(Bubble bubble, ChatMessage message, int key) {
        if (bubble.equals(currentConversation))
            new MessageBubbleTask(this, message, bubble).schedule();
        else if (showMessagePreviews)
            new PreviewBubbleTask(this, message, bubble, key).schedule();
    }

    /** Takes the message previews away. */
    public void clearPreviews() {
        for (Map<Bubble, View> views : previewsByKey.values()) {
            for (View view : views.values())
                bubbleHelper.removeView(view);
            views.clear();
        }
    }

    /** The chat window along the top, under a grouped bubble. */
    public void showFullscreenChat(Bubble bubble, PendingIntent intent, NotificationCompat.Action action) {
        // Cleared before buildChatWindow, whose addMessage reads it to place messages.
        rightSide = null;
        WindowManager.LayoutParams params = buildChatWindow(bubble, intent, action);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAlpha(0);
        window.setScaleX(0);
        window.setScaleY(0);
        // Invisible at scale 0 with the pivot at the top, so it grows downward; BubbleExpandTask
        // runs after the window is added.
        window.setPivotY(0);
        bubbleHelper.addView(window, params);
        window.post(new BubbleExpandTask(this, params));
    }

    /** The chat window beside an ungrouped bubble at x, y. */
    public void showLateralChat(Bubble bubble, PendingIntent intent, NotificationCompat.Action action, int x, int y) {
        rightSide = x > screenWidth / 2;
        showLateral(buildChatWindow(bubble, intent, action), x, y);
        window.post(new ScrollToBottomTask(this));
    }

    /** Shows another grouped chat at once in place of the open window. */
    public void refreshChatWindow(Bubble bubble, PendingIntent intent, NotificationCompat.Action action) {
        // Removed before buildChatWindow replaces the window field and the old view is lost.
        bubbleHelper.removeView(window);
        rightSide = null;
        WindowManager.LayoutParams params = buildChatWindow(bubble, intent, action);
        params.width = params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.flags &= ~WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        // Below the status bar: in portrait by two thirds of a bubble (e.g. 147 px gives 97), in
        // landscape 4 dp higher.
        params.y = statusBarHeight + (screenHeight > screenWidth ? (int) (bubbleSize * 0.66f) : -dpToPx(4));
        bubbleHelper.addView(window, params);
        window.post(new ResizeWindowTask(this, params));
    }

    /** Inflates the chat window of a bubble with its messages, reply field and buttons. */
    WindowManager.LayoutParams buildChatWindow(Bubble bubble, PendingIntent intent, NotificationCompat.Action action) {
        // Sets the window field that the callers go on to use.
        window = (CustomWindow) inflater.inflate(R.layout.chat_window, null);
        ScrollView scrollView = (ScrollView) window.findViewById(R.id.messagesScrollView);
        LinearLayout layout = (LinearLayout) window.findViewById(R.id.messagesLinearLayout);
        CustomEditText editText = (CustomEditText) window.findViewById(R.id.chatEditText);
        ((TextView) window.findViewById(R.id.chatTitleTextView)).setText(bubble.text);
        for (int i = 0; i < bubble.items.size(); i++)
            addMessage(layout, bubble, i);
        editText.setOnKeyListener(new EnterKeyListener(this, scrollView, layout, editText, action, bubble));
        editText.setAction(new ShowOrHideAction(this));
        window.setAction(new ShowOrHideAction(this));
        window.findViewById(R.id.chatSendButton).setOnClickListener(new SendOnClickListener(this, scrollView, layout, editText, action, bubble));
        window.findViewById(R.id.chatOpenButton).setOnClickListener(new PendingIntentClickListener(this, intent));
        window.findViewById(R.id.chatCloseButton).setOnClickListener(new CloseWindowClickListener(this));
        hiding = false;
        return windowParams();
    }

    /** Params of a chat or info window: it takes focus for typing and Back, and lets touches outside it through. */
    static WindowManager.LayoutParams windowParams() {
        WindowManager.LayoutParams params = createLayoutParams();
        // Replaces all flags: unlike createLayoutParams, the window takes focus and touches.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        return params;
    }

    /** Adds the window beside the bubble at x, y, on the other half of the screen, growing from the bubble. */
    void showLateral(WindowManager.LayoutParams params, int x, int y) {
        // e.g. a 1080 px screen, 150 px bubbles and x 900: width 930 at x 0, pivot x 900.
        params.width = screenWidth - bubbleSize;
        params.x = x > screenWidth / 2 ? 0 : bubbleSize;
        window.setAlpha(0);
        window.setScaleX(0);
        window.setScaleY(0);
        window.setPivotX(x - params.x);
        bubbleHelper.addView(window, params);
        window.post(new ShowWindowTask(this, params, new Drop(x, y, -1, -1)));
    }

    /**
     * Adds message i of the bubble to the layout: incoming on the bubble's side, outgoing on the
     * other; a new run of messages gets a gap, the first-message background and the sender.
     */
    void addMessage(LinearLayout layout, Bubble bubble, int i) {
        ChatMessage message = bubble.items.get(i);
        ChatMessage previous = i > 0 ? bubble.items.get(i - 1) : null;
        // A new run starts at a change of direction, or of sender when both senders are known.
        boolean first = previous == null || previous.outgoing != message.outgoing
                || (message.user != null && previous.user != null && !message.user.equals(previous.user));
        // Incoming goes right only when rightSide is true; with null or false, outgoing goes
        // right.
        boolean right = message.outgoing != (rightSide != null && rightSide);
        LinearLayout row = (LinearLayout) inflater.inflate(R.layout.whatsapp_message, null);
        TextView textView = (TextView) row.findViewById(R.id.messageMessageTextView);
        TextView userView = (TextView) row.findViewById(R.id.messageUserTextView);
        textView.setText(message.text);
        if (first && message.user != null) {
            userView.setText(message.user);
            userView.setTextColor(userColor(bubble.text, message.user));
        } else {
            userView.setVisibility(View.GONE);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // 4 dp gap before a run; -2 dp pulls the rest of the run closer.
        params.setMargins(0, dpToPx(first ? 4 : -2), 0, 0);
        if (right) {
            ((LinearLayout.LayoutParams) textView.getLayoutParams()).gravity = Gravity.END;
            textView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
            params.gravity = Gravity.END;
        }
        row.setBackgroundResource(first ? (right ? R.drawable.whatsapp_first_message_inverted_background : R.drawable.whatsapp_first_message_background)
                : (right ? R.drawable.whatsapp_message_inverted_background : R.drawable.whatsapp_message_background));
        layout.addView(row, params);
    }

    /**
     * Sends the typed text through the action's RemoteInput and shows it as an outgoing message.
     * An empty field sends nothing; the text stays when the chat's intent is gone.
     */
    public void sendReply(ScrollView scrollView, LinearLayout layout, CustomEditText editText, NotificationCompat.Action action, Bubble bubble) {
        String text = editText.getText().toString();
        if (text.isEmpty())
            return;
        // With no action the message is only shown, not sent.
        if (action != null) {
            Bundle results = new Bundle();
            // The same text goes under every remote input's key.
            for (RemoteInput input : action.getRemoteInputs())
                results.putCharSequence(input.getResultKey(), text);
            Intent intent = new Intent();
            RemoteInput.addResultsToIntent(action.getRemoteInputs(), intent, results);
            try {
                action.actionIntent.send(context, 0, intent);
            } catch (PendingIntent.CanceledException e) {
                // A cancelled intent sends nothing and leaves the text in the field.
                return;
            }
        }
        bubble.items.add(new ChatMessage(null, text, true));
        addMessage(layout, bubble, bubble.items.size() - 1);
        editText.setText("");
        // Posted so it runs after the new row is laid out.
        scrollView.post(new ScrollDownTask(this, scrollView));
    }

    /** The send button of the open chat window. */
    public void clickSendButton() {
        // Only for a chat window; an info window has no send button.
        window.findViewById(R.id.chatSendButton).performClick();
    }

    /** Opens the chat in the messenger and hides the window. */
    public void onBubbleTapped(PendingIntent intent) {
        if (intent != null) {
            try {
                // A cancelled intent is only logged; the window hides either way.
                intent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }
        hideWindow(null);
    }

    /** Shrinks the open window, towards a drop if given, and takes it away. */
    public void hideWindow(Drop towards) {
        // With nothing open, nothing is hidden and hiddenConversation keeps its last value.
        if (currentConversation == null)
            return;
        hiddenConversation = currentConversation;
        currentConversation = null;
        hiding = true;
        removeAd();
        if (towards != null) {
            WindowManager.LayoutParams params = bubbleHelper.getLayoutParams(window);
            // Pivot in window coordinates, so the window shrinks toward the drop point.
            window.setPivotX(towards.xPos - params.x);
            window.setPivotY(towards.yPos - params.y);
        }
        // Listener cleared first, so the cancel does not run the last animation's end listener.
        window.animate().setListener(null).cancel();
        window.animate().alpha(0).scaleX(0).scaleY(0).setDuration(100).setListener(new HideViewOnAnimationEnd(this, window)).withLayer();
    }

    /** Brings back a window that is being hidden. */
    public void openWindow() {
        // Only while hiding and still attached, before the hide has taken the window away.
        if (!hiding || window.getParent() == null)
            return;
        hiding = false;
        currentConversation = hiddenConversation;
        window.animate().setListener(null).alpha(1).scaleX(1).scaleY(1).setDuration(100).withLayer();
    }

    /** Takes the window away at once. */
    public void closeWindow() {
        removeAd();
        if (window != null) {
            window.animate().setListener(null).cancel();
            if (window.getParent() != null)
                bubbleHelper.removeView(window);
        }
        currentConversation = null;
        hiding = false;
    }

    /** Makes an info bubble after the current work. */
    public void showInfoAsync(String title, String message, String confirmLabel, DismissListener confirmCallback, String cancelLabel,
                              DismissListener cancelCallback, String neutralLabel, DismissListener neutralCallback) {
        new ShowInfoBubbleTask(this, title, message, confirmLabel, confirmCallback, cancelLabel, cancelCallback, neutralLabel,
                neutralCallback).schedule();
    }

    /** The info window of an info bubble at x, y: title, message and a button per callback. */
    public void showInfoWindow(String title, String message, String confirmLabel, DismissListener confirmCallback, String cancelLabel,
                               DismissListener cancelCallback, String neutralLabel, DismissListener neutralCallback,
                               Bubble bubble, int x, int y) {
        window = (CustomWindow) inflater.inflate(R.layout.info_window, null);
        ((TextView) window.findViewById(R.id.infoTitleTextView)).setText(title);
        ((TextView) window.findViewById(R.id.infoMessageTextView)).setText(message);
        ((TextView) window.findViewById(R.id.infoConfirmButton)).setText(confirmLabel);
        window.findViewById(R.id.infoConfirmButton).setOnClickListener(new DismissBubbleClickListener(this, confirmCallback, bubble));
        ((TextView) window.findViewById(R.id.infoCancelButton)).setText(cancelLabel);
        window.findViewById(R.id.infoCancelButton).setOnClickListener(new DismissBubbleClickListener(this, cancelCallback, bubble));
        ((TextView) window.findViewById(R.id.infoNeutralButton)).setText(neutralLabel);
        window.findViewById(R.id.infoNeutralButton).setOnClickListener(new DismissBubbleClickListener(this, neutralCallback, bubble));
        window.setAction(new ShowOrHideAction(this));
        hiding = false;
        showLateral(windowParams(), x, y);
    }

    /** Places the window around y, once it has its height. */
    public void postWindowUpdate(WindowManager.LayoutParams params, int y, boolean fromBottom) {
        // Posted so the window has its measured height when placed.
        window.post(new BubbleMoveTask(this, params, fromBottom, y));
    }

    public void showAdAfterDelay(int delayMillis) {
        if (showAds)
            new AddAdAction(this, delayMillis) {
                @Override
                public void execute() {
                    // Only while a window is still open, and only once.
                    if (currentConversation != null && adView.getParent() == null)
                        super.execute();
                }
            }.schedule();
    }

    public void refreshAds() {
        if (showAds)
            new LoadAdAction(this).schedule();
    }

    void removeAd() {
        if (adView.getParent() != null)
            new RemoveAdAction(this).execute();
    }
}
