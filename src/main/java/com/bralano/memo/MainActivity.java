package com.bralano.memo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

public class MainActivity extends android.support.v7.a.d {
    public static ArrayList<MemoItem> memos; // 메모 데이터 정보 arraylist
    /**
     * This name is both the table name and the base of the database file name, used in this class
     * and in Contents.
     */
    static String dbName = "bralano_memo_db";
    private RecyclerView recyclerView;
    private TextView toolbarTitle;
    private Toolbar toolbar;
    private ArrayList<MemoItem> filteredMemos;
    MemoListAdapter adapter;
    ImageButton addButton, settingButton;
    EditText searchEdit;
    Button cancelButton;

    // db 관련
    Cursor cursor;
    SQLiteDatabase database;
    DatabaseHelper dbHelper;

    // EditText의 텍스트의 값에 따라 필터 (검색 기능)
    public void filter(String charText) {
        // Both the query and each memo's search text are lowercased with the default locale, so
        // matching ignores case.
        charText = charText.toLowerCase(Locale.getDefault());
        Log.i("dreamtechd", "charText = " + charText);
        filteredMemos.clear();

        // An empty query restores the full list; the adapter is told to refresh in both cases.
        if (charText.length() == 0) {
            Log.i("dreamtechd", "length = 0");
            filteredMemos.clear();
            filteredMemos.addAll(memos);
        } else {
            for (MemoItem memo : memos) {
                if (memo.getSearchText().toLowerCase(Locale.getDefault())
                        .contains(charText)) {
                    filteredMemos.add(memo);
                }
            }
        }

        adapter.c();

    }
    // 처음에 db를 읽어와서 arraylist에 저장하는 메서드, 메모를 수정할때도 불러와서 새로고침
    public void loadMemos() {
        // The list is rebuilt from the last row back to the first, so the newest inserted memo
        // comes first.
        filteredMemos.clear();
        cursor = database.rawQuery("SELECT title, datetime, contents_preview, _id, contents FROM " + dbName, null);
        cursor.moveToLast();// 커서의 마지막 위치로 이동

        try {
            // On an empty table moveToLast fails and the first read throws; the catch leaves the
            // list empty.
            do {
                String title = cursor.getString(0);	// 인자는 쿼리 결과의 열 번호(0부터 차례로)
                String date = cursor.getString(1);
                String contents = cursor.getString(2);

                int id = cursor.getInt(3);
                String origin = cursor.getString(4);

                // db에서 불러온 값들을 넣어서 item을 만들고 arrayList에 저장한다.
                filteredMemos.add(new MemoItem(title, contents, date, id, origin));
            } while (cursor.moveToPrevious());
        } catch (Exception e) {
            Log.i("dreamtechd", "exception1 = " + e);
        }
        cursor.close();

        try {
            // The adapter is refreshed only after Contents saved; on first start it is still null
            // and the catch handles that.
            if (AppConstants.refreshFlag == 1) {
                adapter.c();
                AppConstants.refreshFlag = 0;
            }
        } catch(Exception e) {
            Log.i("dreamtechd", "여기서 왜 에러가 나는거야!!");
        }

        // memos is the full-list copy that filter reads from; it is replaced only after
        // filteredMemos is complete.
        memos.clear();
        memos.addAll(filteredMemos);

    }

