// Stand-in for the support library's RecyclerView, under the names the app calls. It keeps one row
// per adapter item (no recycling), stacks the rows top to bottom with the item decorations'
// offsets, draws the decorations, and scrolls vertically when the rows are taller than itself.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;

public class RecyclerView extends ViewGroup {
    private static final int SCROLL_STATE_IDLE = 0, SCROLL_STATE_DRAGGING = 1;

    /**
     * One holder per item, never recycled; the library makes and reuses rows only for what is
     * visible.
     */
    private final ArrayList<v> holders = new ArrayList<>();
    private final ArrayList<g> decorations = new ArrayList<>();
    private final ArrayList<m> scrollListeners = new ArrayList<>();
    private final s state = new s();
    private final int touchSlop;
    private LinearLayoutManager layoutManager;
    private a adapter;
    private int contentHeight;
    private float downX, lastY;
    private boolean dragging;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        requestLayout();
    }

    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    /** Adds an item decoration. */
    public void a(g decoration) {
        decorations.add(decoration);
        requestLayout();
    }

    /** Adds a scroll listener. */
    public void a(m listener) {
        scrollListeners.add(listener);
    }

    public void setAdapter(a adapter) {
        this.adapter = adapter;
        // A null adapter throws here; the library accepts null and empties the list.
        adapter.recyclerView = this;
        removeAllViews();
        holders.clear();
        update(0, Integer.MAX_VALUE);
    }

    /** The adapter position of a row, or -1 when it is not one of this list's rows. */
    public int c(View row) {
        return indexOfChild(row);
    }

    /** Keeps one row per item, then binds the rows from start on, count of them at most. */
    @SuppressWarnings("unchecked")
    private void update(int start, int count) {
        int size = adapter.a();
        while (holders.size() > size) {
            remove(holders.size() - 1);
        }
        while (holders.size() < size) {
            // The view type is always 0 here; the library asks the adapter for each item's type.
            v holder = adapter.a(this, 0);
            holders.add(holder);
            addView(holder.a);
        }
        for (int position = start; position < size && position - start < count; position++) {
            adapter.a(holders.get(position), position);
        }
        requestLayout();
        invalidate();
    }

    private void remove(int position) {
        holders.remove(position);
        removeViewAt(position);
    }

    private Rect offsets(View row) {
        Rect sum = new Rect(), one = new Rect();
        for (g decoration : decorations) {
            one.setEmpty();
            decoration.a(one, row, this, state);
            sum.left += one.left;
            sum.top += one.top;
            sum.right += one.right;
            sum.bottom += one.bottom;
        }
        return sum;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int height = getPaddingTop() + getPaddingBottom();
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            Rect offsets = offsets(row);
            j params = (j) row.getLayoutParams();
            measureChildWithMargins(row, widthSpec, offsets.left + offsets.right, unspecified, 0);
            height += offsets.top + params.topMargin + row.getMeasuredHeight() + params.bottomMargin + offsets.bottom;
        }
        contentHeight = height;
        setMeasuredDimension(MeasureSpec.getSize(widthSpec), resolveSize(height, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            Rect offsets = offsets(row);
            j params = (j) row.getLayoutParams();
            int left = getPaddingLeft() + offsets.left + params.leftMargin;
            top += offsets.top + params.topMargin;
            row.layout(left, top, left + row.getMeasuredWidth(), top + row.getMeasuredHeight());
            top += row.getMeasuredHeight() + params.bottomMargin + offsets.bottom;
        }
        scrollRows(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (g decoration : decorations) {
            decoration.b(canvas, this, state);
        }
    }

    /** Scrolls by dy within the rows, and tells the scroll listeners how far it went. */
    private void scrollRows(int dy) {
        int max = Math.max(0, contentHeight - getHeight());
        int y = Math.max(0, Math.min(max, getScrollY() + dy));
        int moved = y - getScrollY();
        if (moved != 0) {
            scrollTo(0, y);
            for (m listener : scrollListeners) {
                listener.a(this, 0, moved);
            }
        }
    }

    private void setScrollState(boolean drag) {
        dragging = drag;
        for (m listener : scrollListeners) {
            listener.a(this, drag ? SCROLL_STATE_DRAGGING : SCROLL_STATE_IDLE);
        }
    }

    /** Follows a vertical drag; true while one is going on. */
    private boolean track(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                lastY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY - event.getY();
                // No fling: scrolling stops when the finger lifts, unlike the library.
                if (!dragging && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(event.getX() - downX)) {
                    setScrollState(true);
                }
                if (dragging) {
                    scrollRows(Math.round(dy));
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    setScrollState(false);
                }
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

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        return params instanceof j;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new j(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new j(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
        return new j(params);
    }

    /** The adapter: creates (a(ViewGroup, int)) and binds (a(v, int)) one row per item. */
    public abstract static class a<VH extends v> {
        private RecyclerView recyclerView;

        /** The number of items. */
        public abstract int a();

        public abstract VH a(ViewGroup parent, int viewType);

        public abstract void a(VH holder, int position);

        /** The data changed: every row is bound again. */
        public final void c() {
            if (recyclerView != null) {
                recyclerView.update(0, Integer.MAX_VALUE);
            }
        }

        /** The item at position was removed: its row goes. */
        public final void c(int position) {
            if (recyclerView != null) {
                recyclerView.remove(position);
                recyclerView.requestLayout();
            }
        }

        /** The items from start on, count of them, changed: their rows are bound again. */
        public final void a(int start, int count) {
            if (recyclerView != null) {
                recyclerView.update(start, count);
            }
        }
    }

    /** A view holder: a is the row's view. */
    public abstract static class v {
        public final View a;

        public v(View itemView) {
            a = itemView;
        }
    }

    /** An item decoration: a(...) gives a row's offsets, b(...) draws before the rows. */
    public abstract static class g {
        public void a(Rect outRect, View view, RecyclerView parent, s state) {
            outRect.setEmpty();
        }

        public void b(Canvas canvas, RecyclerView parent, s state) {
        }
    }

    /** A scroll listener: a(rv, newState) when dragging starts or stops, a(rv, dx, dy) on a scroll. */
    public abstract static class m {
        public void a(RecyclerView recyclerView, int newState) {
        }

        public void a(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    /** The state handed to item decorations. */
    public static class s {
    }

    /** The rows' layout params. */
    public static class j extends MarginLayoutParams {
        public j(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public j(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
