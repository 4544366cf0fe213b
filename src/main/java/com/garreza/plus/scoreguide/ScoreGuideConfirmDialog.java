/*
 * A confirm dialog for the rating prompt with its own layout; once created, it fills in the
 * message and the cancel and confirm labels from string resources.
 */
package com.garreza.plus.scoreguide;

import android.content.Context;
import android.os.Bundle;

import com.garreza.plus.R;
import com.garreza.plus.uimodule.widget.ConfirmDialog;

public class ScoreGuideConfirmDialog extends ConfirmDialog {

    public ScoreGuideConfirmDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // context is not declared here, so it comes from ConfirmDialog.
        setContent(context.getResources().getString(R.string.score_guide_dialog_content));
        setCancelText(context.getResources().getString(R.string.score_guide_dialog_cancel));
        setConfirmText(context.getResources().getString(R.string.score_guide_dialog_to_store));
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_score_guide_confirm_dialog;
    }
}
