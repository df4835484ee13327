package com.bralano.memo;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void browseShowsMemosNewestFirstWithDividers() {
        Memos.insert("Groceries", "milk", "2026-12-01\n AM 09:00:00", "Groceries\nmilk");
        Memos.insert("Trip", "tickets", "2026-12-02\n PM 01:00:00", "Trip\ntickets");
        MainActivity activity = Memos.startList();

        assertEquals(Arrays.asList("Trip", "Groceries"), Memos.titles(activity));
        RecyclerView list = Memos.list(activity);
        View first = list.getChildAt(0), second = list.getChildAt(1);
        assertEquals("tickets", Memos.text(first, R.id.tvx_contents));
        assertEquals("2026-12-02\n PM 01:00:00", Memos.text(first, R.id.txv_datetime));
        int divider = activity.getDrawable(R.drawable.divider).getIntrinsicHeight();
        assertTrue(divider > 0);
        assertEquals(0, first.getTop());
        assertEquals(first.getBottom() + divider, second.getTop());

        TextView title = activity.findViewById(R.id.txv_toolbar);
        assertEquals(activity.getString(R.string.memo), title.getText().toString());
        assertSame(Typeface.DEFAULT_BOLD, title.getTypeface());
    }
}
