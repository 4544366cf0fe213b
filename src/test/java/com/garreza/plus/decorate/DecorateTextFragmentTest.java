package com.garreza.plus.decorate;

import static com.garreza.plus.mainpage.CameraPageBoot.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garreza.plus.R;
import com.garreza.plus.view.KeyDownEditText;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.core.FuCore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** Text on the decorate page: the text page hands its text, colour and picture to the page that holds it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DecorateTextFragmentTest {

    /** Stands where the decorate page holds the text page. */
    public static class HostFragment extends Fragment implements DecorateTextFragment.OnTextDoneListener {
        int calls;
        boolean confirm;
        String content;
        int color;
        Bitmap bitmap;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout frame = new FrameLayout(inflater.getContext());
            frame.setId(R.id.fl_frag_decorate_text);
            return frame;
        }

        @Override
        public void onTextDone(boolean confirm, String content, int color, Bitmap bitmap) {
            calls++;
            this.confirm = confirm;
            this.content = content;
            this.color = color;
            this.bitmap = bitmap;
        }
    }

    private HostFragment host;
    private DecorateTextFragment text;

    @Before
    public void setUp() {
        // As on a device, attachBaseContext has set the context before the core is made.
        com.garreza.sweet.common.core.AppContextHolder.init(RuntimeEnvironment.getApplication());
        FuCore.initialize(RuntimeEnvironment.getApplication());
        AppContextHolder.initialize(RuntimeEnvironment.getApplication());
    }

    private void open(String content) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host = new HostFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).commitNow();
        text = new DecorateTextFragment();
        Bundle args = new Bundle();
        args.putString("textContent", content);
        args.putInt("colorStr", Color.WHITE);
        args.putInt("decorate_type", 1);
        text.setArguments(args);
        host.getChildFragmentManager().beginTransaction().add(R.id.fl_frag_decorate_text, text).commitNow();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();
    }

    private KeyDownEditText editText() {
        return text.getView().findViewById(R.id.et_frag_text);
    }

    @Test
    public void textAndPickedColourGoToTheHoldingPage() {
        open("hello");
        text.colorCallback.onColorPicked(Color.RED);
        assertEquals(Color.RED, editText().getCurrentTextColor());

        text.keyDownCallback.onBackKeyPressed();

        assertEquals(1, host.calls);
        assertTrue(host.confirm);
        assertEquals("hello", host.content);
        assertEquals(Color.RED, host.color);
        assertNotNull(host.bitmap);
        // The result goes out once only.
        text.keyDownCallback.onBackKeyPressed();
        assertEquals(1, host.calls);
    }

    @Test
    public void textButtonHandsOverWithoutConfirmAndEmptyTextHasNoPicture() {
        open("");
        tap(text.getActivity(), text.getView().findViewById(R.id.btn_frag_text_dialog));
        assertEquals(1, host.calls);
        assertFalse(host.confirm);
        assertEquals("", host.content);
        assertNull(host.bitmap);
    }

    @Test
    public void textIsCutAtWeightThirtyWithChineseCountingTwo() {
        open("");
        // 15 Chinese characters weigh 30; one more letter would make 31 and is dropped.
        String fifteen = "一二三四五六七八九十一二三四五";
        editText().setText(fifteen + "a");
        assertEquals(fifteen, editText().getText().toString());
        editText().setText("abcdefghijklmnopqrstuvwxyz01234567");
        assertEquals(30, editText().getText().length());
    }
}
