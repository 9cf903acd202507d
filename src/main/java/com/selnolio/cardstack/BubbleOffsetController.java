package com.selnolio.cardstack;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The bubble engine. Each group id has one stack: a CardHolder whose container is an overlay
 * window holding the group's cards. A collapsed stack is a small window at stackX/stackY with the
 * cards fanned inside it; a dragged or expanded stack fills the screen, so the cards' margins are
 * screen positions. The trash is an overlay window of its own (targetHolder, targetParams).
 */
public class BubbleOffsetController {

  /**
   * Set by each constructor, so the last controller made is the one returned; null until then.
   */
  private static BubbleOffsetController instance;

  /** Fraction of the screen height where a collapsed stack rests (the menu's 0.2 passed as 1 - 0.2). */
  static float offset = 0.8f;

  static HashMap<Integer, ArrayList<StackItem>> itemsByStack;
  static HashMap<Integer, ArrayList<CardHolder>> holdersByStack;
  /**
   * Group id of the stack last expanded, -1 for none; removeStack resets it along with
   * expandedIndex.
   */
  static int activeStack;
  /**
   * Index of the selected card in the active stack's item list, -1 for none.
   */
  static int expandedIndex;
  static int touchHistoryIndex;
  /**
   * Status bar height in px, 0 when the system dimen is not found; expanded stacks start below it.
   */
  static int stackTop;
  static int visibleHeight;
  static int screenWidth;
  static int screenHeight;
  static int stackX;
  static int stackY;
  static int targetSize;
  static StackAnimation targetXAnimation;
  static StackAnimation targetYAnimation;
  static StackAnimation targetShowAnimation;
  static StackAnimation targetHideAnimation;
  static StackAnimation dismissAnimation;

  private final Context context;
  final WindowManager windowManager;
  final TrashView targetHolder;
  final WindowManager.LayoutParams targetParams;
  final View rootView;
  /**
   * Views added through addView; removeView and updateViewLayout act only on these, and destroy
   * removes what is left.
   */
  private final ArrayList<View> windows = new ArrayList<>();
  boolean collapsing;
  boolean expanded;
  boolean hidden;

  /** Card params go to the card view itself; its container lays it out. */
  final ViewManager cardWindowManager = new ViewManager() {
    public void addView(View view, ViewGroup.LayoutParams params) {
    }

    public void updateViewLayout(View view, ViewGroup.LayoutParams params) {
      // Only the view's params change; its container lays it out on the next pass, with no window
      // update.
      view.setLayoutParams(params);
    }

    // The view must still sit in a container, or there is no parent to cast.
    public void removeView(View view) {
      ((ViewGroup) view.getParent()).removeView(view);
    }
  };

  public BubbleOffsetController(Context context) {
    // Every static field below is reset here, including both stack maps.
    instance = this;
    this.context = context;
    windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    screenWidth = metrics.widthPixels;
    screenHeight = metrics.heightPixels;
    visibleHeight = screenHeight;
    int statusBar = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
    stackTop = statusBar > 0 ? context.getResources().getDimensionPixelSize(statusBar) : 0;
    stackX = 0;
    // e.g. screenHeight 2000 and offset 0.8 give stackY 1600.
    stackY = (int) (screenHeight * offset);
    targetSize = dpToPx(64);
    itemsByStack = new HashMap<>();
    holdersByStack = new HashMap<>();
    activeStack = -1;
    expandedIndex = -1;
    targetXAnimation = targetYAnimation = dismissAnimation = null;
    targetHolder = new TrashView();
    rootView = targetHolder.getLayout();
    rootView.setVisibility(View.GONE);
    // Not touchable, so touches on the trash pass through to the dragged card's window; it stays
    // GONE until showTrash.
    targetParams = overlayParams(targetSize, targetSize, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    windowManager.addView(rootView, targetParams);
  }

  public static BubbleOffsetController getInstance() {
    return instance;
  }

  public Context getContext() {
    return context;
  }

  static WindowManager.LayoutParams overlayParams(int width, int height, int flags) {
    // TYPE_APPLICATION_OVERLAY from Android O on, TYPE_PHONE before; never focusable, so keys go
    // to the app below.
    WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, height,
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
            ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
        flags | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
        PixelFormat.TRANSLUCENT);
    params.gravity = Gravity.TOP | Gravity.LEFT;
    return params;
  }