    // Setting activity에서 결과 반환값을 받기위한 메서드
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        Log.i("dreamtechd", "resultCode = " + resultCode);
        // Only the answer to the Setting request counts; a reload happens only if Setting
        // returns isRefresh true.
        if (resultCode == Activity.RESULT_OK && requestCode == AppConstants.settingRequestCode) {    // 새로고침이 요청되었을 경우 새로고침

            boolean isRefresh = data.getBooleanExtra("isRefresh", false); // Setting으로부터 값을 반환받음.

            if (isRefresh) {
                loadMemos();
                adapter.c();
                filter(searchEdit.getText().toString());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Log.i("dreamtechd", "Main onCreate");

        // layout xml 들을 불러오기 위한 코드
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        addButton = (ImageButton) findViewById(R.id.imgbtn_listadd);
        searchEdit = (EditText) findViewById(R.id.edt_search);
        cancelButton = (Button) findViewById(R.id.btn_search_cancle);
        settingButton = (ImageButton) findViewById(R.id.imgbtn_back);

        // recyclerView 레이아웃 매니저 설정.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);	// 레이아웃 매니저를 둘러 싼 context값    (List, Grid, Staggered가 있음)
        recyclerView.setLayoutManager(layoutManager);   // recyclerView에 layoutManager설정

        // RecyclerView item 사이에 선을 긋기
        recyclerView.a(new DividerItemDecoration(getResources().getDrawable(R.drawable.divider)));   // item divider를 나눌 수 있도록 해줌.

        // MemoItem 을 담을 ArrayList 를 만들어준다.
        filteredMemos = new ArrayList<MemoItem>();

        // toolbar title 설정하는 부분
        toolbarTitle = (TextView) toolbar.findViewById(R.id.txv_toolbar);

        // arrayList memos 만들기 - filter, loadMemos에서 값을 저장하기 때문에 db를 update할때는 사용하면 안됨.
        memos = new ArrayList<MemoItem>();

        // 키보드 숨기기위해 사용
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        // 키보드 가림과 동시에 커서도 invisible 상태

        searchEdit.setCursorVisible(false); // 앱을 실행시 커서가 안나타나도록 한다.

        // 검색창 클릭할 때만 커서가 보이도록
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == searchEdit.getId()) {
                    searchEdit.setCursorVisible(true);
                }
            }
        });

        // 화살표 버튼을 누르면 setting 페이지로 넘어가도록 한다.
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Setting.class);
                startActivityForResult(intent, AppConstants.settingRequestCode);    // Setting 엑티비티 창 작업 종료 후 다시 main 엑티비티로 돌아옴.
                overridePendingTransition(R.anim.anim_slide_out_left, R.anim.anim_slide_in_right);
            }
        });

        // 가상 키보드가 닫혔을 경우를 위해서
        final View activityRootView = searchEdit;
        // Runs on every layout pass; a visible frame more than 15% below the root height counts as
        // the keyboard being open.
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                activityRootView.getWindowVisibleDisplayFrame(r);

                int screenHeight = activityRootView.getRootView().getHeight();
                int keypadHeight = screenHeight - r.bottom;

                Log.d("dreamtechd", "keypadHeight = " + keypadHeight);

                // For example, on a 2000 px screen a gap over 300 px shows the cursor; anything
                // smaller hides it.
                if (keypadHeight > screenHeight * 0.15) { // 0.15 ratio is perhaps enough to determine keypad height.
                    // keyboard opened
                    Log.i("dreamtechd", "keyboard open");

                    searchEdit.setCursorVisible(true);
                }
                else {
                    // keyboard closed
                    Log.i("dreamtechd", "keyboard closed");
                    searchEdit.setCursorVisible(false);
                }
            }
        });

        // db가져오기, db를 쓰기 모드로 local db를 열어서 database 변수로 가리키도록 한다.
        dbHelper = new DatabaseHelper(this, dbName + ".db", null, 1);
        try {
            database = dbHelper.getWritableDatabase();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        }

        // toolbar 설정
        if (toolbar != null) {
            a(toolbar);   // toolbar를 mainactivity의 엑션바로 설정
            toolbarTitle.setText(getString(R.string.memo));   // 타이틀 초기 설정
            toolbarTitle.setTypeface(Typeface.DEFAULT_BOLD);  // 타이틀의 폰트 볼드 설정
            g().a(false);  // 기본 타이틀을 안나타냄.
        }

        // db에서 불러온 memo데이터들을 arrayList에 저장한다.
        loadMemos();

        // The adapter shares filteredMemos, so filter and loadMemos change what it shows by
        // editing that list.
        adapter = new MemoListAdapter(MainActivity.this, filteredMemos);
        adapter.a(com.daimajia.swipe.d.a.a_2.Single);
        recyclerView.setAdapter(adapter);

        // RecyclerView 의 스크롤 상태 변경 리스너
        recyclerView.a(new RecyclerView.m() {
            @Override
            public void a(RecyclerView recyclerView, int newState) {
                super.a(recyclerView, newState);
                Log.e("RecyclerView", "onScrollStateChanged");
            }

            @Override
            public void a(RecyclerView recyclerView, int dx, int dy) {
                super.a(recyclerView, dx, dy);
            }
        });

        // 리스트 추가
        // contents.java를 activity로 실행시킨다
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Contents.class);
                intent.putExtra("addMemoFlag", AppConstants.addMemoFlag);    // 인텐트값에 flag값을 저장해서 contents.java로 전달
                startActivity(intent);
            }
        });

        // 리스트 검색 기능
        // edittext를 지워준다.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setText(null);
            }
        });

        // 실시간 검색
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                Log.i("bralano", "onTextChanged");
                // filter lowercases again, so the lowercasing here does not change the result.
                String text = searchEdit.getText().toString().toLowerCase(Locale.getDefault());
                filter(text);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A reload happens only when the flag is set, and the current search is applied again so
        // the list stays filtered.
        if (AppConstants.refreshFlag != 0) {
            Log.i("dreamtechd", "Main onResume()");
            loadMemos();
            filter(searchEdit.getText().toString());
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dbHelper.close();
    }

}
