/*
 * Inflates a fixed layout into this RelativeLayout and treats its icon and text label as one
 * selectable control. Selection state lives only on the icon, and the text color follows it,
 * switching between a fixed highlight color and a caller-set normal color. Click listeners go to
 * both children, so a tap on either fires the same handler.
 */
package com.garreza.plus.rejected;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garreza.plus.R;

public class RejectedFilmView extends RelativeLayout {

    private ImageView iconView;
    private TextView contentText;

    private int normalTextColor = Color.WHITE;

    public RejectedFilmView(Context context) {
        this(context, null);
    }

    public RejectedFilmView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RejectedFilmView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as the root attaches the inflated children here, and inflation must finish
        // before initView, which looks those children up by id.
        LayoutInflater.from(context).inflate(R.layout.layout_decorate_rejected_film, this);
        initView();
    }

    private void initView() {
        iconView = (ImageView) findViewById(R.id.content_iv);
        contentText = (TextView) findViewById(R.id.content_tv);
        iconView.setSelected(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setContentTextNormalColor(int normalTextColor){
        this.normalTextColor = normalTextColor;
        // While selected, the highlight color stays; the new color is stored and applied on the
        // next deselect.
        if(!isSelected()){
            contentText.setTextColor(normalTextColor);
        }
    }

    public void setTextShadow(float radius, float dx, float dy, int shadowColor){
        contentText.setShadowLayer(radius, dx, dy, shadowColor);
    }

    public void setFullscreen(boolean fullscreen) {
        int res = fullscreen ? R.drawable.bg_fullscreen_rejected_film : R.drawable.bg_rejected_film;
        iconView.setImageResource(res);
    }

    @Override
    public boolean isSelected() {
        return iconView.isSelected();
    }

    @Override
    public void setSelected(boolean selected) {
        iconView.setSelected(selected);
        if(selected){
            contentText.setTextColor(Color.parseColor("#FF8AB4"));
        } else {
            contentText.setTextColor(normalTextColor);
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        iconView.setOnClickListener(l);
        contentText.setOnClickListener(l);
    }
}
