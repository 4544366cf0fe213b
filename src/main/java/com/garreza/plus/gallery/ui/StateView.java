/*
 * TextView whose text follows an integer state. putStateText fills a lazily created map of texts,
 * and setState records the state and shows its text if one was registered.
 */
package com.garreza.plus.gallery.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.HashMap;

public class StateView extends TextView {
    int state = -1;
    HashMap<Integer, String> stateTexts;

    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StateView(Context context) {
        super(context);
    }

    public void putStateText(int state, String text) {
        if (stateTexts == null) {
            stateTexts = new HashMap<Integer, String>();
        }
        // Replacing the text for the current state does not refresh the view until setState is
        // called again.
        stateTexts.put(state, text);
    }

    public void setState(int state) {
        this.state = state;
        if (stateTexts != null && stateTexts.containsKey(state)) {
            setText(stateTexts.get(state));
        }
    }

    public int getState() {
        return state;
    }
}
