/*
 * A settings row with an image-button toggle, where the button's selected state is the on/off
 * value. The checked flag, tag, listeners and tip flag are kept in fields so the setters work
 * before binding; onBindView pushes them onto the newly found views. After a bind, a tap on the
 * button goes to onClick, which flips the state, syncs the checked field and reports the new state
 * to the CheckedChangeListener.
 */
package com.garreza.plus.uimodule.preference;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.garreza.plus.uimodule.R;
import com.lm.components.utils.ViewDescriptionHelper;

public class SwitchPreference extends Preference implements View.OnClickListener {

    ImageButton switchButton;
    View.OnClickListener clickListener;
    String mTag;
    CheckedChangeListener checkedListener;
    boolean checked = false;
    ImageView tipImage;
    /**
     * Recorded by setTipShown and applied only when the row binds.
     */
    boolean showTip;

    public SwitchPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutResource(R.layout.layout_switch_preference);
    }

    public SwitchPreference(Context context) {
        this(context, null);
    }

    public SwitchPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public interface CheckedChangeListener {
        void onCheckedChanged(View button, boolean checked);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        switchButton = (ImageButton) view.findViewById(R.id.switch_btn);
        switchButton.setSelected(checked);
        switchButton.setTag(mTag);
        switchButton.setOnClickListener(clickListener);
        view.setVisibility(View.VISIBLE);
        tipImage = (ImageView)view.findViewById(R.id.switch_pre_iv_tip);
        if (showTip){
            tipImage.setVisibility(View.VISIBLE);
        } else {
            tipImage.setVisibility(View.INVISIBLE);
        }

        // This replaces the listener set a few lines above, so after each bind the button's taps
        // reach onClick.
        switchButton.setOnClickListener(SwitchPreference.this);
        TextView tv = (TextView) view.findViewById(android.R.id.title);
        // The accessibility description is built from the title, so a title "Sound" gives
        // "settings_Sound".
        ViewDescriptionHelper.setViewDescription(switchButton, "settings_" + tv.getText().toString());
    }

    public void setChecked(boolean checked) {
        if (switchButton != null) {
            switchButton.setSelected(checked);
        }
        this.checked = checked;
    }

    /**
     * While the row is bound, the button's selected state wins and is copied back into the field.
     */
    public boolean isChecked() {
        if (switchButton != null) {
            checked = switchButton.isSelected();
        }
        return checked;
    }

    /**
     * The listener takes effect right away only until the next bind, which attaches this class's
     * onClick again.
     */
    public void setClickListener(View.OnClickListener l) {
        if (switchButton != null) {
            switchButton.setOnClickListener(l);
        }
        clickListener = l;
    }

    public void setListenerAndTag(CheckedChangeListener l, String tag) {
        if (switchButton != null) {
            switchButton.setTag(tag);
        }
        mTag = tag;
        checkedListener = l;
    }

    /**
     * This changes an already-bound view and records nothing; before binding it does nothing, so
     * use setTipShown for state that must survive a rebind.
     */
    public void setTipVisible(boolean visible){
        if (tipImage == null){
            return;
        }
        if (visible){
            tipImage.setVisibility(View.VISIBLE);
        } else {
            tipImage.setVisibility(View.INVISIBLE);
        }
    }

    @Override public void onClick(View v) {
        // Flipping selected and then calling setChecked with the new value keeps the field and the
        // button in agreement before the listener hears about it.
        switchButton.setSelected(!switchButton.isSelected());
        setChecked(switchButton.isSelected());
        if (checkedListener != null) {
            checkedListener.onCheckedChanged(switchButton, switchButton.isSelected());
        }
    }

    public void setTipShown(boolean shown){
        showTip = shown;
    }
}
