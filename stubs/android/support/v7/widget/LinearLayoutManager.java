// Stand-in for the support library's LinearLayoutManager, under the name the app calls: it only
// tells RecyclerView to stack its rows vertically.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager {
    public static final int VERTICAL = 1;

    public LinearLayoutManager(Context context) {
    }

    /** The orientation: always VERTICAL. */
    public int e() {
        return VERTICAL;
    }
}