  /**
   * Moves every resting stack to the new height.
   */
  public static void setOffset(float offset) {
    BubbleOffsetController.offset = offset;
    // Before a controller exists screenHeight is 0; the constructor computes stackY again from the
    // stored offset.
    stackY = (int) (screenHeight * offset);
    if (instance != null) {
      for (ArrayList<CardHolder> holders : holdersByStack.values()) {
        // Expanded stacks keep their places and move to the new height on their next restStack.
        if (!holders.get(0).card.expanded) {
          instance.restStack(holders.get(0));
        }
      }
    }
  }

  public static int dpToPx(int dp) {
    return DisplayUtils.dpToPx(dp);
  }

  static void cancelAnimations(BubbleOffsetController controller, StackAnimation[] animations) {
    // Null entries are skipped, so fields of animations never started can be passed.
    for (StackAnimation animation : animations) {
      if (animation != null) {
        animation.cancel();
      }
    }
  }

  static boolean areAnimationsDone(BubbleOffsetController controller, StackAnimation[] animations) {
    for (StackAnimation animation : animations) {
      if (animation != null && animation.animator.isRunning()) {
        return false;
      }
    }
    return true;
  }

  static void setHighlighted(BubbleOffsetController controller, StackItem item, boolean highlighted) {
    item.content.getLayout().setAlpha(highlighted ? 0.7f : 1f);
  }

  static int centerOf(int start, int size) {
    // e.g. start 100 and size 65 give 132; odd sizes round down.
    return start + size / 2;
  }

  public void addChatHead(ChatHead head, int group) {
    StackItem item = new StackItem(head, group);
    // The group's first head makes the stack: a container window wrapping its cards, with this
    // item as its card.
    if (!itemsByStack.containsKey(group)) {
      itemsByStack.put(group, new ArrayList<StackItem>());
      RelativeLayout container = new RelativeLayout(context);
      container.setBackground(new ColorDrawable(Color.BLACK));
      // Invisible until StackLayoutAnimation fades the alpha up to 160 on expand.
      container.getBackground().setAlpha(0);
      ArrayList<CardHolder> holders = new ArrayList<>();
      // Flags 0: unlike the trash, the container takes touches.
      holders.add(new CardHolder(this, item, overlayParams(ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT, 0), container));
      holdersByStack.put(group, holders);
      windowManager.addView(container, holders.get(0).params);
    }
    // Items keep insertion order; restStack makes the last one the holder's card and draws it on
    // top.
    itemsByStack.get(group).add(item);
    CardHolder holder = holdersByStack.get(group).get(0);
    // Added here directly, since cardWindowManager.addView does nothing.
    holder.container.addView(head.getLayout(), item.layoutParams);
    relayout(holder);
  }

  public void moveChatHead(int position, ChatHead head) {
    // The head must be in a stack, and position in 0 to the stack size minus 1.
    StackItem item = findItem(head);
    ArrayList<StackItem> items = itemsByStack.get(item.stackId);
    CardHolder holder = holdersByStack.get(item.stackId).get(0);
    // Taken before the move, while indexOf still gives the old index.
    boolean selected = holder.card.expanded && items.indexOf(item) == expandedIndex;
    items.remove(item);
    items.add(position, item);
    // The selected card stays selected at its new index.
    if (selected) {
      expandedIndex = position;
    }
    relayout(holder);
  }

  public Drop findDrop(ChatHead head) {
    StackItem item = findItem(head);
    if (item == null) {
      return null;
    }
    CardHolder holder = holdersByStack.get(item.stackId).get(0);
    // Card centre on screen: container x plus margin plus half width, e.g. 0 + 20 + 100 / 2 = 70
    // on an expanded stack.
    return new Drop(centerOf(holder.params.x + item.layoutParams.leftMargin, item.width),
        centerOf(holder.params.y + item.layoutParams.topMargin, item.height),
        item.stackId, itemsByStack.get(item.stackId).indexOf(item));
  }

  /**
   * Where the stacks rest, as the collapse Drop gives it.
   */
  public Drop getLastDrop() {
    return new Drop(stackX, stackY, activeStack, -1);
  }

  public void addView(View v, WindowManager.LayoutParams p) {
    windowManager.addView(v, p);
    windows.add(v);
  }

  /**
   * A window already taken away (e.g. hidden before a posted resize runs) is left alone.
   */
  public void removeView(View v) {
    // remove gives false for a view not added here or already taken away.
    if (windows.remove(v)) {
      windowManager.removeView(v);
    }
  }

