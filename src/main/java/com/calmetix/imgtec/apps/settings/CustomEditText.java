/*
 * Edit box that hands the back key to an optional listener before the input method sees it, so a
 * screen can react to back while the keyboard is showing.
 */
package com.calmetix.imgtec.apps.settings;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class CustomEditText extends AppCompatEditText {
    IOnBackButtonListener _listener = null;
    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBackButtonListener (IOnBackButtonListener listener)
    {
        _listener = listener;
    }
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // The listener runs for every back key event, down and up alike. When it returns true,
        // super is skipped and false is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK && _listener !=null && _listener.OnEditTextBackButton())
            return false;
        return super.onKeyPreIme(keyCode, event);
    }

    // interface for called Activity or Fragment to implement
    public interface IOnBackButtonListener
    {
        boolean OnEditTextBackButton();
    }
}
