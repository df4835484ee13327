package com.bralano.memo;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.EditText;

// EditText에 포커스가 있을 때 하단의 백버튼을 누르면
// EditText의 포커스를 clear시키는 클래스
public class BackEditText extends EditText {
    Context context;
    EditText contentEdit;



    public BackEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The lookup runs on this view itself, so it finds the edt_content view only if this view
        // has that id.
        contentEdit = (BackEditText) findViewById(R.id.edt_content);

    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {

        // Only the back key is handled, and the event is always passed on to super, so back still
        // works after the focus is cleared.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if(event.getAction() == KeyEvent.ACTION_DOWN) // 이벤트를 두번씩 불러오는경우가 있어서 UP 또는 DOWN
            { Log.i("dreamtechd", "호출"); contentEdit.clearFocus(); }
        }
        return super.dispatchKeyEventPreIme(event);
    }
}
