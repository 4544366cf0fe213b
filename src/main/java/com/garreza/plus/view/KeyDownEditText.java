/*
 * EditText that reports the back key to a listener before the input method handles it, and reports
 * when the input method finishes composing text. dispatchKeyEventPreIme consumes a back key-down
 * only while the input method manager is active and a listener is still reachable; otherwise the
 * normal dispatch runs. The connection handed to the input method is wrapped so that
 * finishComposingText calls the same listener before doing its usual work.
 */
package com.garreza.plus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.lang.ref.WeakReference;

public class KeyDownEditText extends EditText {

    /**
     * Held weakly: if the caller keeps no other reference, the listener can be collected and both
     * callbacks silently stop.
     */
    WeakReference<KeyEventListener> keyEventListener;
    Context mContext;

    public KeyDownEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
    }
    public void setKeyDownLsn(KeyEventListener listener) {
        keyEventListener = new WeakReference<>(listener);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (event != null) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (mContext != null) {
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && keyEventListener!=null && keyEventListener.get() != null) {
                            keyEventListener.get().onBackKeyPressed();
                            // Consuming the event here keeps it from reaching the input method, so
                            // that press is handled by the listener alone.
                            return true;
                        }
                    }
                }
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // Clearing this bit from imeOptions lets the input method show its enter action even when
        // the base class or layout asked to hide it.
        int notFlag = ~EditorInfo.IME_FLAG_NO_ENTER_ACTION; // keep the enter action available
        outAttrs.imeOptions = outAttrs.imeOptions & notFlag;

        // With mutable false the wrapped target cannot be replaced later.
        return new ImeConnection(connection, false);
    }

    /**
     * Notifies the listener when the input method finishes composing text.
     */
    private class ImeConnection extends InputConnectionWrapper {
        public ImeConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean finishComposingText() {
            if(keyEventListener != null && keyEventListener.get() != null) {
                keyEventListener.get().onComposingFinished();
            }
            return super.finishComposingText();
        }
    }

    public interface KeyEventListener {
        void onBackKeyPressed();
        void onComposingFinished();
    }
}
