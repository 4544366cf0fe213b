/*
 * A white title bar built by inflating a fixed layout into this RelativeLayout and reading its XML
 * attributes once in the constructor. The attributes set the title, header text, menu icon and its
 * right margin, submit button text, and whether the color bar under it shows; the submit and menu
 * views are hidden when their attribute is absent. A global layout listener on the title pads the
 * title's left edge when the title is about as wide as the screen minus the back area. It stays
 * registered until the title has text. The public methods are thin setters and getters over the
 * inflated child views.
 */
package com.garreza.plus.uimodule.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garreza.plus.uimodule.R;
import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.lm.components.utils.ParseUtils;

public class TitleBar extends RelativeLayout {

    /**
     * Wraps the count in parentheses, so 5 becomes "(5)".
     */
    private static final String COUNT_FORMAT = "(%s)";
    private TextView titleView;
    private TextView headerView;
    private TextView countView;
    private View backView;
    private ImageView menuView;
    private View colorBarView;
    private TextView submitView;
    /**
     * Runs after each layout pass of the title's view tree.
     */
    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver
            .OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            double w = titleView.getWidth();
            // A width of 0 means the title has not been laid out yet, so the check waits for a
            // later pass.
            if (w == 0) {
                //not laid out yet
                return;
            }

            // Example: with a cached screen width of 1080px and a back view 120px wide, a title
            // 960px or wider gets 120px plus 3dp of left padding, so its text starts right of the
            // back view.
            if (w >= ScreenUtils.getCachedScreenWidth() - backView.getWidth()) {
                titleView.setPadding(backView.getWidth() + ScreenUtils.dpToPx(3),
                        0, 0, 0);
            }

            // The listener is only removed once the title holds text; while it is empty, the check
            // repeats on every layout pass so a title set later is still handled.
            if (!ParseUtils.isEmpty(titleView.getText() + "")) {
                titleView.getViewTreeObserver().removeOnGlobalLayoutListener(
                        globalLayoutListener);
            }
        }
    };

    public TitleBar(Context context) {
        // Both shorter constructors chain into the three-argument one, where all setup happens.
        this(context, null);

    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as the root attaches the layout's children directly to the bar,
        // which is why the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_title_bar, this);
        titleView = findViewById(R.id.tv_title);
        headerView = findViewById(R.id.tv_header);
        countView = findViewById(R.id.tv_count);
        backView = findViewById(R.id.ll_back);
        menuView = (ImageView) findViewById(R.id.iv_menu);
        colorBarView = findViewById(R.id.vw_color_bar);
        submitView = findViewById(R.id.tv_submit);

        // The array is recycled in finally so it is released even if applying an attribute throws.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable
                .TitleBar, defStyleAttr, 0);
        try {
            String title = typedArray.getString(R.styleable.TitleBar_titleText);
            String header = typedArray.getString(R.styleable.TitleBar_headerText);
            Drawable drawable = typedArray.getDrawable(R.styleable.TitleBar_menuIcon);
            // Defaults to true, so the color bar shows unless the attribute turns it off.
            Boolean showUnderColor = typedArray.getBoolean(R.styleable.TitleBar_showUnderColor, true);
            String submit =typedArray.getString(R.styleable.TitleBar_submitButtonText);
            // A margin of 0, the default, leaves the menu icon's layout margin as inflated.
            int margin = (int) typedArray.getDimension(R.styleable.TitleBar_menuIcon_margin, 0);
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }

            if (!TextUtils.isEmpty(submit)){
                submitView.setVisibility(VISIBLE);
                submitView.setText(submit);
            }else {
                submitView.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(header)) {
                headerView.setText(header);
            }
            if (null != drawable) {
                menuView.setVisibility(VISIBLE);
                menuView.setImageDrawable(drawable);
            } else {
                menuView.setVisibility(GONE);
            }

            if (margin > 0) {
                // The cast requires the menu icon's layout params to be RelativeLayout params, or
                // this throws ClassCastException.
                LayoutParams params = (LayoutParams) menuView.getLayoutParams();
                params.rightMargin = margin;
                menuView.setLayoutParams(params);
            }
            colorBarView.setVisibility(showUnderColor ? VISIBLE : GONE);

        } finally {
            typedArray.recycle();
        }

        // Registered after the attribute text is applied, so the first layout pass can already see
        // an XML title.
        titleView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        // Set last, so it overrides any background given in XML.
        setBackgroundColor(this.getResources().getColor(R.color.white));
    }


    public TextView getBackView() {
        // Returns the header text view, not the clickable back area.
        return headerView;
    }

    public TextView getSubmitBtn() {
        return submitView;
    }

    public void setNavigationOnClickListener(OnClickListener l) {
        backView.setOnClickListener(l);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitleClkLsn(OnClickListener onClickListener) {
        titleView.setOnClickListener(onClickListener);
    }

    /**
     * Zero or negative counts hide the count and clear its text; for example 3 shows "(3)" and 0
     * hides it.
     */
    public void setNum(int num) {
        if (num <= 0) {
            countView.setVisibility(GONE);
            countView.setText("");
            return;
        }
        countView.setVisibility(VISIBLE);
        countView.setText(String.format(COUNT_FORMAT, num));
    }



    public void setOnMenuClickListener(OnClickListener onClickListener) {
        menuView.setOnClickListener(onClickListener);
    }


    public void setSubmitTextColor(int color){
        submitView.setTextColor(color);
    }

    public void setSubmitText(String text){
        submitView.setText(text);
    }
    public void setSubmitClickListener(OnClickListener onClickListener) {
        submitView.setOnClickListener(onClickListener);
    }

    public void setSubmitClickAble(boolean clickAble) {
        submitView.setClickable(clickAble);
    }

    public int getTitleVisibility() {
        return titleView.getVisibility();
    }

    public void setTitleVisibility(int visibility) {
        titleView.setVisibility(visibility);
    }

    public void setMenuVisibility(boolean visible) {
        menuView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Hiding uses INVISIBLE, so the back area keeps its space and the title does not shift; the
     * menu and submit views use GONE instead.
     */
    public void setBackVisibility(boolean visible){
        backView.setVisibility(visible?VISIBLE:INVISIBLE);
    }


    /**
     * Only the image changes; if the menu was hidden because no icon was set in XML, it stays
     * hidden until setMenuVisibility(true).
     */
    public void setMenuIconResource(Drawable drawable) {
        if(menuView!=null) {
            menuView.setImageDrawable(drawable);
        }
    }
}