  public void updateViewLayout(View v, WindowManager.LayoutParams p) {
    if (windows.contains(v)) {
      windowManager.updateViewLayout(v, p);
    }
  }

  public WindowManager.LayoutParams getLayoutParams(View v) {
    return (WindowManager.LayoutParams) v.getLayoutParams();
  }

  /**
   * Whether a status bar lies over the top of the screen (expanded stacks start below it).
   */
  public boolean overlapsStatusBar() {
    return stackTop > 0;
  }

  public void remove(ChatHead head) {
    StackItem item = findItem(head);
    removeItem(item, false);
    // An emptied stack loses its window; otherwise the remaining cards close up.
    if (itemsByStack.get(item.stackId).isEmpty()) {
      removeStack(item.stackId);
    } else {
      relayout(holdersByStack.get(item.stackId).get(0));
    }
  }

  /**
   * Lays a card out again at its head's new size, in its resting or open stack.
   */
  void resize(ChatHead head) {
    StackItem item = findItem(head);
    // A head not in a stack yet, e.g. sized before addChatHead, changes only itself.
    if (item != null) {
      item.width = item.layoutParams.width = head.width;
      item.height = item.layoutParams.height = head.height;
      relayout(holdersByStack.get(item.stackId).get(0));
    }
  }

  public void hide(ChatHead head) {
    // Only the view hides; the card keeps its place and layout in the stack.
    head.getLayout().setVisibility(View.GONE);
  }

  public void destroy() {
    for (ArrayList<CardHolder> holders : holdersByStack.values()) {
      // Stack windows first, then tracked windows, then the trash; the lists are cleared so later
      // calls find nothing.
      windowManager.removeView(holders.get(0).container);
    }
    holdersByStack.clear();
    itemsByStack.clear();
    for (View window : windows) {
      windowManager.removeView(window);
    }
    windows.clear();
    windowManager.removeView(rootView);
  }

  StackItem findItem(ChatHead head) {
    for (ArrayList<StackItem> items : itemsByStack.values()) {
      for (StackItem item : items) {
        if (item.content == head) {
          return item;
        }
      }
    }
    return null;
  }

  /**
   * Takes the card out of its stack at once; its stack stays, even when empty.
   */
  void removeItem(StackItem item, boolean notify) {
    ArrayList<StackItem> items = itemsByStack.get(item.stackId);
    CardHolder holder = holdersByStack.get(item.stackId).get(0);
    // Taken before removal so the Drop carries the card's old index.
    int index = items.indexOf(item);
    items.remove(item);
    cardWindowManager.removeView(item.content.getLayout());
    // The last remaining card becomes the holder's card and keeps the expanded flag, so an open
    // stack stays open; an emptied stack keeps the removed card.
    if (!items.isEmpty() && holder.card == item) {
      holder.setCard(items.get(items.size() - 1));
      holder.card.expanded = item.expanded;
    }
    if (notify) {
      item.content.getListener().onRemove(new Drop(-1, -1, item.stackId, index));
    }
  }

  void removeStack(int stackId) {
    windowManager.removeView(holdersByStack.get(stackId).get(0).container);
    holdersByStack.remove(stackId);
    itemsByStack.remove(stackId);
    if (activeStack == stackId) {
      activeStack = -1;
      expandedIndex = -1;
    }
  }

  /**
   * Makes the stack's window fill the screen, keeping the cards where they are on screen.
   */
  void unwrap(CardHolder holder) {
    // e.g. a container at (0, 1600) and margin (10, 0) give margin (10, 1600) on a full-screen
    // window.
    for (StackItem item : itemsByStack.get(holder.card.stackId)) {
      item.layoutParams.leftMargin += holder.params.x;
      item.layoutParams.topMargin += holder.params.y;
      cardWindowManager.updateViewLayout(item.content.getLayout(), item.layoutParams);
    }
    // Margins move before the window does, so the cards stay put; on an unwrapped stack x and y
    // are already 0 and nothing shifts.
    holder.params.x = 0;
    holder.params.y = 0;
    holder.params.width = ViewGroup.LayoutParams.MATCH_PARENT;
    holder.params.height = ViewGroup.LayoutParams.MATCH_PARENT;
    windowManager.updateViewLayout(holder.container, holder.params);
  }

