/*
 * Exercises the Setting activity: opening it from the list, the last-backup date kept in shared
 * preferences, and backup and restore of the memo database file. Setting is built from the intent
 * the list started for a result. When it finishes, returnTo hands its result code and intent back
 * to the list, so the list's result handling runs as on a device. The backup and restore tests
 * first set up or remove the data-folder link, which decides whether the database file can be
 * found.
 */
package com.bralano.memo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /** Gives the host what Android has: <data directory>/data/<package> links to the app's data folder. */
    private static void linkDataFolder(boolean linked) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Path link = new File(Environment.getDataDirectory(), "data/" + app.getPackageName()).toPath();
        // Deleting any old link first lets one test call this twice, as the failure test does.
        Files.createDirectories(link.getParent());
        Files.deleteIfExists(link);
        if (linked) {
            // When not linked, the path is left absent, so backup has no database file to copy.
            Files.createSymbolicLink(link, app.getDataDir().toPath());
        }
    }

    /** Opens Setting from the list's settings button, as the app does. */
    private static Setting openSetting(MainActivity main) {
        main.findViewById(R.id.imgbtn_back).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The list must use this request code for the result to be routed back to it.
        assertEquals(AppConstants.settingRequestCode, started.requestCode);
        return Robolectric.buildActivity(Setting.class, started.intent).setup().get();
    }

    /** Hands Setting's result back to the list, as Android does when Setting finishes. */
    private static void returnTo(MainActivity main, Setting setting) {
        assertTrue(setting.isFinishing());
        // receiveResult delivers through the list's onActivityResult, naming Setting as the
        // activity that was started.
        shadowOf(main).receiveResult(new Intent(main, Setting.class),
                shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
    }

    private static String lastBackupDate(Setting setting) {
        return ((TextView) setting.findViewById(R.id.txv_last_back_date)).getText().toString();
    }

    private static final List<String> TWO_MEMOS = Arrays.asList("1 Groceries|milk|Groceries\nmilk", "2 Trip|tickets|Trip\ntickets");

    @Test
    public void settingsOpenWithSlideShowDateAndGoBack() {
        MainActivity main = Memos.listWithTwoMemos().get();
        Setting setting = openSetting(main);
        // Asserts the slide transition recorded on the list when Setting opens: slide_out_left as
        // the enter animation and slide_in_right as the exit animation.
        assertEquals(R.anim.anim_slide_out_left, shadowOf(main).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.anim_slide_in_right, shadowOf(main).getPendingTransitionExitAnimationResourceId());
        // With no saved date, the label is empty.
        assertEquals("", lastBackupDate(setting));

        setting.findViewById(R.id.imgbtn_back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        // The default passed is true, so this passes only when Setting put "isRefresh" as false.
        assertFalse(shadowOf(setting).getResultIntent().getBooleanExtra("isRefresh", true));
        returnTo(main, setting);
        assertEquals(Arrays.asList("Trip", "Groceries"), Memos.titles(main));

        // commit writes synchronously, so the next Setting reads the date.
        main.getSharedPreferences("saveDate", Context.MODE_PRIVATE).edit().putString("lastBackupDate", "2026-12-01 10:00:00").commit();
        setting = openSetting(main);
        assertEquals("2026-12-01 10:00:00", lastBackupDate(setting));
        setting.onBackPressed();
        returnTo(main, setting);
    }

    @Test
    public void backupCopiesDatabaseAndKeepsDate() throws Exception {
        linkDataFolder(true);
        Setting setting = openSetting(Memos.listWithTwoMemos().get());
        setting.findViewById(R.id.ll_backup).performClick();

        assertEquals(setting.getString(R.string.setting_backup_success), ShadowToast.getTextOfLatestToast());
        // The backup is expected under external storage, and it is read back read-only.
        File backup = new File(Environment.getExternalStorageDirectory(), "bralanoMemo/bralano_memo_db.db");
        assertEquals(TWO_MEMOS, Memos.rows(SQLiteDatabase.openDatabase(backup.getPath(), null, SQLiteDatabase.OPEN_READONLY)));
        String date = lastBackupDate(setting);
        // A date in the form yyyy-MM-dd HH:mm:ss.
        assertTrue(date.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // A fresh Setting shows the same date, so it was stored, not just displayed.
        assertEquals(date, lastBackupDate(Robolectric.buildActivity(Setting.class).setup().get()));
    }

    @Test
    public void restoreBringsBackupBackToList() throws Exception {
        linkDataFolder(true);
        ActivityController<MainActivity> main = Memos.listWithTwoMemos();
        Setting setting = openSetting(main.get());
        setting.findViewById(R.id.ll_backup).performClick();
        setting.onBackPressed();
        returnTo(main.get(), setting);

        Contents contents = Memos.newMemo();
        ((EditText) contents.findViewById(R.id.edt_content)).setText("New\nmemo");
        contents.onBackPressed();
        // Pausing and resuming is enough for the list to show the new memo.
        main.pause().resume();
        assertEquals(Arrays.asList("New", "Trip", "Groceries"), Memos.titles(main.get()));

        setting = openSetting(main.get());
        // Restore replaces the database with the backup, so the memo added after backup disappears
        // from both the table and the list.
        setting.findViewById(R.id.ll_restore).performClick();
        assertEquals(setting.getString(R.string.setting_restore_success), ShadowToast.getTextOfLatestToast());
        setting.onBackPressed();
        returnTo(main.get(), setting);
        assertEquals(Arrays.asList("Trip", "Groceries"), Memos.titles(main.get()));
        assertEquals(TWO_MEMOS, Memos.rows());
    }

    @Test
    public void backupWithoutDataFolderAndRestoreWithoutBackupFail() throws Exception {
        // With no link, backup fails and no date is written.
        linkDataFolder(false);
        Setting setting = openSetting(Memos.listWithTwoMemos().get());
        setting.findViewById(R.id.ll_backup).performClick();
        assertEquals(setting.getString(R.string.setting_backup_failed), ShadowToast.getTextOfLatestToast());
        assertEquals("", lastBackupDate(setting));

        // The link is back but no backup was made in this test, so restore fails and the table is
        // left as it was.
        linkDataFolder(true);
        setting.findViewById(R.id.ll_restore).performClick();
        assertEquals(setting.getString(R.string.setting_restore_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(TWO_MEMOS, Memos.rows());
    }
}
