package com.garreza.sweet.common.filestorage;

import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.garreza.sweet.common.app.AppContextHolder;

public class TextHelper {
    static final int MIN_TEXT_SIZE = 36;
    static final int DEFAULT_TEXT_SIZE = 62;

    // Truncates the text so that its unit count (CJK characters count as two) stays within the limit.
    public static TextWatcher createLengthLimitWatcher(final EditText editText, final int limit) {
        return new TextWatcher() {
            String result;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                int len = 0;

                int i;
                for(i = 0; i < text.length(); ++i) {
                    // Counts per UTF-16 char, so a character outside the Basic Multilingual Plane
                    // weighs two units, one for each surrogate.
                    String temp = text.substring(i, i + 1);
                    if (temp.matches("[\\u4E00-\\u9FA5]+")) {
                        len += 2;
                    } else {
                        ++len;
                    }
                }

                // Rebuilds the text char by char so the kept prefix ends where the unit budget
                // runs out; with limit 5, "ab中文c" counts 1, 2, 4, 6, 7 and "ab中" is kept.
                if (len > limit) {
                    this.result = "";
                    len = 0;

                    for(i = 0; i < text.length(); ++i) {
                        String temp = text.substring(i, i + 1);
                        if (temp.matches("[\\u4E00-\\u9FA5]+")) {
                            len += 2;
                        } else {
                            ++len;
                        }

                        // A high surrogate that lands exactly on the limit is dropped, so a pair
                        // is never cut to its first half; past the limit len only grows, so
                        // nothing later is appended.
                        if (len <= limit && !(len == limit && Character.isHighSurrogate(temp.charAt(0)))) {
                            this.result = this.result + temp;
                        }
                    }

                    // setText fires afterTextChanged again, but the new text is within the limit,
                    // so the second pass stops at the length check; the cursor then moves to the
                    // end.
                    editText.setText(this.result);
                    editText.setSelection(this.result.length());
                }

            }
        };
    }

    public static int getTextHeight(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Adding 1 makes up for the fraction lost when the float height is truncated.
        int fontHeight = (int)(fontMetrics.bottom - fontMetrics.top) + 1;
        Rect rect = new Rect();
        paint.getTextBounds("0", 0, "0".length(), rect);
        int textHeight = rect.height();
        // Gives the digit's ink height plus half the leftover font height; a 30 px font with a 20
        // px "0" gives 20 + (30 − 20) / 2 = 25.
        return textHeight + (fontHeight - textHeight) / 2;
    }

    public static int getTextWidth(Paint paint, String text) {
        int iRet = 0;
        if (text != null && text.length() > 0) {
            int len = text.length();
            float[] widths = new float[len];
            paint.getTextWidths(text, widths);

            for(int j = 0; j < len; ++j) {
                // Each glyph width is rounded up before summing, so the total can exceed the
                // Paint's own measured width by up to one pixel per char.
                iRet += (int)Math.ceil((double)widths[j]);
            }
        }

        return iRet;
    }

    // CJK characters count as two units, all others as one.
    public static int getCharUnitCount(String text) {
        int count = 0;

        int i;
        for(i = 0; i < text.length(); ++i) {
            String temp = text.substring(i, i + 1);
            if (temp.matches("[\\u4E00-\\u9FA5]+")) {
                count += 2;
            } else {
                ++count;
            }
        }

        return count;
    }

    public static int getTitleCutIndex(String text) {
        int index = 0;

        // Finds the first prefix, from length 9 upward, weighing at least 18 units; all-CJK text
        // returns 9. If none reaches 18 the result is text.length() − 1, and text of 9 chars or
        // fewer gives 0.
        for(int l = 9; l < text.length(); ++l) {
            index = l;
            if (getCharUnitCount(text.substring(0, l)) >= 18) {
                break;
            }
        }

        return index;
    }

    public static int getAdaptiveTextSize(String title) {
        int count = getCharUnitCount(title);
        if (count <= 10) {
            // Titles of up to 10 units keep the 62 dp default size.
            return ScreenUtils.dpToPxWithContext(AppContextHolder.getInstance().getContext(), 62.0F);
        } else if (count > 10) {
            // Shrinks 4 dp per unit over 10, with a floor of 36 dp; 13 units give 62 − 12 = 50 dp,
            // and 17 or more units hit the floor.
            int size = 62 - 4 * (count - 10);
            if (size < 36) {
                size = 36;
            }

            return ScreenUtils.dpToPxWithContext(AppContextHolder.getInstance().getContext(), size);
        } else {
            return ScreenUtils.dpToPxWithContext(AppContextHolder.getInstance().getContext(), 62.0F);
        }
    }
}
