/*
 * Checks the memo list activity: order, row texts, dividers, the toolbar title, case-insensitive
 * search, and swipe-to-delete. Memos are seeded straight into the table with Memos.insert. Results
 * are read twice: as shown on screen through Memos.titles, and as stored through Memos.rows.
 * Swipes are replayed by drag as raw MotionEvents sent through the activity, so the list and its
 * rows' own touch handling decide whether a row opens, closes or is tapped.
 */
package com.bralano.memo;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void browseShowsMemosNewestFirstWithDividers() {
        // Trip is inserted later and also carries the later time, so the expected order holds
        // under either key.
        Memos.insert("Groceries", "milk", "2026-12-01\n AM 09:00:00", "Groceries\nmilk");
        Memos.insert("Trip", "tickets", "2026-12-02\n PM 01:00:00", "Trip\ntickets");
        MainActivity activity = Memos.startList();

        assertEquals(Arrays.asList("Trip", "Groceries"), Memos.titles(activity));
        RecyclerView list = Memos.list(activity);
        View first = list.getChildAt(0), second = list.getChildAt(1);
        assertEquals("tickets", Memos.text(first, R.id.tvx_contents));
        assertEquals("2026-12-02\n PM 01:00:00", Memos.text(first, R.id.txv_datetime));
        // A zero-height divider would make the gap check below pass on touching rows, so a
        // positive height is required first.
        int divider = activity.getDrawable(R.drawable.divider).getIntrinsicHeight();
        assertTrue(divider > 0);
        assertEquals(0, first.getTop());
        // Rows are stacked with exactly one divider height between them.
        assertEquals(first.getBottom() + divider, second.getTop());

        TextView title = activity.findViewById(R.id.txv_toolbar);
        assertEquals(activity.getString(R.string.memo), title.getText().toString());
        // assertSame works because Typeface.DEFAULT_BOLD is a single shared instance.
        assertSame(Typeface.DEFAULT_BOLD, title.getTypeface());
    }

    @Test
    public void searchFiltersIgnoringCaseAndCancelRestores() {
        Memos.insert("Groceries", "milk", "2026-12-01", "Groceries\nmilk");
        Memos.insert("Trip", "tickets", "2026-12-02", "Trip\ntickets");
        // "Milkshake" has a capital M, so matching "MILK" against both Groceries and Cafe shows
        // that case is ignored. Trip never matches.
        Memos.insert("Cafe", "Milkshake", "2026-12-03", "Cafe\nMilkshake");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        EditText search = main.get().findViewById(R.id.edt_search);
        // The search field hides its cursor until it is tapped.
        assertFalse(search.isCursorVisible());
        search.performClick();
        assertTrue(search.isCursorVisible());

        search.setText("MILK");
        assertEquals(Arrays.asList("Cafe", "Groceries"), Memos.titles(main.get()));
        search.setText("nowhere");
        assertEquals(Collections.emptyList(), Memos.titles(main.get()));
        // Cancel clears the query and brings back all three memos, newest first.
        main.get().findViewById(R.id.btn_search_cancle).performClick();
        assertEquals("", search.getText().toString());
        assertEquals(Arrays.asList("Cafe", "Trip", "Groceries"), Memos.titles(main.get()));

        // The filter stays set while the editor adds a matching memo. After returning, the list is
        // still filtered and shows the new memo on top.
        search.setText("milk");
        main.pause().stop();
        Contents contents = Memos.newMemo();
        ((EditText) contents.findViewById(R.id.edt_content)).setText("Dairy\nbuy milk");
        contents.onBackPressed();
        main.restart().start().resume();
        assertEquals(Arrays.asList("Dairy", "Cafe", "Groceries"), Memos.titles(main.get()));
    }

    /** A finger on the row at x, moved by dx in five steps, then lifted. */
    private static void drag(MainActivity activity, int row, int x, int dx) {
        View view = Memos.list(activity).getChildAt(row);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float y = at[1] + view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at[0] + x, y, 0));
        for (int i = 1; i <= 5; i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(time, time + 10 * i, MotionEvent.ACTION_MOVE, at[0] + x + dx * i / 5f, y, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time + 60, MotionEvent.ACTION_UP, at[0] + x + dx, y, 0));
        Memos.idle();
    }

    /**
     * getGlobalVisibleRect is true only when some of the Delete label is on screen, so this tells
     * whether the row has been swiped open.
     */
    private static boolean deleteShows(MainActivity activity, int row) {
        return Memos.list(activity).getChildAt(row).findViewById(R.id.tvx_Delete).getGlobalVisibleRect(new Rect());
    }

    /** Opens the row with a drag to the left and taps its Delete. */
    private static void delete(MainActivity activity, int row) {
        // A 200 px drag to the left opens the row. The tap at x 280 is then taken to land on the
        // revealed Delete.
        drag(activity, row, 300, -200);
        assertTrue(deleteShows(activity, row));
        drag(activity, row, 280, 0);
    }

    @Test
    public void swipeLeftRevealsDeleteThatRemovesMemo() {
        MainActivity activity = Memos.listWithTwoMemos().get();
        assertFalse(deleteShows(activity, 1));

        // Removing Groceries deletes its table row too, and Trip keeps _id 2.
        delete(activity, 1);
        assertEquals(Arrays.asList("Trip"), Memos.titles(activity));
        assertEquals(Arrays.asList("2 Trip|tickets|Trip\ntickets"), Memos.rows());
    }

    @Test
    public void swipeRules() {
        Memos.insert("A", "a", "1", "A\na");
        Memos.insert("B", "b", "2", "B\nb");
        Memos.insert("C", "c", "3", "C\nc");
        MainActivity activity = Memos.startList();

        // A 30 px drag is too short to open a row.
        drag(activity, 0, 300, -30);
        assertFalse(deleteShows(activity, 0));

        // Opening row 1 closes row 0, so only one row is open at a time.
        drag(activity, 0, 300, -200);
        drag(activity, 1, 300, -200);
        assertFalse(deleteShows(activity, 0));
        assertTrue(deleteShows(activity, 1));

        // After C (row 0) goes, the rows are B and A, so row 1 is A and only B remains.
        delete(activity, 0);
        delete(activity, 1);
        assertEquals(Arrays.asList("B"), Memos.titles(activity));
        assertEquals(Arrays.asList("2 B|b|B\nb"), Memos.rows());

        // A tap on a closed row opens the editor with the memo's full text in the "contents"
        // extra.
        drag(activity, 0, 100, 0);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(Contents.class.getName(), edit.getComponent().getClassName());
        assertEquals("B\nb", edit.getStringExtra("contents"));
    }
}
