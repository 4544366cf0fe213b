/*
 * Shows a full-screen text editor over a decoration screen, lets the user type text in a chosen
 * color, and returns the text, the color and a rendered bitmap of it to the parent fragment
 * through OnTextDoneListener. onCreate reads the placement and mode from the arguments.
 * onCreateView wires the listeners, picks which tool buttons show, and then takes one of two
 * paths. For existing text it starts a tick timer that waits for the edit field to be measured and
 * then animates it from its old spot to just above the keyboard. For new text it shows the
 * keyboard after a short delay. A global layout listener measures the keyboard once, stores its
 * height and switches the window from resize to pan mode, and every exit path reports through
 * notifyResult at most once.
 */
package com.garreza.plus.decorate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garreza.plus.R;
import com.garreza.plus.uimodule.view.common.CommonButton;
import com.garreza.plus.view.ColorPicker;
import com.garreza.plus.view.KeyDownEditText;
import com.garreza.sweet.common.filestorage.KeyboardUtil;
import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.garreza.sweet.common.storage.KeyValueStore;
import com.garreza.sweet.sdk.utils.TickTimer;
import com.lm.components.utils.ParseUtils;

import java.util.ArrayList;

public class DecorateTextFragment extends Fragment
{
    /**
     * Initial text from the arguments; it is put into the edit field when the view is created.
     */
    String textContent;
    /**
     * Text color as an ARGB int; replaced from the arguments in onCreate and again on each color
     * pick.
     */
    int mColor = -1;
    /**
     * Selects which of the audio, sound and time buttons show; onCreateView handles the values 0
     * to 3.
     */
    int decorateType;
    /**
     * Top position of text being re-edited; 0 means new text, and several methods use that as the
     * new-versus-edit flag.
     */
    float startY;
    float startX = 0.f;

    RelativeLayout root;
    CommonButton dialogButton;
    Button stickerButton;
    Button paintButton;
    Button audioButton;
    Button timeButton;
    Button soundButton;
    ColorPicker colorPicker;
    KeyDownEditText editText;

    Animation colorBarShowAnim;

    static final int MAX_TEXT_SIZE = 62;
    static final int MIN_TEXT_SIZE = 36;
    static final int ANIM_DURATION = 300;

    int mScreenHeight;
    int mScreenWidth;
    /**
     * Final top margin of the move animation, computed in keyboardCallback once the edit field has
     * a height.
     */
    int targetY = 0;
    /**
     * Last known soft keyboard height in pixels, 0 until one has been stored or measured.
     */
    int keyboardHeight;

    ValueAnimator moveAnimator;
    /**
     * Repeating timer that polls until the edit field has been laid out, then starts the move
     * animation.
     */
    TickTimer keyboardHelper;
    /**
     * Boxed flag, unboxed in onCreateView; Bundle.getBoolean returns false for a missing key, so
     * it is never null there.
     */
    Boolean animate;
    String timeText;
    boolean audioShowed;
    boolean alignTop;
    /**
     * Parent fragment that receives the result; set to null after the first report.
     */
    OnTextDoneListener callback;
    ButtonAnimHelper buttonAnimHelper;
    ArrayList<Button> animButtons;