  /**
   * Lays a stack's cards out again: in their places when it is expanded, else at rest.
   */
  void relayout(CardHolder holder) {
    if (holder.card.expanded) {
      moveToSlots(itemsByStack.get(holder.card.stackId));
    } else {
      restStack(holder);
    }
  }

  /**
   * Puts a stack at rest: its window wraps the cards at stackX/stackY inside the screen, earlier
   * cards fanned 5 dp apart toward the screen edge, the last card on top.
   */
  void restStack(CardHolder holder) {
    // The stack must have a card: with none, items.get(n - 1) throws.
    ArrayList<StackItem> items = itemsByStack.get(holder.card.stackId);
    int n = items.size();
    // e.g. 3 cards, 5 dp as 10 px: fan 20; left margins 0, 10, 20 on the left side, 20, 10, 0 on
    // the right with the container 20 px left of stackX.
    int fan = dpToPx(5) * (n - 1);
    boolean left = stackX < screenWidth / 2;
    for (int i = 0; i < n; i++) {
      StackItem item = items.get(i);
      item.leftEdge = stackX;
      item.rightEdge = stackX - fan;
      item.expanded = false;
      item.layoutParams.leftMargin = left ? dpToPx(5) * i : dpToPx(5) * (n - 1 - i);
      item.layoutParams.topMargin = 0;
      // Brought to front in list order, so the last card ends on top.
      item.content.getLayout().bringToFront();
      cardWindowManager.updateViewLayout(item.content.getLayout(), item.layoutParams);
    }
    holder.setCard(items.get(n - 1));
    holder.params.x = left ? stackX : stackX - fan;
    holder.params.y = stackY;
    holder.params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
    holder.params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    windowManager.updateViewLayout(holder.container, holder.params);
  }

  /**
   * Ends a collapse once its cards have settled (called by the settle animation at index 0, whose
   * animator ends first: the others' last frames are cancelled, so they stay where restStack puts
   * them).
   */
  void finishCollapse(CardHolder holder) {
    collapsing = false;
    // The stack may have been removed while its cards were settling.
    if (itemsByStack.containsKey(holder.card.stackId)) {
      for (StackItem item : itemsByStack.get(holder.card.stackId)) {
        cancelAnimations(this, new StackAnimation[]{item.collapseXAnimation, item.collapseYAnimation});
      }
      restStack(holder);
    }
  }

  /**
   * Expands a collapsed stack: the cards move to their places; expandAll ends it.
   */
  void expand(CardHolder holder) {
    // Set before StackLayoutAnimation, which finds its container through activeStack.
    activeStack = holder.card.stackId;
    expanded = true;
    holder.card.expanded = true;
    // Unwrapped before the moves, so they start from screen positions.
    unwrap(holder);
    new StackLayoutAnimation(this, true).start();
    moveToSlots(itemsByStack.get(activeStack));
  }

  /**
   * Moves the cards of an expanded stack to their places: a row along the top for group ids >= 0,
   * a column at the right side for negative ids; the last card comes first. The last card's
   * vertical move is started last and carries index 0.
   */
  void moveToSlots(ArrayList<StackItem> items) {
    int n = items.size();
    for (int i = 0; i < n; i++) {
      StackItem item = items.get(i);
      // e.g. 3 cards 100 px wide, 4 dp as 8 px: the last card at 8, then 108, then 208.
      int left = item.stackId >= 0 ? dpToPx(4) + item.width * (n - (i + 1))
          : screenWidth - item.width - dpToPx(2);
      // Negative ids stack downward from 2 dp below stackTop, the last card highest.
      int top = item.stackId >= 0 ? stackTop : stackTop + dpToPx(2) + item.height * (n - (i + 1));
      item.moveAnimation = new CardAnimation(this, item.layoutParams.leftMargin, left, 0, item).start();
      item.expandAnimation = new IndexedExpandTask(this, item.layoutParams.topMargin, top, 1, item, n - 1 - i)
          .start();
    }
  }

  /**
   * Ends an expansion: installs the expanded stack's touch handler and selects its last card.
   */
  void expandAll() {
    expanded = false;
    // activeStack must still name a stack when the expansion ends.
    CardHolder holder = holdersByStack.get(activeStack).get(0);
    holder.container.setOnTouchListener(activeStack >= 0
        ? new StackTouchHandler(holder) : new CardTouchListener(holder));
    ArrayList<StackItem> items = itemsByStack.get(activeStack);
    expandedIndex = items.size() - 1;
    StackItem item = items.get(expandedIndex);
    // Screen coordinates, since the unwrapped window sits at 0, 0.
    item.content.getListener().onExpand(new Drop(centerOf(item.layoutParams.leftMargin, item.width),
        centerOf(item.layoutParams.topMargin, item.height), activeStack, expandedIndex));
  }

