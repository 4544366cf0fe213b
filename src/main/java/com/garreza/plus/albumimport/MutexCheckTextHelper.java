/*
 * Keeps a group of TextCheckViews single-selected. Each added view gets a check listener that
 * selects that view, deselects the others, then forwards the id to the shared listener. init does
 * the same for a starting id without a tap.
 */
package com.garreza.plus.albumimport;

import android.util.SparseArray;

import com.garreza.plus.view.TextCheckView;
import com.garreza.sweet.sdk.utils.Logger2;

import java.util.ArrayList;
import java.util.List;

public class MutexCheckTextHelper {
    private static final String TAG = "MutexCheckTextHelper";
    private TextCheckView.OnCheckListener listener;
    private List<TextCheckView> checkViews = new ArrayList<>();
    private SparseArray<TextCheckView> viewsById = new SparseArray<>();

    public MutexCheckTextHelper(TextCheckView.OnCheckListener listener) {
        this.listener = listener;
    }

    public void addView(TextCheckView textCheckView) {
        // -1 is View.NO_ID; a view without an id cannot be matched in updateSelection, so it is
        // logged and left out.
        if (textCheckView.getId() == -1) {
            Logger2.error(TAG, " textCheckView need set id");
            return;
        }
        checkViews.add(textCheckView);
        viewsById.put(textCheckView.getId(), textCheckView);
        textCheckView.setOnCheckListener(new TextCheckView.OnCheckListener() {
            @Override
            public void onCheck(int id) {
                updateSelection(id);
                listener.onCheck(id);
            }
        });
    }

    public void init(int id) {
        updateSelection(id);
        listener.onCheck(id);
    }

    /**
     * An id that matches no added view leaves every view deselected.
     */
    private void updateSelection(int id) {
        for (TextCheckView view : checkViews) {
            if (view.getId() != id) {
                view.setSelected(false);
            } else {
                view.setSelected(true);
            }
        }
    }
}
