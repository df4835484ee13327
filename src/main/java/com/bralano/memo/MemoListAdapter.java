/*
 * Backs a swipeable memo list with an in-memory list of MemoItem, filling each row with its title,
 * preview and date. Tapping a row's surface looks up the memo's full text in the database by id
 * and opens Contents with the edit flag. Tapping its delete view removes the memo from this list,
 * from the database table and from the static MainActivity.memos list. Each handler opens its own
 * DatabaseHelper on MainActivity.dbName and closes it before finishing, using the cursor, helper
 * and database fields only as scratch slots.
 */
package com.bralano.memo;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;

import java.util.ArrayList;

public class MemoListAdapter extends com.daimajia.swipe.a.a {


    /**
     * This is the caller's own list, not a copy, so removals made here are seen by whoever passed
     * it in.
     */
    private ArrayList<MemoItem> memoList;
    private Context context;
    Cursor cursor;
    DatabaseHelper dbHelper;
    SQLiteDatabase database;

    public MemoListAdapter(Context context, ArrayList<MemoItem> memoList) {
        this.context = context;
        this.memoList = memoList;
    }


    public static class MemoViewHolder extends RecyclerView.v {
        SwipeLayout swipeLayout;
        TextView titleView;
        TextView contentsView;
        TextView deleteView;
        TextView datetimeView;

        public MemoViewHolder(View itemView) {
            super(itemView);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            titleView = (TextView) itemView.findViewById(R.id.txv_title);
            contentsView = (TextView) itemView.findViewById(R.id.tvx_contents);
            deleteView = (TextView) itemView.findViewById(R.id.tvx_Delete);
            datetimeView = (TextView) itemView.findViewById(R.id.txv_datetime);
        }
    } // End of Inner class

    @Override
    public int a() {
        return memoList.size();
    }

    @Override
    public RecyclerView.v a(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void a(RecyclerView.v holder, int position) {
        bindView((MemoViewHolder)holder, position);
    }

    public MemoViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the parent only supplies layout parameters; the
        // RecyclerView attaches the view itself later.
        final View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.swipe_row_item, parent, false);
        return new MemoViewHolder(convertView);
    }

    @Override
    public int a_(int i) {
        return R.id.swipe;
    }

    public void bindView(MemoViewHolder holder, int position) {


        // item and position are captured by the listeners set below, and both are replaced each
        // time this row is bound again.
        final MemoItem item = memoList.get(position);
        holder.titleView.setText(item.getTitle());
        holder.contentsView.setText(item.getContentsPreview());
        holder.datetimeView.setText(item.getDatetime());

        holder.swipeLayout.setShowMode(SwipeLayout.e.PullOut);

        // Attach the bottom wrapper to the right edge
        holder.swipeLayout.a(SwipeLayout.b.Right, holder.swipeLayout.findViewById(R.id.bottom_wrapper));

        // Every callback is empty, so swipe progress and open or close events trigger nothing
        // here.
        holder.swipeLayout.a(new SwipeLayout.i() {
            @Override
            public void a(SwipeLayout layout, float leftOffset, float topOffset) {
            }

            @Override
            public void a(SwipeLayout layout) {
            }

            @Override
            public void b(SwipeLayout layout) {
            }

            @Override
            public void c(SwipeLayout layout) {
            }

            @Override
            public void d(SwipeLayout layout) {

            }

            @Override
            public void a(SwipeLayout layout, int xvel, int yvel) {

            }
        });

        holder.swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int _id = item.getId();
                String contents = "";
                // Version 1 and the name dbName + ".db" make the helper's table name equal dbName,
                // which the query below relies on.
                dbHelper = new DatabaseHelper(context, MainActivity.dbName + ".db", null, 1);
                try {
                    database = dbHelper.getWritableDatabase();
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }

                // Reads every row and compares ids in Java, stopping at the first match; if no row
                // has this id, contents stays empty and Contents still opens.
                cursor = database.rawQuery("SELECT _id, contents FROM " + MainActivity.dbName, null);

                while (cursor.moveToNext()) {
                    if (cursor.getInt(0) == _id) {
                        contents = cursor.getString(1);
                        break;
                    }
                }
                cursor.close();
                dbHelper.close();

                Intent intent = new Intent(context, Contents.class);
                intent.putExtra("_id", _id);
                intent.putExtra("contents", contents);
                // Passes editMemoFlag (1) under the key "addMemoFlag", which keeps it distinct
                // from AppConstants.addMemoFlag (2).
                intent.putExtra("addMemoFlag", AppConstants.editMemoFlag);
                context.startActivity(intent);
            }
        });

        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                a.b(holder.swipeLayout);
                // The list entry is removed first, by the position captured at bind time; the
                // database row is then deleted by the memo's id, which does not depend on
                // position.
                memoList.remove(position);
                c(position);
                a(position, memoList.size());
                a.a();

                int _id = item.getId();
                dbHelper = new DatabaseHelper(context, MainActivity.dbName + ".db", null, 1);
                try {
                    database = dbHelper.getWritableDatabase();
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
                cursor = database.rawQuery("SELECT _id, contents FROM " + MainActivity.dbName, null);

                // Deleting an id that is no longer in the table affects no rows.
                String deleteSQL = "DELETE FROM " + MainActivity.dbName + " WHERE _id = " + _id + ";";

                database.execSQL(deleteSQL);
                cursor.close();
                dbHelper.close();

                // Walks backwards so that a removal does not shift entries still to be checked;
                // every entry with this id is removed, duplicates included.
                for (int i = MainActivity.memos.size() - 1; i >= 0; i--) {
                    if (MainActivity.memos.get(i).getId() == (item.getId())) {
                        MainActivity.memos.remove(i);
                    }
                }

            }
        });


        a.a(holder.a, position);

    }
}
