/*
 * Lets the user type free text and returns it to the calling screen as the RESULT_TEXT extra of a
 * RESULT_OK result. The send menu item checks the input first, and blank input only shows a toast.
 */
package com.jalvelin.sportsshow.business.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.jalvelin.sportsshow.R;
import com.jalvelin.sportsshow.business.BaseActivity;

public class EditTextActivity extends BaseActivity{


    public static final String COMMENT_ID = "comment_id";
    public static final String RESULT_TEXT = "result_text";

    public static final int REQUEST_CODE=1028;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.WhiteBarTheme);
        setContentView(R.layout.activity_edit_text);
        setWhiteToolbarTitle("输入内容");
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_send, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the send item is handled here. Any other item goes straight to the superclass.
        if (item.getItemId() == R.id.send) {
            String text= ((EditText) findViewById(R.id.text_et)).getText().toString();
            // The check uses the trimmed length, so text of only spaces is rejected. Text that
            // passes is returned untrimmed, spaces included.
            if (text.trim().length() == 0) {
                showToast("请输入内容");
                return true;
            }
            Intent result=new Intent();
            result.putExtra(RESULT_TEXT,text);
            // The caller reads the text from this intent under RESULT_TEXT when the result comes
            // back.
            setResult(RESULT_OK,result);
            finish();

        }

        return super.onOptionsItemSelected(item);
    }
}
