/*
 * Tests NestedScrollHelper on a real view tree inside a Robolectric activity. A Child view owns
 * the helper, a plain FrameLayout sits between it and a recording Parent that implements
 * NestedScrollingParent3. Each case calls the helper's start, dispatch and stop methods and checks
 * the return values, the consumed and offset arrays, and the exact sequence of callbacks the
 * Parent logged. The Parent's fixed rules make those numbers predictable: it takes a third of each
 * pre-scroll, takes all unconsumed scroll and always takes the pre-fling.
 */
package app.scroll;

import static androidx.core.view.ViewCompat.TYPE_NON_TOUCH;
import static androidx.core.view.ViewCompat.TYPE_TOUCH;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.NestedScrollingParent3;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NestedScrollHelperTest {
    /** Accepts when told to, takes a third of each pre-scroll and all unconsumed scroll, and moves by it. */
    static class Parent extends FrameLayout implements NestedScrollingParent3 {
        /**
         * An ordered log of the callbacks, compared whole at the end of each case. The
         * six-argument onNestedScroll logs nothing.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Lets a case make onStartNestedScroll decline, so that the helper finds no parent.
         */
        boolean accepts = true;
        /**
         * Records the parent's direct child on the path to the scrolling view. That is middle, not
         * the Child itself.
         */
        View startChild;

        Parent(Context context) { super(context); }

        public boolean onStartNestedScroll(View child, View target, int axes, int type) {
            startChild = child;
            calls.add("start " + axes + " " + type);
            return accepts;
        }
        public void onNestedScrollAccepted(View child, View target, int axes, int type) { calls.add("accepted " + type); }
        public void onStopNestedScroll(View target, int type) { calls.add("stop " + type); }
        public void onNestedScroll(View target, int dxC, int dyC, int dxU, int dyU, int type, int[] consumed) {
            calls.add("scroll " + dyC + " " + dyU + " " + type);
            // Adds to consumed rather than overwriting it, then scrolls by the full unconsumed
            // amount. This moves the child on screen, and the helper reports that movement as its
            // offset.
            consumed[1] += dyU;
            scrollBy(0, dyU);
        }
        public void onNestedScroll(View target, int dxC, int dyC, int dxU, int dyU, int type) { }
        public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
            calls.add("pre " + dy + " " + type);
            // Integer division: a pre-scroll of 30 consumes 10, and one of 2 consumes 0. Scrolling
            // by that amount moves the child, which the helper reports as a negative offset.
            consumed[1] = dy / 3;
            scrollBy(0, dy / 3);
        }
        @Override public boolean onNestedPreFling(View target, float vx, float vy) {
            calls.add("prefling " + vy);
            return true;
        }
        @Override public boolean onNestedFling(View target, float vx, float vy, boolean consumed) {
            calls.add("fling " + vy + " " + consumed);
            // Claims the fling only when the child has not consumed it, so a consumed fling
            // returns false.
            return !consumed;
        }
    }

    /** A scrolling view that hands its nested scroll to the helper, as callers of the helper do. */
    static class Child extends View {
        /**
         * Constructed with the child itself as the view whose nested scrolling it manages.
         */
        final NestedScrollHelper helper = new NestedScrollHelper(this);

        Child(Context context) { super(context); }

        /**
         * Routes the view's own stop to the helper, so a stop issued by the view system clears the
         * same parent state.
         */
        @Override public void stopNestedScroll() { helper.stopNestedScroll(); }
    }

    private Parent outer;
    private FrameLayout middle;
    private NestedScrollHelper helper;

    @Before
    public void setUp() {
        // The helper walks real parents, so the views are placed in a set-up activity's content to
        // form an attached hierarchy.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        outer = new Parent(activity);
        middle = new FrameLayout(activity);
        Child child = new Child(activity);
        middle.addView(child);
        outer.addView(middle);
        activity.setContentView(outer);
        helper = child.helper;
        // Every case begins with nested scrolling enabled.
        helper.setNestedScrollingEnabled(true);
    }

    @Test
    public void forwardsAScrollToTheAcceptingAncestorUntilStopped() {
        // The log shows the vertical axis as 2 and the touch type as 0. The parent sees middle as
        // the child, because that is its direct child.
        assertTrue(helper.startNestedScroll(View.SCROLL_AXIS_VERTICAL));
        assertSame(middle, outer.startChild);
        assertTrue(helper.hasNestedScrollingParent());

        int[] consumed = new int[2];
        int[] offset = new int[2];
        // Worked example: with dy 30 the parent takes 30 / 3 = 10 and scrolls by 10. So consumed
        // becomes {0, 10} and the child, moved up by 10, gives offset {0, -10}.
        assertTrue(helper.dispatchNestedPreScroll(0, 30, consumed, offset));
        assertArrayEquals(new int[]{0, 10}, consumed);
        assertArrayEquals(new int[]{0, -10}, offset);

        consumed = new int[2];
        // Seven-argument form with 20 consumed and 5 unconsumed. The parent adds 5 to consumed and
        // scrolls 5 more, and the offset reports only this dispatch's -5, not a running total.
        helper.dispatchNestedScroll(0, 20, 0, 5, offset, TYPE_TOUCH, consumed);
        assertArrayEquals(new int[]{0, 5}, consumed);
        assertArrayEquals(new int[]{0, -5}, offset);

        assertTrue(helper.dispatchNestedPreFling(0, 100));
        // The child says it consumed the fling, so the parent's onNestedFling returns false.
        assertFalse(helper.dispatchNestedFling(0, 100, true));
        helper.stopNestedScroll();
        assertFalse(helper.hasNestedScrollingParent());
        // Once stopped there is no parent, so the dispatch returns false and never reaches the
        // log.
        assertFalse(helper.dispatchNestedScroll(0, 1, 0, 1, null));
        assertEquals(Arrays.asList("start 2 0", "accepted 0", "pre 30 0", "scroll 20 5 0",
                "prefling 100.0", "fling 100.0 true", "stop 0"), outer.calls);
    }

    @Test
    public void startFailsWithoutAnAcceptingParentAndKeepsAnExistingOne() {
        // The declined start leaves no parent. After acceptance, a second start, even on another
        // axis, returns true without asking the parent again, so the log holds only one accepted.
        outer.accepts = false;
        assertFalse(helper.startNestedScroll(View.SCROLL_AXIS_VERTICAL));
        assertFalse(helper.hasNestedScrollingParent());
        outer.accepts = true;
        assertTrue(helper.startNestedScroll(View.SCROLL_AXIS_VERTICAL));
        assertTrue(helper.startNestedScroll(View.SCROLL_AXIS_HORIZONTAL));
        assertEquals(Arrays.asList("start 2 0", "start 2 0", "accepted 0"), outer.calls);
    }

    @Test
    public void disablingStopsTheScrollAndBlocksTheNext() {
        helper.startNestedScroll(View.SCROLL_AXIS_VERTICAL);
        // Disabling during an active scroll stops it, which logs stop 0. Later starts and
        // pre-flings return false without reaching the parent.
        helper.setNestedScrollingEnabled(false);
        assertFalse(helper.hasNestedScrollingParent());
        assertFalse(helper.startNestedScroll(View.SCROLL_AXIS_VERTICAL));
        assertFalse(helper.dispatchNestedPreFling(0, 100));
        assertEquals(Arrays.asList("start 2 0", "accepted 0", "stop 0"), outer.calls);
    }

    @Test
    public void zeroDeltasSendNothingAndResetTheOffset() {
        helper.startNestedScroll(View.SCROLL_AXIS_VERTICAL);
        int[] offset = {7, 7};
        // Zero deltas are not sent and the call returns false, yet the offset is zeroed rather
        // than left at 7.
        assertFalse(helper.dispatchNestedPreScroll(0, 0, null, offset));
        assertArrayEquals(new int[]{0, 0}, offset);
        offset[1] = 7;
        assertFalse(helper.dispatchNestedScroll(0, 0, 0, 0, offset));
        assertArrayEquals(new int[]{0, 0}, offset);
        int[] consumed = {4, 4};
        // dy 2 does reach the parent, but 2 / 3 is 0, so consumed is reset from {4, 4} to {0, 0}
        // and the call returns false. A null offset is accepted.
        assertFalse(helper.dispatchNestedPreScroll(0, 2, consumed, null));
        assertArrayEquals(new int[]{0, 0}, consumed);
        assertEquals(Arrays.asList("start 2 0", "accepted 0", "pre 2 0"), outer.calls);
    }

    @Test
    public void nonTouchScrollHasItsOwnParentAndNoFling() {
        // The non-touch type (logged as 1) keeps a parent apart from the touch one, so the touch
        // query stays false.
        assertTrue(helper.startNestedScrollForType(View.SCROLL_AXIS_VERTICAL, TYPE_NON_TOUCH));
        assertFalse(helper.hasNestedScrollingParent());
        assertTrue(helper.dispatchNestedPreScrollForType(0, 9, null, null, TYPE_NON_TOUCH));
        // Flings go through the touch parent only, and there is none here, so the fling returns
        // false and is not logged.
        assertFalse(helper.dispatchNestedFling(0, 100, false));
        // Stopping the touch scroll leaves the non-touch one in place. Only the typed stop reaches
        // the parent, as stop 1.
        helper.stopNestedScroll();
        helper.stopNestedScrollForType(TYPE_NON_TOUCH);
        assertFalse(helper.hasNestedScrollingParentForType(TYPE_NON_TOUCH));
        assertEquals(Arrays.asList("start 2 1", "accepted 1", "pre 9 1", "stop 1"), outer.calls);
    }
}
