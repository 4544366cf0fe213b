package com.garreza.plus.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.garreza.plus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The check tab that shows its own text colour while selected. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextCheckViewTest {

    /** Drawn once selected, the tab keeps its state colours (greys when disabled) and asks for no redraw. */
    @Test
    public void drawingTheSelectedTabKeepsItsStateColours() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.textColor, "@color/text_black_selector")
                .addAttribute(R.attr.tcv_a_selected_text_color, "#FFFF0000").build();
        TextCheckView tab = new TextCheckView(RuntimeEnvironment.getApplication(), attrs);
        tab.setText("Style");
        tab.setSelected(true);
        tab.measure(0, 0);
        tab.layout(0, 0, tab.getMeasuredWidth(), tab.getMeasuredHeight());
        shadowOf(tab).clearWasInvalidated();
        tab.draw(new Canvas(Bitmap.createBitmap(tab.getWidth(), tab.getHeight(), Bitmap.Config.ARGB_8888)));

        assertFalse(shadowOf(tab).wasInvalidated());
        tab.setEnabled(false);
        assertEquals(0xFF9E9E9E, tab.getCurrentTextColor());
    }
}
