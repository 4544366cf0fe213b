/*
 * Static helpers that show and hide the soft keyboard through InputMethodManager, either at once
 * or 300 ms later through a Handler, plus a keyboard height that setKeyboardHeight stores.
 */
package com.garreza.sweet.common.filestorage;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtil {
    /**
     * Last height passed to setKeyboardHeight; starts at 0 and is shared by every caller in the
     * process.
     */
    static int mHeight = 0;

    public static void setKeyboardHeight(int height) {
        mHeight = height;
    }

    /**
     * Makes the field visible and focusable before asking for the keyboard, because the input
     * method only attaches to a view that can take focus; with text present it then puts the
     * cursor after the last character, e.g. index 3 for "abc".
     */
    public static void showKeyboardInternal(EditText editText, int flags, boolean focused) {
        if (editText == null) {
            return;
        }
        editText.setVisibility(View.VISIBLE);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        if (focused) {
            editText.requestFocus();
        }
        InputMethodManager systemService = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        systemService.showSoftInput(editText, flags);
        if (editText.getText().toString().length() > 0) {
            editText.setSelection(editText.getText().length());
        }
    }

    public static void showKeyboardWithFlags(EditText editText, int flags) {
        if (editText != null) {
            showKeyboardInternal(editText, flags, true);
        }
    }

    public static void showKeyboard(EditText editText) {
        showKeyboardWithFlags(editText, 0);
    }

    public static void hideKeyboardFromEditText(Context context, EditText editText) {
        if (editText != null && context != null) {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper, so call this from a thread that has one,
     * such as the main thread; showKeyboard then runs 300 ms later with flags 0.
     */
    public static void showKeyboardDelayed(EditText editText) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtil.showKeyboard(editText);
            }
        }, 300L);
    }

    public static void hideKeyboardFromView(Context context, View view) {
        if (context != null && view != null) {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
