/*
 * Shows and hides the on-screen keyboard for a text field through the system InputMethodManager.
 * The shorter showSoftInput overloads all end in the four-argument one, which makes the field
 * visible and focusable, optionally requests focus, asks the input method to show, then moves the
 * cursor to the end of any existing text. The delayed variant posts the default show call 300 ms
 * later, and both hide methods close the keyboard through the window token of the given view.
 */
package com.lm.components.utils;

import android.content.Context;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SoftKeyboardUtils {
    static int mHeight = 0;
    public static void setHeight(int height) {
        mHeight = height;
    }

    public static void showSoftInput(EditText editText, int flags, boolean isRequestFocus) {
        showSoftInput(editText, flags, isRequestFocus, null);
    }

    /**
     * The input method shows the keyboard for the view that holds focus, so visibility and
     * focusability are set first; a non-null resultReceiver is passed through to learn whether the
     * keyboard was shown or hidden.
     */
    public static void showSoftInput(EditText editText, int flags, boolean isRequestFocus, ResultReceiver resultReceiver) {
        // A null field returns silently with no keyboard request.
        if (editText == null) {
            return;
        }
        editText.setVisibility(View.VISIBLE);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        if (isRequestFocus) {
            editText.requestFocus();
        }
        InputMethodManager inputManager = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, flags, resultReceiver);

        //如果有文字，则把光标放到文字后面
        if(!(editText.getText().toString().length() > 0)) return;
        editText.setSelection(editText.getText().length());//将光标放到输入框最后
    }

    /**
     * Defaults to requesting focus before showing.
     */
    public static void showSoftInput(EditText editText, int flags) {
        if (editText != null) {
            showSoftInput(editText, flags, true);
        }
    }

    /**
     * Uses flags 0 and requests focus, the same as the delayed variant.
     */
    public static void showSoftInput(EditText editText) {
        showSoftInput(editText, 0);
    }
    public static void showSoftInput(EditText editText, ResultReceiver resultReceiver) {
        showSoftInput(editText, 0, true, resultReceiver);
    }

    /**
     * Works only if the field is attached to a window, since the hide request targets the window
     * token it returns; a null context or field does nothing.
     */
    public static void hideSoftInput(Context context, EditText editText) {
        if (editText != null && context != null) {
            InputMethodManager inputManager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
    public static void showSoftInputDelayed(final EditText editText) {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftInput(editText);
            }
        },300);
    }

    /**
     * Accepts any View, so the keyboard can be hidden through whichever view shares the window.
     */
    public static void hideSoftInput(Context context, View editText) {
        if (context != null && editText != null) {
            InputMethodManager inputManager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
