/*
 * Vertical colour strip that maps the finger's y position to a colour and reports it on every
 * move. colorAt splits the height into equal bands over an eleven-entry palette, read in reverse
 * so the last entry is at the top. It puts 5 dp caps at each end: black at the top, white at the
 * bottom.
 */
package com.garreza.plus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.garreza.sweet.common.filestorage.ScreenUtils;

public class ColorPicker extends ImageView{
        final int[] palette;
        int mHeight;
        /**
         * mHeight is set only by the two-argument constructor, to 129 dp in pixels, and colorAt
         * uses it as the strip height.
         */
        int mCurrentColor;

        private ColorSelectListener colorSelectListener;

        public ColorPicker(Context context) {
            super(context);
            palette = new int[] { 0xFFF60808,
                    0xFFFB5487 ,
                    0xFFC73FFF ,
                    0xFF836DF3 ,
                    0xFF188CFC ,
                    0xFF01A8FF ,
                    0xFF2DFBAD ,
                    0xFFBBFF57 ,
                    0xFFFFEA00,
                    0xFFFF8E2A,
                    0xFFFD4811};
        }

        public ColorPicker(Context context, AttributeSet atts) {
            super(context, atts);
            mHeight = ScreenUtils.dpToPxWithContext(context, 129f);
            palette = new int[] { 0xFFF60808,
                    0xFFFB5487 ,
                    0xFFC73FFF ,
                    0xFF836DF3 ,
                    0xFF188CFC ,
                    0xFF01A8FF ,
                    0xFF1CDCAD ,
                    0xFFBBFF57 ,
                    0xFFFFEA00,
                    0xFFFF8E2A,
                    0xFFFD4811
            };
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch(event.getAction()) {
                // Only moves pick a colour; down and up are consumed without one, and the listener
                // must be set before the first move.
                case MotionEvent.ACTION_MOVE:
                    mCurrentColor = colorAt(event.getY());
                    colorSelectListener.onColorPicked(mCurrentColor);
                    break;
            }
            return true;
        }

        public int colorAt(float p)
        {
            // The division is done in ints before conversion: 387 px over 11 colours gives a step
            // of 35.
            float step = mHeight / palette.length;

            if (p <= ScreenUtils.dpToPx(5f)) return 0xFF000000;
            if (p >= mHeight - ScreenUtils.dpToPx(5f)) return 0xFFFFFFFF;

            // Example with step 35: p=100 gives index 2, which reads palette[8].
            int index = (int)(p / step);

            if (index < 0) index = 0;
            if (index >= palette.length) index = palette.length - 1;

            return palette[palette.length - 1 - index];
        }

        public void setColorPickerCallBack(ColorSelectListener colorPickerCallBack) {
            this.colorSelectListener = colorPickerCallBack;
        }

        public interface ColorSelectListener {
            void onColorPicked(int color);
        }
}
