/*
 * Settings screen that copies the app's SQLite file to a folder on external storage and back
 * again, and shows when the last backup was made. Backup and restore run on the UI thread from
 * click handlers; each copies the whole file through file channels and reports the outcome with a
 * toast. The last backup time is kept in the "saveDate" preferences and read back in onCreate.
 * Leaving by back press or by the back button returns RESULT_OK with an isRefresh flag, which
 * becomes true once a restore has been attempted.
 */
package com.bralano.memo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Setting extends android.support.v7.a.d {

    boolean refreshNeeded = false;
    TextView backupButtonText;
    TextView lastBackupDateView;
    LinearLayout backupLayout, restoreLayout;
    ImageButton backButton;

    /**
     * Overwrites the live database file with the backup copy; if external storage is not writable,
     * nothing happens and no toast appears.
     */
    void restoreDatabase() {
        try {
            File sd = Environment.getExternalStorageDirectory();
            File data = Environment.getDataDirectory();

            if (sd.canWrite()) {
                String currentDBPath = "//data//com.bralano.memo//databases//bralano_memo_db.db";
                String backupDBPath = "//bralanoMemo//bralano_memo_db.db";

                File currentDB = new File(data, currentDBPath);
                File backupDB = new File(sd, backupDBPath);

                Log.i("memoapp", "db = " + backupDBPath);

                // The input stream opens first, so a missing backup file throws before the target
                // is touched; once the output stream opens, the target is truncated.
                // Try-with-resources closes both channels even when the copy throws.
                try (FileChannel src = new FileInputStream(backupDB).getChannel();
                     FileChannel dst = new FileOutputStream(currentDB).getChannel()) {
                    dst.transferFrom(src, 0, src.size());
                }
                Toast.makeText(getApplicationContext(), getString(R.string.setting_restore_success), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getString(R.string.setting_restore_failed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies the live database file into the backup folder and then records the time; any
     * exception skips straight to the failure toast, so the time is saved only after a successful
     * copy.
     */
    void backupDatabase() {
        try {
            File sd = Environment.getExternalStorageDirectory();

            File data = Environment.getDataDirectory();

            Log.i("memoapp", "sd = " + sd);
            Log.i("memoapp", "data = " + data);

            String externalDownloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();

            if (sd.canWrite()) {
                String currentDBPath = "//data//com.bralano.memo//databases//bralano_memo_db.db";
                String backupDBPath = "//bralanoMemo//bralano_memo_db.db";

                File currentDB = new File(data, currentDBPath);
                File backupDB = new File(sd, backupDBPath);

                Log.i("memoapp", "backupDBPath = " + backupDBPath);

                try (FileChannel src = new FileInputStream(currentDB).getChannel();
                     FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
                    dst.transferFrom(src, 0, src.size());
                }
                Toast.makeText(getApplicationContext(), getString(R.string.setting_backup_success), Toast.LENGTH_SHORT).show();

                Log.i("memoapp", "file = file://" + sd + "/bralano_memo_db.db");

                // Asks the system media scanner to index the copied backup file.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + sd + "//bralanoMemo//bralano_memo_db.db")));

                long now = System.currentTimeMillis();
                Date date = new Date(now);
                // kk is the hour from 1 to 24, so five minutes past midnight formats as 24:05:00
                // rather than 00:05:00.
                SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss", Locale.getDefault());
                String registeredDate = sdfNow.format(date);

                lastBackupDateView.setText(registeredDate);

                SharedPreferences sharedPreferences = getSharedPreferences("saveDate", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();

                editor.putString("lastBackupDate", registeredDate);
                // commit writes synchronously, and onCreate reads the value back from the same
                // preferences file and key.
                editor.commit();


            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getString(R.string.setting_backup_failed), Toast.LENGTH_SHORT).show();
            Log.i("memoapp", "backup 실패 " + e);

        }
    }

    /**
     * Always reports RESULT_OK, so the caller learns only through isRefresh whether a restore was
     * tried.
     */
    void finishWithRefresh() {
        Log.i("memoapp", "백버튼 클릭");
        Intent intent = new Intent();
        intent.putExtra("isRefresh", refreshNeeded);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithRefresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        backupButtonText = (TextView) findViewById(R.id.txv_backup);
        backupLayout = (LinearLayout) findViewById(R.id.ll_backup);
        restoreLayout = (LinearLayout) findViewById(R.id.ll_restore);
        lastBackupDateView = (TextView) findViewById(R.id.txv_last_back_date);
        backButton = (ImageButton) findViewById(R.id.imgbtn_back);


        // The folder name must match the bralanoMemo segment hard-coded in both database paths;
        // mkdir creates only this last level, and its result is ignored.
        File makeBackupFolder = new File(Environment.getExternalStorageDirectory(), AppConstants.backupFolderName);

        if (!makeBackupFolder.exists()) {//폴더 없으면
            makeBackupFolder.mkdir();//폴더 생성
            Log.i("memoapp", "폴더 만듦" + makeBackupFolder);
        } else {
            Log.i("memoapp", "폴더 있음" + makeBackupFolder);
        }

        SharedPreferences sharedPreferences = getSharedPreferences("saveDate", MODE_PRIVATE);

        // Shows an empty label until the first successful backup.
        lastBackupDateView.setText(sharedPreferences.getString("lastBackupDate", ""));

        backupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.i("memoapp", "백업하기 리니어 글자 클릭");

                backupDatabase();
            }
        });

        restoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restoreDatabase();
                // Set after restoreDatabase returns, whether or not the copy succeeded, since that
                // method reports nothing back.
                refreshNeeded = true;
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithRefresh();
            }
        });
    }
}
