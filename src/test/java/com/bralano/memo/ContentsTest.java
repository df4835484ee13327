/*
 * Drives the memo editor, Contents, under Robolectric and checks what reaches the memo table and
 * the list. Tests start Contents either from the intent MainActivity really started (open) or from
 * Memos.newMemo, type into edt_content, and leave by the back key or one of the two home buttons.
 * They then bring the list back and compare Memos.titles and Memos.rows. Paste, share and the
 * editor's focus handling are checked on the editor alone. The expected _id values start at 1, so
 * each test assumes it begins with an empty memo table.
 */
package com.bralano.memo;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContentsTest {

    /** Opens Contents with the intent that the list started, as the app does. */
    private static Contents open(MainActivity list) {
        // Pops the last intent the list started. Checking its target class proves the click opened
        // the editor, and building Contents from that same intent gives it exactly the extras the
        // app sends.
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(Contents.class.getName(), intent.getComponent().getClassName());
        Contents contents = Robolectric.buildActivity(Contents.class, intent).setup().get();
        // Runs work Contents posted to the main looper, so the editor is filled before the test
        // reads it.
        Memos.idle();
        return contents;
    }

    private static EditText editor(Contents contents) {
        return contents.findViewById(R.id.edt_content);
    }

    /**
     * Activity's default back handling starts tracking on the down event and calls onBackPressed
     * on the up event, so both events are sent.
     */
    private static void pressBack(Contents contents) {
        contents.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        contents.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Writes text in a new memo and leaves by btn_home. */
    private static void write(String text) {
        // Uses newMemo, so no list activity is running while the memo is written.
        Contents contents = Memos.newMemo();
        editor(contents).setText(text);
        contents.findViewById(R.id.btn_home).performClick();
    }

    @Test
    public void writeSavesNewMemoOnTopOfList() {
        // An existing memo forces the new ones to be placed above something.
        Memos.insert("Old", "memo", "2026-12-01", "Old\nmemo");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The text picks the exit: a "Back" prefix uses the back key, "image" uses imgbtn_home,
        // and the rest use btn_home. Each first line becomes a title and each second line a
        // preview.
        String[] texts = {"Back key\nfirst", "Home image\nsecond", "Home button\nthird"};
        for (String text : texts) {
            main.get().findViewById(R.id.imgbtn_listadd).performClick();
            // Covers the list as another activity would. The restart, start and resume below
            // replay the return to it, where the new memo must show.
            main.pause().stop();
            Contents contents = open(main.get());
            // Every round opens an empty editor, not the previous memo.
            assertEquals("", editor(contents).getText().toString());
            editor(contents).setText(text);
            if (text.startsWith("Back")) {
                pressBack(contents);
            } else {
                contents.findViewById(text.contains("image") ? R.id.imgbtn_home : R.id.btn_home).performClick();
            }
            assertTrue(contents.isFinishing());
            main.restart().start().resume();
        }
        // Newest first: the third memo is on top and the pre-inserted one is last.
        assertEquals(Arrays.asList("Home button", "Home image", "Back key", "Old"), Memos.titles(main.get()));
        // The top row's preview is the second line of its text.
        assertEquals("third", Memos.text(Memos.list(main.get()).getChildAt(0), R.id.tvx_contents));
    }

    @Test
    public void savingRulesForTitleAndPreview() {
        // 36 characters, which is longer than both cut-off lengths checked below.
        String longLine = "abcdefghijklmnopqrstuvwxyz0123456789";
        // Blank lines are skipped. The title is the first non-blank line, the preview is the next
        // one trimmed, and the full text is stored unchanged.
        write("\n\nTitle\n\n   second line  \nthird");
        // A long title is cut to 30 characters plus "..." and a long preview to 20 characters plus
        // "...".
        write(longLine + "\n" + longLine);
        // With no second line, the preview falls back to the noname_content string.
        write("only one line");
        // Whitespace-only text is still saved, with the noname title, while the empty text on the
        // next line adds no row: four rows result from five writes.
        write("   ");
        write("");
        Context context = RuntimeEnvironment.getApplication();
        String noname = context.getString(R.string.noname), none = context.getString(R.string.noname_content);
        assertEquals(Arrays.asList(
                "1 Title|second line|\n\nTitle\n\n   second line  \nthird",
                "2 " + longLine.substring(0, 30) + "...|" + longLine.substring(0, 20) + "...|" + longLine + "\n" + longLine,
                "3 only one line|" + none + "|only one line",
                "4 " + noname + "|" + none + "|   "), Memos.rows());
    }

    @Test
    public void editSavesInPlaceAndListShowsIt() {
        // In the list, Trip is on top (row 0) and Groceries below it (row 1).
        ActivityController<MainActivity> main = Memos.listWithTwoMemos();
        View row = Memos.list(main.get()).getChildAt(1);
        ((com.daimajia.swipe.SwipeLayout) row).getSurfaceView().performClick();
        // The click on the row's surface is expected to have started the editor, which open reads
        // next.
        main.pause().stop();
        Contents contents = open(main.get());
        // The editor opens with the memo's full stored text.
        assertEquals("Groceries\nmilk", editor(contents).getText().toString());
        editor(contents).setText("Groceries\nmilk and eggs");
        pressBack(contents);
        main.restart().start().resume();

        // The edit updates _id 1 in place instead of adding a row, and the preview is taken again
        // from the new second line.
        assertEquals(Arrays.asList("1 Groceries|milk and eggs|Groceries\nmilk and eggs", "2 Trip|tickets|Trip\ntickets"), Memos.rows());
        assertEquals("milk and eggs", Memos.text(Memos.list(main.get()).getChildAt(1), R.id.tvx_contents));
    }

    @Test
    public void pasteAppendsClipboardOrToastsEmpty() {
        Contents contents = Memos.newMemo();
        editor(contents).setText("list");
        ClipboardManager clipboard = (ClipboardManager) contents.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("memo", "eggs"));
        // Paste appends the clipboard text after a newline: "list" becomes "list\neggs".
        contents.findViewById(R.id.btn_paste).performClick();
        assertEquals("list\neggs", editor(contents).getText().toString());

        // With an empty clipboard, paste only shows a toast and leaves the text as it was.
        clipboard.clearPrimaryClip();
        contents.findViewById(R.id.btn_paste).performClick();
        assertEquals(contents.getString(R.string.empty_clipboard), ShadowToast.getTextOfLatestToast());
        assertEquals("list\neggs", editor(contents).getText().toString());
    }

    @Test
    public void shareSendsTextThroughChooser() {
        Contents contents = Memos.newMemo();
        editor(contents).setText("Trip\ntickets");
        Toolbar toolbar = contents.findViewById(R.id.toolbar_content);
        assertTrue(toolbar.getMenu().findItem(R.id.toolbar_menu1).isVisible());
        // Runs the share item's action as a tap on it would.
        toolbar.getMenu().performIdentifierAction(R.id.toolbar_menu1, 0);

        // Share wraps an ACTION_SEND text/plain intent, carrying the editor's text, inside a
        // chooser intent.
        Intent chooser = shadowOf(contents).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Trip\ntickets", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Puts a finger down 10 px above the window's bottom, moves it up 10 px per step at 1 ms
     * intervals, and lifts it at the last point. With 10 moves that is a 100 px drag; with 0 it is
     * a tap in place.
     */
    private static void touch(Contents contents, int moves) {
        long time = SystemClock.uptimeMillis();
        int y = contents.getWindow().getDecorView().getHeight() - 10;
        contents.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= moves; i++) {
            contents.dispatchTouchEvent(MotionEvent.obtain(time, time + i, MotionEvent.ACTION_MOVE, 100, y - 10 * i, 0));
        }
        contents.dispatchTouchEvent(MotionEvent.obtain(time, time + moves + 1, MotionEvent.ACTION_UP, 100, y - 10 * moves, 0));
    }

    @Test
    public void backClearsEditorFocusAndTapRefocusesAtEnd() {
        // Touch mode makes focus behave as on a touchscreen device, where a tap can hand focus to
        // the editor.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        Contents contents = Memos.newMemo();
        EditText editor = editor(contents);
        editor.setText("Trip\ntickets");
        // Putting the caret at the start lets the last assertion prove that the tap moved it.
        editor.setSelection(0);
        assertTrue(editor.hasFocus());
        // The pre-IME path is where the editor sees the back key before the keyboard does. The
        // editor is expected to drop focus on it.
        editor.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(editor.hasFocus());

        // A 100 px drag must not give focus back.
        touch(contents, 10);
        assertFalse(editor.hasFocus());

        // A plain tap refocuses the editor with the caret at the end: 12 for "Trip\ntickets".
        touch(contents, 0);
        assertTrue(editor.hasFocus());
        assertEquals(editor.length(), editor.getSelectionStart());
    }
}
