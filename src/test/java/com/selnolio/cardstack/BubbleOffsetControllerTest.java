/*
 * Robolectric tests that drive BubbleOffsetController with real touch events and a paused main
 * looper, then check its overlay windows, stack layout, the Drop values it hands to listeners and
 * the order of those calls. Each test builds heads through head(), which registers them with the
 * controller under a group number. Touches go straight to a stack's container view, and idle()
 * advances the looper so timed and posted work has run before asserting. Static fields of
 * BubbleOffsetController such as holdersByStack, itemsByStack, stackY, stackTop and screenWidth
 * are read directly, so every expected position follows from that shared state.
 */
package com.selnolio.cardstack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class BubbleOffsetControllerTest {

  /**
   * Every head is sized SIZE by SIZE, so the 20 px half is the offset from a stack or card corner
   * to the centre that Drop positions report.
   */
  private static final int SIZE = 40;
  /**
   * Listener callbacks in arrival order, each as "name x,y,group,index", so tests can assert both
   * which callback ran and the Drop it received.
   */
  private final List<String> calls = new ArrayList<>();
  private BubbleOffsetController controller;
  /**
   * Taken from the same application context the controller gets; its shadow lists the views
   * currently added as windows.
   */
  private WindowManager windowManager;

  @Before
  public void setUp() {
    Context context = RuntimeEnvironment.getApplication();
    windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    controller = new BubbleOffsetController(context);
  }

  /**
   * Builds a head from a 4x4 bitmap with the given count, sizes it, and records all four callbacks
   * before adding it under the group. The tests use group 1 for a stack that opens as a row and
   * negative groups for stacks that open as a column.
   */
  private ChatHead head(int group, int count) {
    ChatHead head = new ChatHead(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), count);
    head.setSize(SIZE, SIZE);
    head.setListener(new ChatHeadListener() {
      @Override public void onExpand(Drop d) { record("expand", d); }
      @Override public void onDrag(Drop d) { record("drag", d); }
      @Override public void onCollapse(Drop d) { record("collapse", d); }
      @Override public void onRemove(Drop d) { record("remove", d); }
    });
    controller.addChatHead(head, group);
    return head;
  }

  /**
   * A Drop with xPos, yPos -1,-1 and group 1, index 0 becomes "drag -1,-1,1,0".
   */
  private void record(String name, Drop d) {
    calls.add(name + " " + d.xPos + "," + d.yPos + "," + d.group + "," + d.index);
  }

  /**
   * The event is dispatched directly to the view, so x and y are in that view's own coordinates;
   * recycle returns the event to the pool once dispatch is done.
   */
  private static void touch(View view, int action, int x, int y) {
    MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
    view.dispatchTouchEvent(event);
    event.recycle();
  }

  /**
   * Down and up at one point with no move between them, then a 1000 ms idle so the controller's
   * reaction to the tap has finished before any assertion.
   */
  private static void tap(View view, int x, int y) {
    touch(view, MotionEvent.ACTION_DOWN, x, y);
    touch(view, MotionEvent.ACTION_UP, x, y);
    idle(1000);
  }

  /**
   * Moves the paused looper clock forward by ms and runs every task that falls due in that span.
   */
  private static void idle(int ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  /**
   * Tests expect one holder per group, so the first entry is the stack's holder.
   */
  private static CardHolder holder(int group) {
    return BubbleOffsetController.holdersByStack.get(group).get(0);
  }

  private List<View> windows() {
    return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
  }

  @Test
  public void headsAppearAsOverlayWindowsOneStackPerGroup() {
    ChatHead first = head(1, 1);
    ChatHead second = head(1, 1);
    ChatHead info = head(-1, 0);

    View rowStack = holder(1).container;
    assertTrue(windows().contains(rowStack));
    assertTrue(windows().contains(holder(-1).container));
    // Both group 1 heads share one container window rather than getting a window each.
    assertEquals(2, ((ViewGroup) rowStack).getChildCount());
    assertEquals(first.getLayout().getParent(), second.getLayout().getParent());
    WindowManager.LayoutParams params = controller.getLayoutParams(rowStack);
    assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type);
    assertEquals(BubbleOffsetController.stackY, params.y);
    // The newer head is on top of the stack, so both rest at the stack's place.
    Drop drop = controller.findDrop(second);
    // The stack window sits at stackY, so the head centre is stackY + 20.
    assertEquals(BubbleOffsetController.stackY + SIZE / 2, drop.yPos);
    // The second head added gets index 1, the top of the stack.
    assertEquals(1, drop.index);
    // A head created with count 0 has its count badge hidden.
    assertEquals(View.GONE, info.getCountView().getVisibility());
    // Moving second to index 0 pushes first up to index 1.
    controller.moveChatHead(0, second);
    assertEquals(0, controller.findDrop(second).index);
    assertEquals(1, controller.findDrop(first).index);
  }

  @Test
  public void dragMovesStackAndDropOnTrashRemovesHead() {
    ChatHead head = head(-1, 1);
    View stack = holder(-1).container;
    int y = BubbleOffsetController.stackY;
    touch(stack, MotionEvent.ACTION_DOWN, 10, y + 10);
    // From (10, y+10) to (60, y-76) the delta is +50, -86. The stack starts at x 0, so the centre
    // becomes 50 + 20 and y - 86 + 20.
    touch(stack, MotionEvent.ACTION_MOVE, 60, y - 76);

    // The drag callback comes before any movement and carries no position, -1,-1, only group -1
    // and index 0.
    assertEquals("drag -1,-1,-1,0", calls.get(0));
    Drop moved = controller.findDrop(head);
    assertEquals(50 + SIZE / 2, moved.xPos);
    assertEquals(y - 86 + SIZE / 2, moved.yPos);
    // The root view becomes visible as soon as the drag starts.
    assertEquals(View.VISIBLE, controller.rootView.getVisibility());

    idle(1000);
    WindowManager.LayoutParams trash = controller.targetParams;
    int trashX = trash.x + BubbleOffsetController.targetSize / 2;
    int trashY = trash.y + BubbleOffsetController.targetSize / 2;
    // Following the head, the trash rose from below the screen.
    assertTrue(trash.y < BubbleOffsetController.screenHeight - BubbleOffsetController.targetSize);
    // Shifts the finger by the gap between the trash centre and the head's current centre, so the
    // head centre lands on the trash.
    touch(stack, MotionEvent.ACTION_MOVE, 60 + trashX - moved.xPos, y - 76 + trashY - moved.yPos);
    touch(stack, MotionEvent.ACTION_UP, 60 + trashX - moved.xPos, y - 76 + trashY - moved.yPos);

    // Release over the trash gives remove, takes the stack's window down and forgets the head.
    assertEquals("remove -1,-1,-1,0", calls.get(1));
    assertFalse(windows().contains(stack));
    assertNull(controller.findDrop(head));
    idle(1000);
    assertEquals(View.GONE, controller.rootView.getVisibility());
  }

  @Test
  public void releasedStackSettlesAtNearerEdge() {
    ChatHead head = head(-1, 1);
    View stack = holder(-1).container;
    int y = BubbleOffsetController.stackY;
    touch(stack, MotionEvent.ACTION_DOWN, 10, y + 10);
    // Two moves are sent so the release follows real motion; the final delta is +200, -110.
    touch(stack, MotionEvent.ACTION_MOVE, 200, y - 100);
    touch(stack, MotionEvent.ACTION_MOVE, 210, y - 100);
    touch(stack, MotionEvent.ACTION_UP, 210, y - 100);
    idle(1000);

    WindowManager.LayoutParams params = controller.getLayoutParams(stack);
    // After release the stack settles with its right edge on the screen's right edge while keeping
    // its y of y - 110.
    assertEquals(BubbleOffsetController.screenWidth - SIZE, params.x);
    assertEquals(y - 110, params.y);
    assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, params.width);
    assertEquals(BubbleOffsetController.screenWidth - SIZE / 2, controller.findDrop(head).xPos);
    // Only the drag call was made; settling fires no further callback.
    assertEquals(1, calls.size());
  }

  @Test
  public void tapExpandsRowAndListenerGetsCardDrop() {
    head(1, 1);
    ChatHead top = head(1, 1);
    View stack = holder(1).container;
    // (5, stackY + 5) lies inside the resting stack, which is at x 0, y stackY.
    tap(stack, 5, BubbleOffsetController.stackY + 5);

    int left = BubbleOffsetController.dpToPx(4);
    int topY = BubbleOffsetController.stackTop;
    // In the opened row the top head, index 1, is at the first slot, dpToPx(4) from the left and
    // at stackTop.
    assertEquals("expand " + (left + SIZE / 2) + "," + (topY + SIZE / 2) + ",1,1", calls.get(0));
    assertTrue(shadowOf(stack).getOnTouchListener() instanceof StackTouchHandler);
    // An open row's window spans the full width, with touches handled by StackTouchHandler.
    assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, controller.getLayoutParams(stack).width);
    assertEquals(left + SIZE / 2, controller.findDrop(top).xPos);
  }

  @Test
  public void collapseReturnsCardsAndMergesCounts() {
    ChatHead a = head(-3, 2);
    ChatHead b = head(-3, 0);
    ChatHead c = head(-3, 3);
    View stack = holder(-3).container;
    // Group -3 opens as a column, whose touches go to CardTouchListener.
    tap(stack, 5, BubbleOffsetController.stackY + 5);
    assertTrue(shadowOf(stack).getOnTouchListener() instanceof CardTouchListener);

    // A tap away from the column collapses the stack.
    tap(stack, 10, 10);

    // Collapse reports x 0, y stackY, index -1.
    assertEquals("collapse 0," + BubbleOffsetController.stackY + ",-3,-1", calls.get(1));
    assertEquals(0, a.getCount());
    assertEquals(0, b.getCount());
    // Counts 2, 0 and 3 are merged into the top head c, giving 5, and the others drop to 0.
    assertEquals(5, c.getCount());
    WindowManager.LayoutParams params = controller.getLayoutParams(stack);
    assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, params.height);
    assertEquals(BubbleOffsetController.stackY, params.y);
    assertEquals(BubbleOffsetController.stackY + SIZE / 2, controller.findDrop(a).yPos);
    assertTrue(shadowOf(stack).getOnTouchListener() instanceof HolderTouchListener);
    // The collapsing flag is cleared once the collapse finishes.
    assertFalse(controller.collapsing);
  }

  @Test
  public void setOffsetMovesRestingStack() {
    ChatHead head = head(1, 1);
    BubbleOffsetController.setOffset(0.5f);
    // With offset 0.5 the resting stack moves to screenHeight * 0.5, truncated to int.
    int y = (int) (BubbleOffsetController.screenHeight * 0.5f);
    assertEquals(y, controller.getLayoutParams(holder(1).container).y);
    assertEquals(y + SIZE / 2, controller.findDrop(head).yPos);
    // The offset is static, so it is set to 0.8 before the test ends; otherwise later tests would
    // still see 0.5.
    BubbleOffsetController.setOffset(0.8f);
  }

  @Test
  public void cardSwipedOntoTrashLeavesExpandedColumnAndNextCardIsSelected() {
    head(-3, 1);
    ChatHead lower = head(-3, 1);
    head(-3, 1);
    View stack = holder(-3).container;
    tap(stack, 5, BubbleOffsetController.stackY + 5);
    Drop drop = controller.findDrop(lower);
    // lower is the middle of three cards, index 1, and is pressed on its centre.
    touch(stack, MotionEvent.ACTION_DOWN, drop.xPos, drop.yPos);
    touch(stack, MotionEvent.ACTION_MOVE, drop.xPos - 30, drop.yPos);
    // The idle lets the trash settle before its place is read.
    idle(1000);
    Drop moved = controller.findDrop(lower);
    int x = drop.xPos - 30 + controller.targetParams.x + BubbleOffsetController.targetSize / 2 - moved.xPos;
    int y = drop.yPos + controller.targetParams.y + BubbleOffsetController.targetSize / 2 - moved.yPos;
    touch(stack, MotionEvent.ACTION_MOVE, x, y);
    touch(stack, MotionEvent.ACTION_UP, x, y);

    assertEquals("drag -1,-1,-3,1", calls.get(1));
    assertEquals("remove -1,-1,-3,1", calls.get(2));
    // After removal the card that now holds index 1 is selected and reported through expand.
    assertTrue(calls.get(3).startsWith("expand ") && calls.get(3).endsWith(",-3,1"));
    assertEquals(2, ((ViewGroup) stack).getChildCount());
    assertNull(controller.findDrop(lower));
  }

  @Test
  public void tapAwayAfterSelectingAnotherCardCollapsesWithoutReordering() {
    ChatHead first = head(-3, 1);
    head(-3, 1);
    ChatHead last = head(-3, 1);
    View stack = holder(-3).container;
    tap(stack, 5, BubbleOffsetController.stackY + 5);
    Drop drop = controller.findDrop(first);
    // Tapping the bottom card selects it, and the expand call reports index 0.
    tap(stack, drop.xPos, drop.yPos);
    assertEquals("expand " + drop.xPos + "," + drop.yPos + ",-3,0", calls.get(1));

    tap(stack, 10, 10);

    assertTrue(calls.get(2).startsWith("collapse "));
    // Collapsing keeps the added order even though a card other than the top one was selected.
    assertEquals(2, controller.findDrop(last).index);
    assertEquals(0, controller.findDrop(first).index);
  }

  @Test
  public void flungRowStaysInItsRowAndBounds() {
    for (int i = 0; i < 9; i++) {
      head(1, 1);
    }
    View stack = holder(1).container;
    tap(stack, 5, BubbleOffsetController.stackY + 5);
    int y = BubbleOffsetController.stackTop + SIZE / 2;
    // Six moves of 20 px leftward, 150 down to 30, throw the row to the left.
    touch(stack, MotionEvent.ACTION_DOWN, 150, y);
    for (int x = 130; x >= 30; x -= 20) {
      touch(stack, MotionEvent.ACTION_MOVE, x, y);
    }
    touch(stack, MotionEvent.ACTION_UP, 30, y);
    idle(1000);

    // The part of the nine-card row, dpToPx(4) + 360 px wide, that extends past the screen width.
    int overflow = BubbleOffsetController.dpToPx(4) + 9 * SIZE - BubbleOffsetController.screenWidth;
    List<StackItem> items = BubbleOffsetController.itemsByStack.get(1);
    for (int i = 0; i < 9; i++) {
      StackItem item = items.get(i);
      assertEquals(BubbleOffsetController.stackTop, item.layoutParams.topMargin);
      // Thrown to the far end: every card moved left by the whole overflow.
      assertEquals(BubbleOffsetController.dpToPx(4) + SIZE * (8 - i) - overflow, item.layoutParams.leftMargin);
    }
  }

  @Test
  public void hideAllHidesEveryHeadAndShowAllBringsThemBack() {
    ChatHead row = head(1, 1);
    ChatHead column = head(-1, 1);
    controller.setHidden(true);
    // 100 ms is enough for hiding to leave both layouts INVISIBLE.
    idle(100);
    assertEquals(View.INVISIBLE, row.getLayout().getVisibility());
    assertEquals(View.INVISIBLE, column.getLayout().getVisibility());

    controller.setHidden(false);
    idle(1000);
    assertEquals(View.VISIBLE, row.getLayout().getVisibility());
    // Showing restores visibility and brings the card back to full alpha.
    assertEquals(1f, column.getCardView().getAlpha(), 0);
  }

  @Test
  public void cardDraggedPastNeighbourSwapsPlacesInColumn() {
    ChatHead lower = head(-3, 1);
    ChatHead upper = head(-3, 1);
    View stack = holder(-3).container;
    tap(stack, 5, BubbleOffsetController.stackY + 5);
    Drop drop = controller.findDrop(lower);
    touch(stack, MotionEvent.ACTION_DOWN, drop.xPos, drop.yPos);
    touch(stack, MotionEvent.ACTION_MOVE, drop.xPos - 30, drop.yPos);
    // Raises the card by SIZE + 5 px, past its upper neighbour.
    touch(stack, MotionEvent.ACTION_MOVE, drop.xPos - 30, drop.yPos - SIZE - 5);
    // The swap is checked before the card follows the move, so it shows on the next move.
    touch(stack, MotionEvent.ACTION_MOVE, drop.xPos - 30, drop.yPos - SIZE - 6);
    touch(stack, MotionEvent.ACTION_UP, drop.xPos - 30, drop.yPos - SIZE - 6);
    idle(1000);

    // The column's top card centre: stackTop, a 2 dp gap, then half a card.
    int top = BubbleOffsetController.stackTop + BubbleOffsetController.dpToPx(2) + SIZE / 2;
    assertEquals(1, controller.findDrop(lower).index);
    // After the swap lower holds index 1, the top place, with upper one card below it.
    assertEquals(top, controller.findDrop(lower).yPos);
    assertEquals(top + SIZE, controller.findDrop(upper).yPos);
    assertEquals("drag -1,-1,-3,0", calls.get(1));
    // The dragged card is reselected at its new index 1 once it is released.
    assertTrue(calls.get(2).startsWith("expand ") && calls.get(2).endsWith(",-3,1"));
  }

  @Test
  public void removeTakesHeadsAwayQuietlyAndDestroyTakesEveryWindowDown() {
    ChatHead first = head(1, 1);
    ChatHead second = head(1, 1);
    View stack = holder(1).container;
    View chat = new View(RuntimeEnvironment.getApplication());
    // A window added directly through addView, not a head, which destroy must still remove.
    controller.addView(chat, BubbleOffsetController.overlayParams(100, 100, 0));

    // remove fires no callback; the stack window stays while one head remains and is removed with
    // the last one.
    controller.remove(second);
    assertNull(controller.findDrop(second));
    assertEquals(0, controller.findDrop(first).index);
    assertTrue(windows().contains(stack));
    controller.remove(first);
    assertFalse(windows().contains(stack));
    assertTrue(calls.isEmpty());

    head(-1, 1);
    // destroy takes down the new stack and the extra window, leaving no windows at all.
    controller.destroy();
    assertTrue(windows().isEmpty());
  }
}
