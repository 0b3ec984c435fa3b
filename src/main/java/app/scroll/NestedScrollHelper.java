/*
 * Tracks, for one view, which ancestor is acting as its nested-scrolling parent, with a separate
 * slot for touch and non-touch input. startNestedScrollForType walks up the view's parents and
 * records the first one that accepts the scroll. The dispatch methods send pre-scroll, scroll and
 * fling amounts to the recorded parent through ViewParentCompat, and stopNestedScrollForType
 * notifies that parent and clears its slot. Calls must follow the order enable, start, dispatch,
 * stop: until a parent is recorded and scrolling is enabled, every dispatch returns false. A
 * shared scratch array stands in whenever a caller passes no consumed array.
 */
package app.scroll;

import static androidx.core.view.ViewCompat.TYPE_NON_TOUCH;
import static androidx.core.view.ViewCompat.TYPE_TOUCH;

import android.view.View;
import android.view.ViewParent;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewParentCompat;

public class NestedScrollHelper {
    /**
     * A non-null slot means a nested scroll of that type is in progress; it is set only by
     * startNestedScrollForType and cleared only by stopNestedScrollForType.
     */
    private ViewParent touchParent;
    private ViewParent nonTouchParent;
    private boolean nestedScrollingEnabled;
    /**
     * Created on first need and reused afterward, so callers that pass a null consumed array cause
     * no repeated allocation.
     */
    private int[] tempScrollConsumed;
    private final View view;

    public NestedScrollHelper(View view) {
        this.view = view;
    }

    /**
     * Returns true only when scrolling is enabled, a parent is recorded for the type, and at least
     * one of the four deltas is nonzero.
     */
    private boolean dispatchNestedScrollInternal( int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type, int[] consumed) {
        if (isNestedScrollingEnabled()) {
            ViewParent parent = getParentForType(type);
            if (parent == null) {
                return false;
            } else if (dxConsumed != 0 || dyConsumed != 0 || dxUnconsumed != 0 || dyUnconsumed != 0) {
                int startX = 0;
                int startY = 0;
                // The view's window position is read before and after the parent reacts, so
                // offsetInWindow ends up holding how far the view moved; for example y 100 before
                // and 70 after gives offsetInWindow[1] = -30.
                if (offsetInWindow != null) {
                    view.getLocationInWindow(offsetInWindow);
                    startX = offsetInWindow[0];
                    startY = offsetInWindow[1];
                }

                // A caller's array is passed on as it is, without being reset, while the scratch
                // array is zeroed before use.
                int[] consumedArray = consumed;
                if (consumed == null) {
                    consumedArray = ensureTempScrollConsumed();
                    consumedArray[0] = 0;
                    consumedArray[1] = 0;
                }

                ViewParentCompat.onNestedScroll(parent, view, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumedArray);
                if (offsetInWindow != null) {
                    view.getLocationInWindow(offsetInWindow);
                    offsetInWindow[0] -= startX;
                    offsetInWindow[1] -= startY;
                }

                return true;
            } else if (offsetInWindow != null) {
                offsetInWindow[0] = 0;
                offsetInWindow[1] = 0;
            }
        }

        return false;
    }

    /**
     * Any type other than touch or non-touch gets null here, so every dispatch for that type
     * returns false.
     */
    private ViewParent getParentForType(int type) {
        switch (type) {
            case TYPE_TOUCH:
                return touchParent;
            case ViewCompat.TYPE_NON_TOUCH:
                return nonTouchParent;
            default:
                return null;
        }
    }

    private int[] ensureTempScrollConsumed() {
        if (tempScrollConsumed == null) {
            tempScrollConsumed = new int[2];
        }

        return tempScrollConsumed;
    }

    private void setParentForType(int type, ViewParent parent) {
        switch (type) {
            case TYPE_TOUCH:
                touchParent = parent;
                break;
            case TYPE_NON_TOUCH:
                nonTouchParent = parent;
                break;
        }
    }

    /**
     * Flings always go to the touch parent, never to the non-touch one.
     */
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        if (isNestedScrollingEnabled()) {
            ViewParent parent = getParentForType(TYPE_TOUCH);
            if (parent != null) {
                return ViewParentCompat.onNestedFling(parent, view, velocityX, velocityY, consumed);
            }
        }

