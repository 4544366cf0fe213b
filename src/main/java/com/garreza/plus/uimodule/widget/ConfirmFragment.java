/*
 * Confirmation prompt built on PromptFragment that shows a text from its arguments and reports
 * button presses to a listener. onAttach takes the listener from the parent fragment when the
 * fragment is nested, and otherwise from the activity. The content layout and its options come
 * from the arguments bundle, which must be set because every read calls getArguments() directly.
 * On either button the listener may claim the click; if it does not, or there is no listener, the
 * fragment sets a result carrying its arguments and finishes.
 */
package com.garreza.plus.uimodule.widget;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garreza.plus.uimodule.R;
import com.garreza.sweet.common.filestorage.ScreenUtils;

/**
 * 类    型：ConfirmFragment
 * 功能描述：确认提示框
 */

public class ConfirmFragment extends PromptFragment {
    /**
     * Argument keys; the boolean ones default to false for height adaption and to true for the
     * background.
     */
    public static final String ARG_HEIGHT_SELF_ADAPTION = "heightSelfAdption";
    public static final String ARG_CONTENT = "promptfragment:content";
    public static final String ARG_HAS_BACKGROUND = "hasBackground";

    TextView contentView;
    ConfirmFragmentListener listener;

    @Override
    protected int getContentLayoutId() {
        return getArguments().getBoolean(ARG_HEIGHT_SELF_ADAPTION, false) ?
                R.layout.layout_confirm_fragment_height_self_adaption : R.layout.layout_confirm_fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        Fragment parentFragment = getParentFragment();
        // A nested fragment reports only to its parent, and the activity is used only when there
        // is no parent. If the chosen host does not implement the interface, listener stays null.
        if (parentFragment == null) {
            if (activity instanceof ConfirmFragmentListener) {
                listener = (ConfirmFragmentListener) activity;
            }
        } else {
            if (parentFragment instanceof ConfirmFragmentListener) {
                listener = (ConfirmFragmentListener) parentFragment;
            }
        }
    }

    @Override
    protected void onContentCreated(FrameLayout contentLayout) {

        contentView = (TextView) contentLayout.findViewById(R.id.tv_confirm_fragment_content);
        contentView.setText(getArguments().getCharSequence(ARG_CONTENT));

        // this.contentLayout is the inherited field, not the parameter. Its layout params are
        // cast, so its parent must be a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.contentLayout.getLayoutParams();
        // 30 dp margins on both sides.
        lp.leftMargin = ScreenUtils.dpToPxWithContext(getActivity(), 30);
        lp.rightMargin = ScreenUtils.dpToPxWithContext(getActivity(), 30);
        this.contentLayout.setLayoutParams(lp);

        setTranslucentBackground(getArguments().getBoolean(ARG_HAS_BACKGROUND, true));
    }

    @Override
    protected void onNegativeClick() {
        boolean returned = listener == null ? false : listener.onCancel(getRequestCode(), this);
        if (!returned) {
            // 0 and -1 here are the same values as Activity.RESULT_CANCELED and RESULT_OK.
            setResult2(0, getArguments());
            finish();
        }
    }

    @Override
    protected void onPositiveClick() {
        boolean returned = listener == null ? false : listener.onConfirm(getRequestCode(), this);
        if (!returned) {
            setResult2(-1, getArguments());
            finish();
        }
    }

    /**
     * Return true to handle the click yourself; the fragment then neither sets a result nor
     * finishes.
     */
    public interface ConfirmFragmentListener {
        boolean onConfirm(int requestCode, ConfirmFragment fragment);

        boolean onCancel(int requestCode, ConfirmFragment fragment);
    }
}
