// Stand-in for the swipe library's item manager, under the names the app calls; the app's b.b
// extends it. It remembers which rows are open by position, keeps the set d of bound rows, and in
// Single mode lets one row be open at a time.
package com.daimajia.swipe.b;

import android.support.v7.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;

import java.util.HashSet;
import java.util.Set;

public class a {
    /** The rows bound so far. */
    protected final Set<SwipeLayout> d = new HashSet<>();
    private final Set<Integer> openPositions = new HashSet<>();
    private final com.daimajia.swipe.c.a adapter;
    private com.daimajia.swipe.d.a.a_2 mode = com.daimajia.swipe.d.a.a_2.Multiple;

    public a(RecyclerView.a adapter) {
        this.adapter = (com.daimajia.swipe.c.a) adapter;
    }

    /** Sets the mode, closing every row. */
    public void a(com.daimajia.swipe.d.a.a_2 mode) {
        this.mode = mode;
        a();
    }

    /** The id of the SwipeLayout in the row at position, from the adapter. */
    public int a(int position) {
        return adapter.a_(position);
    }

    /** Closes every row. */
    public void a() {
        openPositions.clear();
        for (SwipeLayout layout : d) {
            layout.close();
        }
    }

    /** Forgets a row. */
    public void b(SwipeLayout layout) {
        d.remove(layout);
    }

    /** On each layout, opens or closes the row as its position was left. */
    class a_2 implements SwipeLayout.d {
        private int position;

        a_2(int position) {
            this.position = position;
        }

        void a(int position) {
            this.position = position;
        }

        @Override
        public void a(SwipeLayout layout) {
            if (openPositions.contains(position)) {
                layout.open();
            } else {
                layout.close();
            }
        }
    }

    /** Records a row's opening and closing; in Single mode a row that starts to open closes the others. */
    class b implements SwipeLayout.i {
        private int position;

        b(int position) {
            this.position = position;
        }

        void a(int position) {
            this.position = position;
        }

        @Override
        public void a(SwipeLayout layout) {
            if (mode == com.daimajia.swipe.d.a.a_2.Single) {
                for (SwipeLayout other : d) {
                    if (other != layout) {
                        other.close();
                    }
                }
            }
        }

        @Override
        public void b(SwipeLayout layout) {
            if (mode == com.daimajia.swipe.d.a.a_2.Single) {
                openPositions.clear();
            }
            openPositions.add(position);
        }

        @Override
        public void c(SwipeLayout layout) {
        }

        @Override
        public void d(SwipeLayout layout) {
            openPositions.remove(position);
        }

        @Override
        public void a(SwipeLayout layout, float leftOffset, float topOffset) {
        }

        @Override
        public void a(SwipeLayout layout, int xvel, int yvel) {
        }
    }

    /** What a bound row's tag holds: its listeners and position. */
    class c {
        b b;
        a_2 a;
        int c;

        c(int position, b b, a_2 a) {
            this.c = position;
            this.b = b;
            this.a = a;
        }
    }
}