  /**
   * A collapsed stack released away from the trash settles at the nearer screen edge, the side and
   * height carried on by the last move, its cards moving to where restStack lays them.
   */
  void settle(CardHolder holder, int velocityX, int velocityY) {
    StackItem top = holder.card;
    // Side by the centre projected ten moves on: margin 300, width 100, velocityX -20 give 150,
    // left of 540 on a 1080 px screen, so stackX 0.
    stackX = top.layoutParams.leftMargin + top.width / 2 + velocityX * 10 < screenWidth / 2
        ? 0 : screenWidth - top.width;
    // Clamped to 0 to screenHeight - height; a card taller than the screen rests at 0.
    stackY = Math.max(0, Math.min(top.layoutParams.topMargin + velocityY * 10, screenHeight - top.height));
    // stackX and stackY are shared: every resting stack moves there on its next restStack.
    collapsing = true;
    CardTouchListener listener = new CardTouchListener(holder);
    ArrayList<StackItem> items = itemsByStack.get(top.stackId);
    int side = stackX < screenWidth / 2 ? -1 : 1;
    for (int i = 0; i < items.size(); i++) {
      StackItem item = items.get(i);
      // Targets match restStack's screen positions: stackX + 10i on the left, stackX - 10i on the
      // right, with 5 dp as 10 px.
      item.collapseXAnimation = new CardAnimation(this, item.layoutParams.leftMargin,
          stackX - side * dpToPx(5) * i, 0, item).start();
      item.collapseYAnimation = new CardSettleAnimation(listener, item.layoutParams.topMargin,
          stackY, 1, item, i).start();
    }
  }

  void showTrash() {
    cancelAnimations(this, new StackAnimation[]{dismissAnimation});
    rootView.setVisibility(View.VISIBLE);
    targetParams.x = screenWidth / 2 - targetSize / 2;
    // Starts below the screen; followTrash brings it up under the card.
    targetParams.y = screenHeight;
    windowManager.updateViewLayout(rootView, targetParams);
  }

  /**
   * The trash moves toward its place under the card; restarted whenever the last move has ended.
   */
  void followTrash(StackItem item) {
    // New moves start only once both have ended, so the trash follows in steps instead of
    // restarting on every touch event.
    if (areAnimationsDone(this, new StackAnimation[]{targetXAnimation, targetYAnimation})) {
      targetXAnimation = new CardAnimation(this, 0, item).start();
      targetYAnimation = new CardAnimation(this, 1, item).start();
    }
  }

  boolean overTrash(StackItem item) {
    // Centres less than targetSize apart on both axes, e.g. 100 px off with a 168 px trash counts.
    return Math.abs(centerOf(item.layoutParams.leftMargin, item.width) - centerOf(targetParams.x, targetSize)) < targetSize
        && Math.abs(centerOf(item.layoutParams.topMargin, item.height) - centerOf(targetParams.y, targetSize)) < targetSize;
  }

  void hideTrash() {
    cancelAnimations(this, new StackAnimation[]{targetXAnimation, targetYAnimation});
    dismissAnimation = new DismissAnimation(this).start();
    // HideTrashRunnable runs 300 ms after the dismiss starts.
    rootView.postDelayed(new HideTrashRunnable(this), 300);
  }

  /**
   * Hides every head (true) or shows them again (false) through the posted steps.
   */
  void setHidden(boolean hide) {
    hidden = hide;
    if (hide) {
      rootView.post(new LayoutRequestRunnable(this));
      return;
    }
    // One shared count: the steps run after this loop, when it first holds the number of stacks.
    int[] counter = {0};
    for (ArrayList<StackItem> items : itemsByStack.values()) {
      for (StackItem item : items) {
        rootView.post(new ShowBubbleStep1(this, item, counter));
        // animate() starts on its own; the alpha reaches 1 after a 100 ms delay.
        item.content.getCardView().animate().alpha(1f).setStartDelay(100);
      }
      counter[0]++;
    }
  }
}
