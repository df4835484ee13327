/*
 * Binds the SwipeLayout inside each RecyclerView row to position-aware listeners. The layout's
 * view id comes from a(position). The first time a layout is bound, new listener objects are
 * attached and stored together with the position in a tag under that id, and the layout is added
 * to d. When a recycled row is bound again, only the stored listeners' positions are updated. A
 * row without that layout causes an IllegalStateException.
 */
package com.daimajia.swipe.b;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daimajia.swipe.SwipeLayout;

/**
 * 该类管理RecyclerView各项中的SwipeLayout
 *
 * 在Adapter的onBindViewHolder()中只需要加这一句即可：
 * a.a(holder.itemView, position);
 * 该句的作用就是绑定滑动侦听
 *
 */
public class b extends a {
    protected RecyclerView.a g;

    public b(RecyclerView.a adapter){
        super(adapter);
        this.g = adapter;
    }

    /**
     * 在Adapter的onBindViewHolder()中只需要加这一句即可
     * @param itemView
     * @param position
     */
    public void a(View itemView, int position){
        int resId = a(position);
        a.a_2 onLayoutListener = new a.a_2(position);
        SwipeLayout swipeLayout = (SwipeLayout) itemView.findViewById(resId);
        if (swipeLayout == null){
            throw new IllegalStateException("can not find SwipeLayout in target view");
        }

        // The tag check stops a recycled view from getting a second set of listeners; only its
        // stored position changes.
        if (swipeLayout.getTag(resId) == null) {
            a.b viewTouchListener = new a.b(position);
            swipeLayout.a(viewTouchListener);
            swipeLayout.a(onLayoutListener);
            swipeLayout.setTag(resId, new a.c(position, viewTouchListener, onLayoutListener));
            d.add(swipeLayout);
        }
        else {
            a.c valueTag = (a.c) swipeLayout.getTag(resId);
            valueTag.b.a(position);
            valueTag.a.a(position);
            valueTag.c = position;
        }

    }

}
