/*
 * Reserves a gap before list items and paints a divider drawable into it, for RecyclerViews driven
 * by a LinearLayoutManager in either orientation. The offset method sizes the gap from the
 * drawable's height (vertical) or width (horizontal), and the draw method paints one strip per
 * visible child using that same size. A child whose parent.c value is below 1 gets no gap, and the
 * draw loop skips the first visible child in that case. A null drawable turns off both the gap and
 * the drawing.
 */
package com.bralano.memo;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.g {
    private Drawable divider;

    private boolean showFirstDivider = false;
    private boolean showLastDivider = false;

    public DividerItemDecoration(Drawable divider) {
        this.divider = divider;
    }

    /**
     * Returns the layout manager's e() value, which callers compare with
     * LinearLayoutManager.VERTICAL; a layout manager that is not a LinearLayoutManager makes this
     * throw.
     */
    private int getOrientation(RecyclerView parent) {
        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            return layoutManager.e();
        } else {
            throw new IllegalStateException("DividerItemDecoration can only be used with a LinearLayoutManager.");
        }
    }

    @Override
    public void a(Rect outRect, View view, RecyclerView parent, RecyclerView.s state) {
        super.a(outRect, view, parent, state);
        if (divider == null) {
            return;
        }
        if (parent.c(view) < 1) {
            return;
        }

        if (getOrientation(parent) == LinearLayoutManager.VERTICAL) {
            // Only the leading side is set, so the gap sits above the item (or to its left) and
            // never after it.
            outRect.top = divider.getIntrinsicHeight();
        } else {
            outRect.left = divider.getIntrinsicWidth();
        }
    }

    @Override
    public void b(Canvas c, RecyclerView parent, RecyclerView.s state) {
        if (divider == null) {
            super.b(c, parent, state);
            return;
        }

        // Initialization needed to avoid a compiler error
        int left = 0, right = 0, top = 0, bottom = 0, size;

        int orientation = getOrientation(parent);
        int childCount = parent.getChildCount();

        if (orientation == LinearLayoutManager.VERTICAL) {
            size = divider.getIntrinsicHeight();
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
        } else { //horizontal
            size = divider.getIntrinsicWidth();
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
        }

        // Skips index 0 when the first visible child has a c value below 1, matching the offset
        // method; e.g. if c returns 0 for it, the loop starts at 1 and no strip is painted there.
        int start = !showFirstDivider && childCount > 0 && parent.c(parent.getChildAt(0)) < 1 ? 1 : 0;
        for (int i = start; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.j params = (RecyclerView.j) child.getLayoutParams();

            if (orientation == LinearLayoutManager.VERTICAL) {
                // The strip starts at the child's top edge less its top margin and runs size
                // pixels: a top of 100, a margin of 4 and a height of 2 paint from 96 to 98.
                top = child.getTop() - params.topMargin;
                bottom = top + size;
            } else { //horizontal
                left = child.getLeft() - params.leftMargin;
                right = left + size;
            }
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }

        // show last divider
        if (showLastDivider && childCount > 0) {
            // Paints one extra strip just past the last visible child's bottom (or right) margin,
            // but only when showLastDivider is set.
            View child = parent.getChildAt(childCount - 1);
            RecyclerView.j params = (RecyclerView.j) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                top = child.getBottom() + params.bottomMargin;
                bottom = top + size;
            } else { // horizontal
                left = child.getRight() + params.rightMargin;
                right = left + size;
            }
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
