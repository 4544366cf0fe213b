/*
 * Title bar view that inflates its own layout into itself and shows a title, a back button, a
 * close icon and a more button. Callers call bindData to set the text, an optional back-button
 * color and click routing to an ICallBack, then switch the close and more buttons between shown
 * and gone.
 */
package com.ss.android.videoweb.sdk.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.android.videoweb.sdk.R;

public class VideoTitleBar extends RelativeLayout {
  private TextView backBtn = null;
  private TextView moreBtn = null;
  private ImageView closeBtn = null;
  private TextView titleView = null;

  public VideoTitleBar(Context context) {
    super(context);
    init(context);
  }

  public VideoTitleBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  /**
   * Both constructors run this, so the child views exist right after construction. The
   * findViewById lookups work only because the layout was inflated into this view first.
   */
  private void init(Context context) {
    View.inflate(context, R.layout.video_web_sdk_web_title_bar,this);
    // setBackground needs API 16; older devices get the same drawable through
    // setBackgroundResource.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      setBackground(getResources().getDrawable(R.drawable
                                                            .video_web_sdk_web_title_bar_bg));
    } else {
      setBackgroundResource(R.drawable.video_web_sdk_web_title_bar_bg);
    }
    backBtn = (TextView)findViewById(R.id.video_web_sdk_title_bar_back);
    moreBtn = (TextView)findViewById(R.id.video_web_sdk_title_bar_more);
    closeBtn = (ImageView)findViewById(R.id.video_web_sdk_title_bar_close);
    titleView = (TextView)findViewById(R.id.video_web_sdk_title_bar_title);
  }

  /**
   * A null callback is allowed: the listeners are still set, but clicks do nothing. Calling this
   * again replaces all three listeners.
   */
  public void bindData(final ICallBack callback, final String title, final String color) {
    titleView.setText(title);
    // A null or empty color keeps the layout's default. A string Color.parseColor rejects, such as
    // "#12345", throws, and the catch leaves the color unchanged.
    if (!TextUtils.isEmpty(color)) {
      try {
        backBtn.setTextColor(Color.parseColor(color));
      } catch (Exception e) {
      }
    }
    backBtn.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        if (callback != null) {
          callback.onBackBtnClick();
        }
      }
    });

    closeBtn.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        if (callback != null) {
          callback.onCloseBtnClick();
        }
      }
    });

    moreBtn.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        if (callback != null) {
          callback.onMoreBtnClick();
        }
      }
    });
  }

  /**
   * GONE rather than INVISIBLE, so the hidden button also gives up its space in the layout.
   */
  public void setCloseBtnVisibility(boolean show) {
    if (show) {
      closeBtn.setVisibility(VISIBLE);
    } else {
      closeBtn.setVisibility(GONE);
    }
  }

  public void setMoreBtnVisibility(boolean show) {
    if (show) {
      moreBtn.setVisibility(VISIBLE);
    } else {
      moreBtn.setVisibility(GONE);
    }
  }

  public int getExpectedHeight() {
    return 0;
  }

  /**
   * Each method is called once per click on the matching button, and only if bindData received a
   * non-null callback.
   */
  interface ICallBack {
    void onBackBtnClick();

    void onCloseBtnClick();

    void onMoreBtnClick();
  }
}