    @Override
    public void onDestroy()
    {
        // Listener fields hold anonymous inner classes that reference this fragment, so they are
        // all dropped here along with the other objects.
        textContent = null;
        buttonAnimHelper = null;
        keyboardHelper = null;
        colorBarShowAnim = null;
        textWatcher = null;
        layoutListener = null;
        keyboardCallback = null;
        dialogClickListener = null;
        confirmClickListener = null;
        colorCallback = null;
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The fragment must be created with arguments; there is no fallback for a null bundle.
        Bundle args = getArguments();
        textContent = args.getString("textContent");
        mColor = args.getInt("colorStr");
        startY = args.getFloat("locationY");
        startX = args.getFloat("locationX");
        animate = args.getBoolean("anim");
        audioShowed = args.getBoolean("audioShowed");
        timeText = args.getString("time");
        decorateType = args.getInt("decorate_type");
        alignTop = args.getBoolean("is_align_top");
        // Field initializers run before onCreate, so keyboardCallback is already set when the
        // timer is built.
        keyboardHelper = new TickTimer(Looper.getMainLooper(), keyboardCallback);
        colorBarShowAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_color_bar_show);
        DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;
        // Reads the keyboard height that layoutListener saves under the same key, or 0 when
        // nothing has been saved.
        keyboardHeight = KeyValueStore.getInstance().getInt(20003, 0);
    }

    /**
     * Maps a weighted character count to a dp text size: up to 10 gives 62, and each unit above 10
     * takes off 4, with a floor of 36. For example, 14 gives 62 - 16 = 46, and 17 would give 34,
     * which is clamped to 36, so every count from 17 up shows at 36.
     */
    public void updateTextSize(int count)
    {
        if (count <= 10)
        {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, MAX_TEXT_SIZE);
        }
        else if (count > 10)
        {
            int size = MAX_TEXT_SIZE - (count - 10) * 4;
            if (size < MIN_TEXT_SIZE)
            {
                size = MIN_TEXT_SIZE;
            }
            editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // When there is no parent fragment the callback is null, and when the parent does not
        // implement OnTextDoneListener the ClassCastException is swallowed. In both cases results
        // are silently dropped by notifyResult.
        try
        {
            callback = (OnTextDoneListener) getParentFragment();
        }
        catch (Exception e)
        {

        }
    }

    @Override
    public void onDetach()
    {
        callback = null;
        // The animator exists only if a move animation was started. Listeners are removed before
        // cancel, because cancel notifies end listeners, and moveListener would then touch views
        // that are being torn down.
        if (moveAnimator != null)
        {
            moveAnimator.removeUpdateListener(moveUpdateListener);
            moveAnimator.removeListener(moveListener);
            moveAnimator.removeAllListeners();
            moveAnimator.cancel();
        }
        super.onDetach();
    }

    @Override
    public void onDestroyView()
    {
        if (root != null)
        {
            root.setOnClickListener(null);
            // Removes the layout listener here as well, because it only removes itself once a
            // keyboard has been detected.
            root.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            root = null;
        }

        if (dialogButton != null)
        {
            dialogButton.setOnClickListener(null);
            dialogButton = null;
        }

        stickerButton = null;
        paintButton = null;

        if (colorPicker != null)
        {
            colorPicker.setColorPickerCallBack(null);
            colorPicker = null;
        }

        if (editText != null)
        {
            editText.clearFocus();
            editText.removeTextChangedListener(textWatcher);
            editText.setOnEditorActionListener(null);
            editText = null;
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.frag_text, container, false);
        editText = (KeyDownEditText) view.findViewById(R.id.et_frag_text);
        root = (RelativeLayout) view.findViewById(R.id.rl_frag_text);
        dialogButton = (CommonButton) view.findViewById(R.id.btn_frag_text_dialog);
        stickerButton = (Button) view.findViewById(R.id.btn_frag_text_chartlet);
        paintButton = (Button) view.findViewById(R.id.btn_frag_text_paint);
        audioButton = (Button) view.findViewById(R.id.btn_frag_text_audio);
        colorPicker = (ColorPicker) view.findViewById(R.id.iv_frag_text_paint_colorview);
        timeButton = (Button) view.findViewById(R.id.btn_frag_decorate_pick_time);
        soundButton = (Button) view.findViewById(R.id.btn_frag_text_sound);

        // Listeners are attached before setText below, so the initial text already goes through
        // the length limit and the size update.
        colorPicker.setColorPickerCallBack(colorCallback);
        dialogButton.setOnClickListener(dialogClickListener);
        stickerButton.setClickable(false);
        paintButton.setClickable(false);
        root.setOnClickListener(confirmClickListener);
        editText.addTextChangedListener(textWatcher);
        editText.setOnEditorActionListener(editorActionListener);
        editText.setText(textContent);
        editText.setTextColor(mColor);
        editText.setKeyDownLsn(keyDownCallback);
        // Root taps confirm the edit, so root stays unclickable until the keyboard is shown or the
        // move animation ends.
        root.setClickable(false);

        // The audioShowed choice is overridden by the decorateType switch for types 0 to 3; it
        // stands only for other values.
        updateButtonBackgrounds();
        if (audioShowed)
        {
            timeButton.setVisibility(View.GONE);
            audioButton.setVisibility(View.VISIBLE);
            soundButton.setVisibility(View.VISIBLE);
        }
        else
        {
            timeButton.setVisibility(View.VISIBLE);
            audioButton.setVisibility(View.GONE);
            soundButton.setVisibility(View.GONE);
        }

        switch (decorateType) {
            case 0:
                audioButton.setVisibility(View.VISIBLE);
                soundButton.setVisibility(View.VISIBLE);
                timeButton.setVisibility(View.GONE);
                break;
            case 1:
                audioButton.setVisibility(View.GONE);
                soundButton.setVisibility(View.GONE);
                timeButton.setVisibility(View.VISIBLE);
                break;
            case 2:
                audioButton.setVisibility(View.VISIBLE);
                soundButton.setVisibility(View.VISIBLE);
                timeButton.setVisibility(View.GONE);
                break;
            case 3:
                audioButton.setVisibility(View.GONE);
                soundButton.setVisibility(View.GONE);
                timeButton.setVisibility(View.GONE);
                break;
        }
        // Buttons handed to ButtonAnimHelper: types 1 and 3 include the time button, while every
        // other type includes the audio and sound buttons.
        animButtons = new ArrayList<>();
        animButtons.add(paintButton);
        animButtons.add(stickerButton);
        animButtons.add(dialogButton);
        if (decorateType == 1 || decorateType == 3)
        {
            animButtons.add(timeButton);
        }
        else
        {
            animButtons.add(audioButton);
            animButtons.add(soundButton);
        }

        timeButton.setText(timeText);
        if (animate)
        {
            ButtonAnimHelper.collapseOthers(animButtons, ButtonAnimHelper.STATE_TWO);
            colorPicker.startAnimation(colorBarShowAnim);
        }
        else
        {
            // Without animation, all tool buttons are hidden and the dialog button's right margin
            // is cleared, so it is the only tool left.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) dialogButton.getLayoutParams();
            lp.rightMargin = 0;
            dialogButton.setLayoutParams(lp);
            dialogButton.invalidate();
            paintButton.setVisibility(View.GONE);
            stickerButton.setVisibility(View.GONE);
            timeButton.setVisibility(View.GONE);
            audioButton.setVisibility(View.GONE);
            soundButton.setVisibility(View.GONE);
        }

        // Resize mode stays until layoutListener has measured the keyboard, which then switches
        // the window to pan mode.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        if (startY != 0.0f)
        {
            // Editing existing text: place it where it was, then animate it above the keyboard
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The left and right margins always sum to 32dp, so the width available to the wrapped
            // text stays the same wherever it starts. For example, with startX 100px and 16dp =
            // 48px, the right margin is 96 - 100 = -4. The negative bottom margin cancels the top
            // margin in the same way for height.
            lp.leftMargin = (int) startX;
            lp.topMargin = (int) startY;
            lp.rightMargin = 2 * ScreenUtils.dpToPx(16.f) - (int) startX;
            lp.bottomMargin = -(int) startY;
            editText.setLayoutParams(lp);
            // Polls every 10 ms from now until keyboardCallback sees a measured height.
            keyboardHelper.startRepeating(0L, 10L);
        }
        else
        {
            // A keyboard height known from an earlier session places new text above the keyboard
            // before the keyboard appears.
            if (keyboardHeight != 0)
            {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) editText.getLayoutParams();
                lp.bottomMargin = keyboardHeight;
                editText.setLayoutParams(lp);
            }
            // The Handler binds to the main looper, since onCreateView runs on the main thread.
            // After the 220 ms delay, root is checked because onDestroyView may have set it to
            // null in the meantime.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    KeyboardUtil.showKeyboard(editText);
                    if (root != null)
                    {
                        root.setClickable(true);
                    }
                }
            }, 220L);
        }
        return view;
    }

    /**
     * Drives moveUpdateListener with a fraction from 0 to 1 over ANIM_DURATION ms; moveListener
     * then fixes the final layout.
     */
    public void startMoveAnimation()
    {
        moveAnimator = ValueAnimator.ofFloat(0.f, 1.0f);
        moveAnimator.setTarget(editText);
        moveAnimator.setDuration(ANIM_DURATION).start();
        moveAnimator.addUpdateListener(moveUpdateListener);
        moveAnimator.addListener(moveListener);
    }

    /**
     * Renders the edit field through its drawing cache with the cursor hidden, so the caret does
     * not appear in the image. The result is copied into a mutable ARGB_8888 bitmap, so it
     * outlives destroyDrawingCache. Returns null when ParseUtils reports the content empty, and
     * the cursor stays hidden afterwards.
     */
    public Bitmap captureBitmap()
    {
        String content = editText.getText().toString();
        if (!ParseUtils.isEmpty(content))
        {
            editText.setText(content);
            editText.setCursorVisible(false);
            editText.invalidate();
            editText.setDrawingCacheEnabled(true);
            editText.buildDrawingCache();
            Bitmap bitmap = editText.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);
            editText.destroyDrawingCache();
            return bitmap;
        }
        else
        {
            return null;
        }
    }

    TextWatcher textWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            Editable e = s;
            // Weighted length, compared against the limits 10 and 30.
            int length = 0;
            String content = e.toString();
            // CJK characters count as two, everything else as one
            for (int index = 0; index < content.length(); index++)
            {
                String temp = content.substring(index, index + 1);
                if (temp.matches("[\\u4E00-\\u9FA5]+"))
                {
                    length += 2;
                }
                else
                {
                    length += 1;
                }
            }
            updateTextSize(length);

            // Above 30, the text is rebuilt from the characters whose running weight stays at or
            // below 30. For example, 16 CJK characters weigh 32, so the first 15 (weight 30) are
            // kept. Calling setText re-enters this method, but the new length is at most 30, so
            // the nesting stops there.
            if (length > 30)
            {
                int len = 0;
                String strNew = "";
                for (int index = 0; index < content.length(); index++)
                {
                    String temp = content.substring(index, index + 1);
                    if (temp.matches("[\\u4E00-\\u9FA5]+"))
                    {
                        len += 2;
                    }
                    else
                    {
                        len += 1;
                    }
                    // A high surrogate that would land exactly at weight 30 is dropped, so the
                    // kept text never ends with half of a surrogate pair.
                    if (len <= 30 && !(len == 30 && Character.isHighSurrogate(temp.charAt(0))))
                    {
                        strNew += temp;
                    }
                }
                editText.setText(strNew);
                // Moves the caret to the end of the truncated text.
                editText.setSelection(strNew.length());
            }
        }
    };

    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener()
    {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
        {
            // Handles both the IME Done action and a hardware Enter key press; returning true
            // consumes the event.
            if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN))
            {
                KeyboardUtil.hideKeyboardFromEditText(getActivity(), editText);
                String content = editText.getText().toString();
                Bitmap bitmap = captureBitmap();
                notifyResult(true, content, mColor, bitmap);
                return true;
            }
            return false;
        }
    };

    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
    {
        @Override
        public void onGlobalLayout()
        {
            // The hidden height is the root view height minus the visible frame. For example, with
            // a root of 1920 and a visible 1100, 820 is hidden, which is more than 1920 / 4 = 480,
            // so it counts as the keyboard.
            Rect r = new Rect();
            root.getWindowVisibleDisplayFrame(r);
            int screenHeight = root.getRootView().getHeight();
            int keyboardHeight = screenHeight - (r.bottom - r.top);
            // Treat a hidden area larger than a quarter of the screen as the soft keyboard
            if (keyboardHeight > screenHeight / 4)
            {
                // Removes itself on the first detection, so the keyboard is measured once per
                // view.
                root.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
                // Only new text is placed here; re-edited text gets its final place when the move
                // animation ends.
                if (startY == 0.f)
                {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) editText.getLayoutParams();
                    lp.bottomMargin = keyboardHeight;
                    editText.setLayoutParams(lp);
                    editText.setVisibility(View.VISIBLE);
                }
                KeyboardUtil.setKeyboardHeight(keyboardHeight);
                // Stored so that later instances can place the text before the keyboard appears.
                KeyValueStore.getInstance().setInt(20003, keyboardHeight);
                DecorateTextFragment.this.keyboardHeight = keyboardHeight;
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }
        }
    };

    TickTimer.TickListener keyboardCallback = new TickTimer.TickListener()
    {
        @Override
        public void onTick()
        {
            // The height stays 0 until layout has run. Example target: screen 1920, keyboard 800
            // and field 150 give a top of 970. A keyboard height of 0 puts the field at the screen
            // bottom.
            if (editText.getHeight() > 0)
            {
                keyboardHelper.stopTimer();
                targetY = mScreenHeight - keyboardHeight - editText.getHeight();
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                startMoveAnimation();
            }
        }
    };

    ValueAnimator.AnimatorUpdateListener moveUpdateListener = new ValueAnimator.AnimatorUpdateListener()
    {
        @Override
        public void onAnimationUpdate(ValueAnimator animation)
        {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) editText.getLayoutParams();
            // Interpolates the left margin from startX to 16dp and the top margin from startY to
            // targetY. For example, at fraction 0.5 with startX 200 and 16dp = 48px, the left
            // margin is 200 - 0.5 * 152 = 124. The right and bottom margins use the same
            // compensation as in onCreateView.
            int leftMargin = (int) (startX - (float)animation.getAnimatedValue() * (startX - ScreenUtils.dpToPx(16.0f)));
            int topMargin = (int) (startY + (float)animation.getAnimatedValue() * (targetY - startY));
            lp.setMargins(leftMargin, topMargin, 2 * ScreenUtils.dpToPx(16.f) - leftMargin, -topMargin);
            editText.setLayoutParams(lp);
            editText.invalidate();
        }
    };

    AnimatorListenerAdapter moveListener = new AnimatorListenerAdapter()
    {
        @Override
        public void onAnimationStart(Animator animation)
        {
            // Blocks root taps, which would confirm the edit, while the field is moving.
            root.setClickable(false);
        }

        @Override
        public void onAnimationEnd(Animator animation)
        {
            // Replaces the animated margins with a bottom-aligned layout at the keyboard height
            // and 16dp sides. This is the same resting spot that new text gets, but it no longer
            // depends on the screen height.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            lp.bottomMargin = keyboardHeight;
            lp.leftMargin = ScreenUtils.dpToPx(16.f);
            lp.rightMargin = ScreenUtils.dpToPx(16.f);
            editText.setLayoutParams(lp);
            editText.invalidate();
            KeyboardUtil.showKeyboard(editText);
            root.setClickable(true);
        }
    };

    View.OnClickListener dialogClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // The only exit that reports confirm as false.
            Bitmap bitmap = captureBitmap();
            notifyResult(false, editText.getText().toString(), mColor, bitmap);
        }
    };

    View.OnClickListener confirmClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // Tapping the root outside the field confirms the text.
            String content = editText.getText().toString();
            Bitmap bitmap = captureBitmap();
            notifyResult(true, content, mColor, bitmap);
            KeyboardUtil.hideKeyboardFromEditText(getActivity(), editText);
        }
    };

    ColorPicker.ColorSelectListener colorCallback = new ColorPicker.ColorSelectListener()
    {
        @Override
        public void onColorPicked(int color)
        {
            // Stores the color so that every later report carries it.
            mColor = color;
            editText.setTextColor(color);
        }
    };

    KeyDownEditText.KeyEventListener keyDownCallback = new KeyDownEditText.KeyEventListener()
    {
        @Override
        public void onBackKeyPressed()
        {
            // The back key confirms the text rather than discarding it.
            String content = editText.getText().toString();
            Bitmap bitmap = captureBitmap();
            notifyResult(true, content, mColor, bitmap);
            KeyboardUtil.hideKeyboardFromEditText(getActivity(), editText);
        }

        @Override
        public void onComposingFinished()
        {
        }
    };

    /**
     * Receives the result once per fragment. The bitmap is null when the text is empty.
     */
    public interface OnTextDoneListener
    {
        void onTextDone(boolean confirm, String content, int color, Bitmap bitmap);
    }

    /**
     * When alignTop is set, each button gets its plain drawable and the time text is white.
     * Otherwise each gets its black drawable variant and the time text is black at alpha 153 of
     * 255 (60%).
     */
    void updateButtonBackgrounds()
    {
        paintButton.setBackgroundResource(alignTop ? R.drawable.camera_btn_brush_normal : R.drawable.camera_btn_brush_normal_black);
        stickerButton.setBackgroundResource(alignTop ? R.drawable.camera_btn_maps_normal : R.drawable.camera_btn_maps_normal_black);
        dialogButton.setBackgroundResource(alignTop ? R.drawable.camera_btn_text_normal : R.drawable.camera_btn_text_normal_black);
        timeButton.setBackgroundResource(alignTop ? R.drawable.camera_btn_readcount_normal : R.drawable.camera_btn_readcount_normal_black);
        timeButton.setTextColor(alignTop ? Color.WHITE : Color.argb(153, 0, 0, 0));
        audioButton.setBackgroundResource(alignTop ? R.drawable.camera_btn_audio : R.drawable.camera_btn_audio_black);
        soundButton.setBackgroundResource(alignTop ? R.drawable.bg_sound : R.drawable.bg_sound_black);
    }

    void notifyResult(boolean confirm, String content, int color, Bitmap bitmap)
    {
        // One-shot: clearing the callback means a later event, such as the back key after Done,
        // reports nothing.
        if (callback != null)
        {
            callback.onTextDone(confirm, content, color, bitmap);
            callback = null;
        }
    }
}
