/*
 * Edits one memo and saves it when the user leaves. onCreate reads the "addMemoFlag" extra to
 * choose the mode: a new memo gets an empty, focused editor, while an existing memo gets the "_id"
 * and "contents" extras. It also opens the writable database and records the time the screen
 * opened. The home buttons and the toolbar home item all call onBackPressed. That method builds a
 * title and a preview from the first two non-empty lines, then inserts a row or updates the row
 * for memoId, and sets AppConstants.refreshFlag to 1. A tap on the screen that is not a scroll
 * focuses the editor and shows the keyboard.
 */
package com.bralano.memo;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.c_2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

public class Contents extends android.support.v7.a.d {
    EditText editor;
    /**
     * Set on ACTION_DOWN and cleared once a gesture counts as a scroll; onTouchEvent enters edit
     * mode on ACTION_UP only while it is true.
     */
    boolean touchActive;
    /**
     * Counts ACTION_MOVE events; reaching 10 marks the gesture as a scroll.
     */
    int touchCount;
    Toolbar toolbar;
    ImageButton homeImageButton;
    Button homeButton, pasteButton;
    DatabaseHelper dbHelper;
    /**
     * Opened in onCreate; if getWritableDatabase throws, it stays null.
     */
    SQLiteDatabase database;
    int addMemoFlag;    // 새로추가하는 메모인지 기존의 메모를 수정하는 메모인지 구별하는 flag
    int memoId;		// 수정하는 메모의 id값
    String datetime;	// 새로운 글을 쓸 때 저장될 시간

