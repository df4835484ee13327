/*
 * Helpers shared by the tests. They seed and read the memo table directly through DatabaseHelper,
 * using the same file and table names the app uses. They also start the list activity, open an
 * editor for a new memo, and read the list's rows as shown. Reads of the list idle the main looper
 * first, so posted adapter work has run.
 */
package com.bralano.memo;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: the memo table and the list as a user sees them. */
final class Memos {

    static SQLiteDatabase table() {
        // Each call opens a new writable connection, and the caller must close it.
        return new DatabaseHelper(RuntimeEnvironment.getApplication(), "bralano_memo_db.db", null, 1).getWritableDatabase();
    }

    static void insert(String title, String preview, String datetime, String contents) {
        ContentValues row = new ContentValues();
        row.put("title", title);
        row.put("contents_preview", preview);
        row.put("datetime", datetime);
        row.put("contents", contents);
        // try-with-resources closes the connection after the single insert.
        try (SQLiteDatabase table = table()) {
            table.insert("bralano_memo_db", null, row);
        }
    }

    static List<String> rows() {
        return rows(table());
    }

    /** The rows of a memo database, oldest first, as "_id title|preview|contents". */
    static List<String> rows(SQLiteDatabase database) {
        List<String> rows = new ArrayList<>();
        // The database passed in is closed when reading ends, so callers must not use it
        // afterwards.
        try (SQLiteDatabase table = database; Cursor cursor = table.rawQuery("SELECT _id, title, contents_preview, contents FROM bralano_memo_db ORDER BY _id", null)) {
            while (cursor.moveToNext()) {
                // Each row reads as "_id title|preview|contents", for example "1
                // Groceries|milk|Groceries\nmilk".
                rows.add(cursor.getInt(0) + " " + cursor.getString(1) + "|" + cursor.getString(2) + "|" + cursor.getString(3));
            }
        }
        return rows;
    }

    /** The list started on two memos: Groceries, then Trip. */
    static ActivityController<MainActivity> listWithTwoMemos() {
        // In an empty table, Groceries gets _id 1 and Trip gets _id 2.
        insert("Groceries", "milk", "2026-12-01", "Groceries\nmilk");
        insert("Trip", "tickets", "2026-12-02", "Trip\ntickets");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return main;
    }

    static MainActivity startList() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Contents as the list's add button opens it. */
    static Contents newMemo() {
        // The addMemoFlag extra marks the editor as opened for a new memo, with no stored memo to
        // load.
        return Robolectric.buildActivity(Contents.class,
                new Intent().putExtra("addMemoFlag", AppConstants.addMemoFlag)).setup().get();
    }

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    static RecyclerView list(MainActivity activity) {
        return activity.findViewById(R.id.my_recycler_view);
    }

    /** The titles the list shows, top to bottom. */
    static List<String> titles(MainActivity activity) {
        // Idle first, so changes posted to the looper show up as child views.
        idle();
        RecyclerView list = list(activity);
        List<String> titles = new ArrayList<>();
        // Child order is the on-screen order, top to bottom.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(text(list.getChildAt(i), R.id.txv_title));
        }
        return titles;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
