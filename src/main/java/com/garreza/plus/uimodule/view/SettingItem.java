/*
 * A settings row that inflates its own layout and, in the constructor, reads XML attributes once.
 * They set a title, an optional subtitle and tip text, the margins, a divider, and one right-side
 * control: a choose button, a toggle switch or an arrow. Fields mirror the toggle's checked state
 * and the button's selected state. Each getter refreshes its field from the widget when that
 * widget exists, so taps made by the user are reflected. Listeners go straight onto the toggle and
 * the choose button rather than onto the row.
 */
package com.garreza.plus.uimodule.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garreza.plus.uimodule.R;
import com.lm.components.utils.ParseUtils;

public class SettingItem extends RelativeLayout {

    private static final String TAG = "SettingItem";
    private String mTitle;
    private TextView titleView;
    private TextView subtitleView;
    private ToggleButton toggleSwitch;
    private Button chooseButton;
    private ImageView arrowIcon;
    private ImageView tipIcon;
    private boolean checked;
    private boolean checkButtonSelected;
    private ImageView dividerLine;
    private TextView tipsView;
    private String subTips;

    public SettingItem(Context context) {
        this(context,null);
    }

    public SettingItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.item_cameara_setting, this);
        titleView = (TextView) findViewById(R.id.tv_item_title);
        subtitleView = (TextView) findViewById(R.id.tv_item_subtitle);
        toggleSwitch = (ToggleButton) findViewById(R.id.toggle_btn_switch);
        chooseButton = (Button) findViewById(R.id.btn_choose_item);
        dividerLine = (ImageView) findViewById(R.id.iv_divider_line);
        arrowIcon = (ImageView) findViewById(R.id.iv_item_arrow);
        tipIcon = (ImageView)findViewById(R.id.iv_tip);
        tipsView = (TextView) findViewById(R.id.tv_tips);
        // When attributes are absent the defaults are: no choose button, no switch, divider shown,
        // left margin 0, and a subtitle top margin of 6. That 6 is raw pixels, because
        // getDimensionPixelSize returns the default value unconverted.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingItem, defStyleAttr, 0);
        try {
            mTitle = typedArray.getString(R.styleable.SettingItem_setting_item_title);
            subTips = typedArray.getString(R.styleable.SettingItem_setting_sub_tips);
            String subtitle = typedArray.getString(R.styleable.SettingItem_subtitle);
            boolean checkable = typedArray.getBoolean(R.styleable.SettingItem_isCheck, false);
            boolean divider = typedArray.getBoolean(R.styleable.SettingItem_isDivider, true);
            boolean toggled = typedArray.getBoolean(R.styleable.SettingItem_isSwitch, false);
            int titleMarginLft =
                    typedArray.getDimensionPixelSize(R.styleable.SettingItem_titleMarginLft, 0);
            int subTitleMarginTop =
                    typedArray.getDimensionPixelSize(R.styleable.SettingItem_subTitleMarginTop, 6);
            typedArray.getDimensionPixelSize(R.styleable.SettingItem_toggleMarginRight, 0);
            // titleMarginLft also becomes the arrow's right margin: with a value of 16, the title
            // gets a 16 px left margin and the arrow a 16 px right margin.
            RelativeLayout.LayoutParams ivParams = (LayoutParams) arrowIcon.getLayoutParams();
            ivParams.setMargins(0, 0, titleMarginLft, 0);
            arrowIcon.setLayoutParams(ivParams);
            // Tip text shows only when it is non-empty; otherwise it is GONE and takes no space.
            if(!TextUtils.isEmpty(subTips)){
                tipsView.setVisibility(VISIBLE);
                tipsView.setText(subTips);
            }else{
                tipsView.setVisibility(GONE);
            }
            // The casts to LinearLayout.LayoutParams here and below require the title and subtitle
            // to sit inside a LinearLayout in the inflated layout. Otherwise the constructor
            // throws ClassCastException.
            if(ParseUtils.isNullOrEmpty(subtitle)){
                subtitleView.setVisibility(GONE);
            }else{
                LinearLayout.LayoutParams lineParam = (LinearLayout.LayoutParams) subtitleView.getLayoutParams();
                lineParam.setMargins(titleMarginLft, subTitleMarginTop, 0, 0);
                subtitleView.setLayoutParams(lineParam);
                subtitleView.setVisibility(VISIBLE);
                subtitleView.setText(subtitle + "");
            }
            LinearLayout.LayoutParams lineParam = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            lineParam.setMargins(titleMarginLft, 0, 0, 0);
            titleView.setLayoutParams(lineParam);
            // A missing title attribute gives null, which is shown as an empty string.
            titleView.setText(mTitle == null ? "" : mTitle);
            // checkable takes priority over toggled, so if both attributes are true only the
            // choose button shows. The arrow appears only when neither is set.
            if(checkable){
                chooseButton.setVisibility(VISIBLE);
                toggleSwitch.setVisibility(GONE);
                arrowIcon.setVisibility(GONE);
            }else if(toggled){
                chooseButton.setVisibility(GONE);
                toggleSwitch.setVisibility(VISIBLE);
                arrowIcon.setVisibility(GONE);
            }else{
                chooseButton.setVisibility(GONE);
                toggleSwitch.setVisibility(GONE);
                arrowIcon.setVisibility(VISIBLE);
            }
            if(divider){
                dividerLine.setVisibility(VISIBLE);
            }else{
                dividerLine.setVisibility(GONE);
            }
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * The arrow becomes INVISIBLE rather than GONE, so it keeps its space and the row's layout
     * does not shift. The button and toggle are removed from the layout entirely.
     */
    public void hideRightControls() {
        chooseButton.setVisibility(GONE);
        toggleSwitch.setVisibility(GONE);
        arrowIcon.setVisibility(INVISIBLE);
    }

    /**
     * The field keeps the value even when no switch was found, so isToggleChecked can still return
     * it.
     */
    public void setToggleChecked(boolean check) {
        if (toggleSwitch != null) {
            toggleSwitch.setChecked(check);
        }
        checked = check;
    }

    /**
     * Reads the switch on each call, so a user's tap is returned rather than only the last value
     * passed to setToggleChecked.
     */
    public boolean isToggleChecked() {
        if (toggleSwitch != null) {
            checked = toggleSwitch.isChecked();
        }
        return checked;
    }

    /**
     * The choose button's look is driven by View's selected state, not a checked state; the field
     * mirrors it for the getter.
     */
    public void setCheckButtonSelected(boolean selected) {
        if (chooseButton != null) {
            chooseButton.setSelected(selected);
        }
        checkButtonSelected = selected;
    }

    public boolean isCheckButtonSelected() {
        if (chooseButton != null) {
            checkButtonSelected = chooseButton.isSelected();
        }
        return checkButtonSelected;
    }


    /**
     * The toggle carries the item's tag too, so a listener shared by several items (which gets
     * the toggle) tells them apart by it.
     */
    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        if (toggleSwitch != null) {
            toggleSwitch.setTag(tag);
        }
    }

    /**
     * Replaces any earlier listener; the callback receives the toggle button, not this row.
     */
    public void setOnToggleSwitchChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        if (toggleSwitch != null) {
            toggleSwitch.setOnCheckedChangeListener(listener);
        }
    }

    /**
     * The listener receives the choose button as its view argument.
     */
    public void setOnSelectCheckListener(final View.OnClickListener listener) {
        if (chooseButton != null) {
            chooseButton.setOnClickListener(listener);
        }
    }

    /**
     * GONE, unlike INVISIBLE, frees the icon's space in the row.
     */
    public void setTipIconVisible(boolean visible){
        if(visible){
            tipIcon.setVisibility(VISIBLE);
        }else{
            tipIcon.setVisibility(GONE);
        }
    }

    /**
     * A null or empty value is ignored, leaving the current tip text and visibility unchanged.
     */
    public void setItemTipsText(String tips){
        if(!TextUtils.isEmpty(tips) && tipsView !=null ){
            tipsView.setVisibility(VISIBLE);
            tipsView.setText(tips);
        }
    }

    /**
     * Changes only the color; the tip view stays visible or hidden as before.
     */
    public void setItemTipTextColor(int color){
        tipsView.setTextColor(color);
    }
}
