/*
 * Inflates a three-option menu of text items into this linear layout and turns a tap on an item
 * into one of three listener callbacks. The constructors chain down to the three-argument one,
 * which inflates the content and registers this view as click listener on each item. A host then
 * calls setListener, and onClick dispatches by view id.
 */
package com.garreza.plus.webjs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garreza.plus.R;

public class MenuChooseLayout extends LinearLayout implements View.OnClickListener {

    View contentView;
    TextView albumChooseText;
    TextView photoTakeText;
    TextView cancelText;
    private OnMenuChooseListener listener;

    public interface OnMenuChooseListener{
        void onCancel();
        void onAlbumChoose();
        void onPhotoTake();
    }

    public MenuChooseLayout(Context context) {
        this(context, null);
    }

    public MenuChooseLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuChooseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Passing this as the root attaches the inflated views to this layout, and inflate then
        // returns this layout itself, so the lookups below search its children.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_menu_choose_content, this);
        albumChooseText = (TextView)contentView.findViewById(R.id.menu_album_choose_tv);
        photoTakeText = (TextView)contentView.findViewById(R.id.menu_photo_take_tv);
        cancelText = (TextView)contentView.findViewById(R.id.menu_cancle_tv);

        albumChooseText.setOnClickListener(this);
        photoTakeText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
    }

    /**
     * Replaces any earlier listener; with null, later taps are ignored.
     */
    public void setListener(
            OnMenuChooseListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Views other than the three menu items match no case and are ignored.
        switch (view.getId()){
            case R.id.menu_album_choose_tv: {
                if (listener != null)
                    listener.onAlbumChoose();
                break;
            }
            case R.id.menu_photo_take_tv: {
                if (listener != null)
                    listener.onPhotoTake();
                break;
            }
            case R.id.menu_cancle_tv: {
                if (listener != null)
                    listener.onCancel();
                break;
            }
        }
    }
}
