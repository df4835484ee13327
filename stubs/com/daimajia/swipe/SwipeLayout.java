// Stand-in for the swipe library's SwipeLayout, under the names the app calls. Its last child is
// the surface; the view attached with a(b, View) lies beside it on the right. A horizontal drag to
// the left pulls the surface aside and reveals that view, a release opens or closes the row, and a
// tap without a drag reaches the surface's own click listener.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class SwipeLayout extends FrameLayout {

    /** The edge the bottom view is attached to. */
    public enum b {
        Right
    }

    /** How the bottom view shows: pulled in beside the surface. */
    public enum e {
        PullOut
    }

    /** Told of a row's swipes. */
    public interface i {
        /** The row starts to open. */
        void a(SwipeLayout layout);

        /** The row is open. */
        void b(SwipeLayout layout);

        /** The row starts to close. */
        void c(SwipeLayout layout);

        /** The row is closed. */
        void d(SwipeLayout layout);

        /** The surface moved to leftOffset, topOffset. */
        void a(SwipeLayout layout, float leftOffset, float topOffset);

        /** The finger let go, at xvel, yvel pixels a second. */
        void a(SwipeLayout layout, int xvel, int yvel);
    }

    /** Told each time the row is laid out. */
    public interface d {
        void a(SwipeLayout layout);
    }

    private final ArrayList<i> swipeListeners = new ArrayList<>();
    private final ArrayList<d> layoutListeners = new ArrayList<>();
    private final int touchSlop;
    private View bottomView;
    private int offset, startOffset;
    private float downX, downY;
    private boolean opened, dragging;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** PullOut is the only mode: the bottom view moves with the surface. */
    public void setShowMode(e mode) {
    }

    /** Attaches the bottom view at the right edge. */
    public void a(b edge, View bottom) {
        // The edge is ignored and the view always lies on the right, where the library places it
        // at the edge given.
        bottomView = bottom;
    }

    public void a(i listener) {
        swipeListeners.add(listener);
    }

    public void a(d listener) {
        layoutListeners.add(listener);
    }

    public View getSurfaceView() {
        return getChildAt(getChildCount() - 1);
    }

    public void open() {
        settle(true);
    }

    public void close() {
        settle(false);
    }

    private int openOffset() {
        return bottomView == null ? 0 : -bottomView.getMeasuredWidth();
    }

    private void settle(boolean open) {
        boolean changed = open != opened || dragging;
        opened = open;
        // Jumps straight to the offset, where the library's open() and close() slide the surface
        // there.
        moveTo(open ? openOffset() : 0);
        if (!changed) {
            return;
        }
        for (i listener : new ArrayList<>(swipeListeners)) {
            if (open) {
                listener.b(this);
            } else {
                listener.d(this);
            }
        }
    }

    private void moveTo(int left) {
        offset = left;
        place();
        for (i listener : new ArrayList<>(swipeListeners)) {
            listener.a(this, offset, 0);
        }
    }

    private void place() {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        surface.layout(offset, 0, offset + surface.getMeasuredWidth(), getHeight());
        if (bottomView != null) {
            bottomView.layout(surface.getRight(), 0, surface.getRight() + bottomView.getMeasuredWidth(), getHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (!dragging) {
            for (d listener : layoutListeners) {
                listener.a(this);
            }
        }
        place();
    }

    /** Follows a horizontal drag; true while one is going on. */
    private boolean track(MotionEvent event) {
        float dx = event.getX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                startOffset = offset;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)
                        && (dx < 0 || opened)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    for (i listener : new ArrayList<>(swipeListeners)) {
                        if (opened) {
                            listener.c(this);
                        } else {
                            listener.a(this);
                        }
                    }
                }
                if (dragging) {
                    moveTo(Math.max(openOffset(), Math.min(0, startOffset + Math.round(dx))));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    long millis = Math.max(1, event.getEventTime() - event.getDownTime());
                    for (i listener : new ArrayList<>(swipeListeners)) {
                        listener.a(this, (int) (dx * 1000 / millis), (int) ((event.getY() - downY) * 1000 / millis));
                    }
                    settle(offset < openOffset() / 2);
                }
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return track(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        track(event);
        return true;
    }
}