        return false;
    }

    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        if (isNestedScrollingEnabled()) {
            ViewParent parent = getParentForType(TYPE_TOUCH);
            if (parent != null) {
                return ViewParentCompat.onNestedPreFling(parent, view, velocityX, velocityY);
            }
        }

        return false;
    }

    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return dispatchNestedPreScrollForType(dx, dy, consumed, offsetInWindow, TYPE_TOUCH);
    }

    /**
     * Returns true only if the parent consumed some of the motion; for example dy 50 with the
     * parent taking 20 leaves consumed[1] at 20 and returns true.
     */
    public boolean dispatchNestedPreScrollForType(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        if (isNestedScrollingEnabled()) {
            ViewParent parent = getParentForType(type);
            if (parent == null) {
                return false;
            } else if (dx != 0 || dy != 0) {
                int startX = 0;
                int startY = 0;
                if (offsetInWindow != null) {
                    view.getLocationInWindow(offsetInWindow);
                    startX = offsetInWindow[0];
                    startY = offsetInWindow[1];
                }

                if (consumed == null) {
                    consumed = ensureTempScrollConsumed();
                }

                // Both arrays, the caller's or the scratch one, are zeroed first, so consumed
                // holds only what this parent took.
                consumed[0] = 0;
                consumed[1] = 0;
                ViewParentCompat.onNestedPreScroll(parent, view, dx, dy, consumed, type);
                if (offsetInWindow != null) {
                    view.getLocationInWindow(offsetInWindow);
                    offsetInWindow[0] -= startX;
                    offsetInWindow[1] -= startY;
                }

                return consumed[0] != 0 || consumed[1] != 0;
            } else if (offsetInWindow != null) {
                offsetInWindow[0] = 0;
                offsetInWindow[1] = 0;
            }
        }

        return false;
    }

    /**
     * This overload drops whether anything was dispatched.
     */
    public void dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type, int[] consumed) {
        dispatchNestedScrollInternal(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type, consumed);
    }

    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return dispatchNestedScrollInternal(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, TYPE_TOUCH, null);
    }

    public boolean hasNestedScrollingParent() {
        return hasNestedScrollingParentForType(TYPE_TOUCH);
    }

    public boolean hasNestedScrollingParentForType(int type) {
        return getParentForType(type) != null;
    }

    public boolean isNestedScrollingEnabled() {
        return nestedScrollingEnabled;
    }

    /**
     * Whenever scrolling was enabled, the view's current nested scroll is stopped first, even when
     * the new value is also true.
     */
    public void setNestedScrollingEnabled(boolean enabled) {
        if (nestedScrollingEnabled) {
            ViewCompat.stopNestedScroll(view);
        }

        nestedScrollingEnabled = enabled;
    }

    public boolean startNestedScroll(int axes) {
        return startNestedScrollForType(axes, TYPE_TOUCH);
    }

    public boolean startNestedScrollForType(int axes, int type) {
        // A parent already recorded for this type counts as success, and no new search is made.
        if (hasNestedScrollingParentForType(type)) {
            return true;
        } else if (isNestedScrollingEnabled()) {
            ViewParent parent = view.getParent();
            View child = view;

            // child always holds the direct child of parent on the path up from the view, and only
            // View parents replace it. The first ancestor that accepts is recorded and then told
            // through onNestedScrollAccepted.
            while (parent != null) {
                if (ViewParentCompat.onStartNestedScroll(parent, child, view, axes, type)) {
                    setParentForType(type, parent);
                    ViewParentCompat.onNestedScrollAccepted(parent, child, view, axes, type);
                    return true;
                }

                if (parent instanceof View) {
                    child = (View) parent;
                }

                parent = parent.getParent();
            }

            return false;
        } else {
            return false;
        }
    }

    public void stopNestedScroll() {
        stopNestedScrollForType(TYPE_TOUCH);
    }

    public void stopNestedScrollForType(int type) {
        // Does nothing when no parent is recorded; otherwise the parent is notified before its
        // slot is cleared.
        ViewParent parent = getParentForType(type);
        if (parent != null) {
            ViewParentCompat.onStopNestedScroll(parent, view, type);
            setParentForType(type, null);
        }
    }
}
