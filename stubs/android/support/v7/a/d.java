// Stand-in for the support library's activity base class, under the name the app calls. The
// platform Activity does the work: a(Toolbar) makes the toolbar the window's action bar.
package android.support.v7.a;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class d extends Activity {

    /** Sets the toolbar as this activity's action bar, so the options menu shows on it. */
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** Returns the action bar set by a(Toolbar). */
    public a g() {
        return new a(getActionBar());
    }
}