    /**
     * These are start values only; onCreate replaces addMemoFlag with the intent extra and
     * datetime with the current time.
     */
    public Contents() {
        addMemoFlag = 0;
        datetime = "";
        touchActive = false;
        touchCount = 0;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(TextUtils.isEmpty(editor.getText().toString())) Log.i("dreamtechd", "isEmpty = true");	// 아무것도 입력하지 않았을 경우 isEmpty가 true
        else {
            String firstLine="", secondLine="", contents_preview, title;

            // Only space characters are removed, so text such as "  \n " does not count as
            // blank-only.
            boolean blankOnly = editor.getText().toString().replace(" ", "").equals("");
            Log.i("dreamtechd", "공백만 입력됐는지 = " + blankOnly);

            String content = editor.getText().toString();

            /* 한줄, 두줄 개행이 들어왔을 때의 예외처리 */
            // 첫번째 줄은 firstLine, 두번째 줄은 secondLine으로 저장되도록 한다.
            StringTokenizer st = new StringTokenizer(content, "\n");
            // Counts tokens so that only the first two are kept. StringTokenizer never returns
            // empty tokens, so "Hi\n\nThere" gives firstLine "Hi" and secondLine "There".
            int index = 0;
            while(st.hasMoreTokens())	{   // 파싱해서 토큰이 존재할 경우 두번째줄까지만 저장한다.
                String token = st.nextToken();
                if(index == 0)  {
                    firstLine = token;
                }
                else if(index == 1) {
                    secondLine = token;
                }

                index++;
            }

            // Title 문구가 없거나 공백만 입력됐을 경우 noname
            if(firstLine.equals("") || blankOnly) title = getString(R.string.noname);
            else if(firstLine.length() < Integer.parseInt(getString(R.string.title_max_len))) {
                title = firstLine;
            }
            else {
                // A line whose length equals the limit also lands here, because the test above is
                // strictly less than. With a limit of 10, a 10-character line becomes its first 10
                // characters plus "...".
                title = (firstLine.substring(0,Integer.parseInt(getString(R.string.title_max_len))))+ "...";
            }

            // Contents_Preview
            if(secondLine.equals("")) contents_preview = getString(R.string.noname_content);
            else if(secondLine.trim().length() < Integer.parseInt(getString(R.string.contents_max_len))) {
                // The preview compares and stores the trimmed line. A second line of only spaces
                // is not equal to "", so it trims to an empty preview.
                contents_preview = secondLine.trim();
            }
            else {
                contents_preview = secondLine.trim().substring(0, Integer.parseInt(getString(R.string.contents_max_len))) + "...";

            }

            Log.i("dreamtechd", "firstLine = " + firstLine);

            // db에 삽입하는 구문
            // 기존의 메모를 수정할 경우가 아니라면
            if(addMemoFlag == AppConstants.addMemoFlag) {    // 신규생성
                // db삽입
                ContentValues row = new ContentValues();
                row.put("title", title);// title삽입
                // datetime was formatted in onCreate, so a new memo stores the time its editor
                // opened, not the time it was saved.
                row.put("datetime", datetime);// 시간 삽입
                row.put("contents_preview", contents_preview);  // 미리보기 삽입
                row.put("contents", content);
                database.insert(MainActivity.dbName, null, row);
            }
            else {    // 기존의 메모를 수정하는 경우
                // 정해진 ID에 해당하는 레코드의 값을 업데이트한다.
                ContentValues cv = new ContentValues();
                // The update path never writes datetime, so an edited memo keeps its original
                // time.
                cv.put("title", title);
                cv.put("contents_preview", contents_preview);
                cv.put("contents", content);
                // memoId comes from the "_id" extra and defaults to 0 when that extra is missing.
                database.update(MainActivity.dbName, cv, "_id = '" + memoId +"'", null);

            }
            // memo_main 새로고침을 위한 조건
            AppConstants.refreshFlag = 1;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contents);

        Log.i("dreamtechd", "onCreate");

        Log.i("dreamtechd", "addfresh = " + AppConstants.refreshFlag);

        // 기본 변수들의 초기화
        editor = (BackEditText) findViewById(R.id.edt_content);
        toolbar = (Toolbar)findViewById(R.id.toolbar_content);
        homeImageButton = (ImageButton) findViewById(R.id.imgbtn_home);
        homeButton = (Button) findViewById(R.id.btn_home);
        pasteButton = (Button) findViewById(R.id.btn_paste);

        Intent intent = getIntent();
        // A missing extra gives 0; only a value equal to AppConstants.addMemoFlag opens the editor
        // as a new memo.
        addMemoFlag = intent.getIntExtra("addMemoFlag", 0);
        Log.i("dreamtechd", "getIntExtra = " + addMemoFlag);

        //배너광고
        AdView adView = (AdView) findViewById(R.id.adView);
        c_2 adRequest = new c_2.a().a();
        adView.setBackgroundColor(Color.TRANSPARENT);
        adView.a(adRequest);


        // 기존의 메모를 수정할 경우가 아닐 경우 editText에 포커싱
        if(addMemoFlag == AppConstants.addMemoFlag) {
            // New memo: the editor starts empty and takes focus.
            editor.setText("");
            editor.requestFocus();
        }
        else {
            // 기존의 메모를 수정할 경우의 변수들 값 얻기
            memoId = intent.getIntExtra("_id", 0);
            String contents = intent.getStringExtra("contents");
            editor.setText(contents);
        }

        // toolbar를 설정
        a(toolbar);
        g().a(false);  // 기본 타이틀을 안나타냄.

        // db불러오기
        dbHelper = new DatabaseHelper(this, MainActivity.dbName + ".db", null, 1);
        try {
            // On SQLiteException the stack trace is printed and database keeps its previous value.
            database = dbHelper.getWritableDatabase();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        }

        // formatter로 현재시간을 넣을 때 날짜와 시간을 넣는다.
        long mNow;
        Date mReDate;
        mNow = System.currentTimeMillis();
        mReDate = new Date(mNow);
        // The pattern puts a newline between the date and the time, and "a" adds the AM/PM marker
        // of the default locale.
        SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd\n a hh:mm:ss", Locale.getDefault());  // 맨처음 글이 적힐시의 시간 값
        datetime = mFormat.format(mReDate);

        // editText 포커스 변경리스너 호출
        editor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.i("dreamtechd", "focus = " + hasFocus);
            }
        });

        // 홈 버튼을 누르면 뒤로가기
        homeImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Both home controls go through onBackPressed, so leaving by either one runs the save
        // logic.
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // 붙여넣기 버튼
        pasteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("dreamtechd", "clipboard bralano");
                // Any exception while reading the clipboard is logged and ignored, so the paste
                // does nothing.
                try {
                    // 클립보드에 무엇이라도 있는지 파악하고 있다면 실행
                    String clipboard = "";
                    ClipboardManager clipboard_manager = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                    if(clipboard_manager.hasPrimaryClip()) {
                        Log.i("dreamtechd", "clipboard bralano1");
                        ClipData clipData = clipboard_manager.getPrimaryClip();

                        // clip보드에 내용이 있을경우
                        if(clipData != null && clipData.getItemCount() != 0){    // 행이 0이 아니고 널이 아닐때(아이템이 있을때)

                            // Only the first clip item is used, and coerceToText turns items that
                            // are not text into text. The result is appended after a newline, so
                            // it always starts on a new line.
                            clipboard = clipData.getItemAt(0).coerceToText(getApplicationContext()).toString();    //클립보드
                            // EditText에 클립보드에 있던 문자열 삽입
                            editor.append("\n" + clipboard);
                            Log.i("dreamtechd", "clipboard  = " + clipboard);
                        }
                        else {
                            // clip안에 아무것도 없으면 toast 메세지로 "클립보드가 비었습니다."출력
                            Toast.makeText(getApplicationContext(), getString(R.string.empty_clipboard), Toast.LENGTH_SHORT).show();
                        }
                    }
                    else {

                        Log.i("dreamtechd", "clipboard bralano3");
                        // 클립보드가 비었습니다.
                        Toast.makeText(getApplicationContext(), getString(R.string.empty_clipboard), Toast.LENGTH_SHORT).show();
                    }

                }
                catch(Exception e)
                {Log.i("dreamtechd", "e = " + e);}
            }
        });
    }

    // 옵션메뉴를 설정
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Closing the helper here matches the helper created in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dbHelper.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        // Returns true for the two items handled here; any other id is passed to the superclass.
        switch (item.getItemId())
        {
            case android.R.id.home:
            {// 액션바에 표시되는 뒤로가기 버튼이 선택됐을 때 처리
                onBackPressed();

                result = true;
                break;
            }
            case R.id.toolbar_menu1 :
            {// 툴바 첫번째 메뉴버튼: 텍스트를 공유합니다.
                String sharing = editor.getText().toString();
                Log.i("dreamtechd", "toolbar menu1");
                Intent msg = new Intent(Intent.ACTION_SEND);
                msg.setType("text/plain");
                msg.putExtra(Intent.EXTRA_TEXT, sharing);
                // Shares the whole editor text as text/plain through a system chooser titled
                // "SHARE".
                startActivity(Intent.createChooser(msg, "SHARE"));
                result = true;
                break;
            }
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }


    // 화면을 탭하면 편집모드로 들어가기 위한 터치이벤트 (스크롤은 제외)
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Receives touches that no child view consumed. For example, DOWN followed by 3 MOVEs and
        // an UP focuses the editor. If 10 MOVEs occur first, touchActive is cleared and the UP is
        // ignored.
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                touchActive = true;

                break;

            case MotionEvent.ACTION_MOVE:
                touchCount++;   // 스크롤 횟수를 카운트

                // 일정 횟수 이상 움직이면 스크롤로 보고 편집모드로 들어가지 않는다.
                if(touchCount >= 10 ) {
                    touchActive = false;
                    touchCount = 0;
                }

                break;

            case MotionEvent.ACTION_UP:
                if(touchActive == true) {
                    touchCount = 0;
                    editor.requestFocus();
                    // Places the cursor after the last character so typing continues at the end of
                    // the memo.
                    editor.setSelection(editor.getText().length());
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editor, InputMethodManager.SHOW_FORCED);
                }
                break;
        }
        // Returning true consumes every touch event, so none reach the superclass handler.
        return true;
    }

}
