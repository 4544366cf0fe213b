/*
 * Builds the view for a small dialog from a stored title and message. Set the title and content
 * first, then call createView, which inflates a fresh layout on every call and fills it from the
 * fields.
 */
package com.garreza.plus.uimodule.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garreza.plus.uimodule.R;
import com.lm.components.utils.ParseUtils;

/**
 * 功能描述：小窗口弹出
 */

public class MiniDialogBuilder {
    Context mContext = null;
    String mTitle = null;
    String content = null;

    public MiniDialogBuilder(Context context) {
        this.mContext = context;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Inflated with no parent, so the returned view is unattached; setter calls made later do not
     * change views already returned.
     */
    public View createView() {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.layout_mini_dialog, null);

        RelativeLayout titleLayout = (RelativeLayout) view.findViewById(R.id.rl_mini_dialog_title_ctn);
        // An empty title hides the whole title container rather than showing a blank title.
        if (ParseUtils.isEmpty(mTitle)) {
            titleLayout.setVisibility(View.GONE);
        } else {
            TextView titleText = (TextView) view.findViewById(R.id.tv_mini_dialog_title);
            titleText.setText(mTitle);
        }

        TextView contentText = (TextView) view.findViewById(R.id.tv_mini_dialog_content);
        // content is set as it is, and a null content leaves the text view empty.
        contentText.setText(content);

        return view;
    }
}
