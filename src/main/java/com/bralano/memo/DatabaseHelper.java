/*
 * Opens the memo database and creates its single table, named after the database file name up to
 * the first dot; any version upgrade drops that table and every row in it.
 */
package com.bralano.memo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {

    String tableName;

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        // For example "memo.db" gives the table "memo", so callers must query the name they passed
        // without its extension.
        tableName = name.split("\\.")[0];

    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i("memodb", "db onCreate");
        db.execSQL("create table " + tableName + " (_id integer primary key autoincrement, title text, datetime text, contents_preview text, contents text);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("memodb", "db onUpgrade");
        db.execSQL("DROP TABLE IF EXISTS " + tableName);
        onCreate(db);
    }

}
