/*
 * Abstract RecyclerView adapter base that creates one com.daimajia.swipe.b.b bound to itself and
 * forwards swipe-mode changes to it.
 */
package com.daimajia.swipe.a;

import android.support.v7.widget.RecyclerView;

import com.daimajia.swipe.c.b;

/**
 * Swipe控制的adapter
 * 用于简化对SwipeLayout管理类的操作
 *
 */
public abstract class a<VH extends RecyclerView.v> extends RecyclerView.a<VH> implements com.daimajia.swipe.c.a, b {
    public com.daimajia.swipe.b.b a = new com.daimajia.swipe.b.b(this);

    public void a(com.daimajia.swipe.d.a.a_2 mode){
        a.a(mode);
    }

}
