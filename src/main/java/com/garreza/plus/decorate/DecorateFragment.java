/*
 * Lays decorations over a content area sized from a width-to-height ratio: an inline text input
 * bar, a text sticker bitmap, freehand paint strokes and emoji stickers, which
 * createDecorateBitmap can then render into one bitmap. Tool-button clicks and taps on the
 * ornament layer drive a small state machine held in editMode, textType and textSubState.
 * KeyValueStore key 20002 remembers whether text was last entered in the inline bar (1) or on the
 * child DecorateTextFragment page (0), and key 20003 holds the measured keyboard height. Changes
 * are pushed to the parent fragment through DecorateCallback. setupViews must bind the views
 * before the listeners and layout steps run, because every later step uses the bound views.
 */
package com.garreza.plus.decorate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garreza.plus.R;
import com.garreza.plus.datareport.common.PageReporter;
import com.garreza.plus.datareport.event.EditEventReporter;
import com.garreza.plus.mc.preview.background.module.CameraBgView;
import com.garreza.plus.uimodule.view.common.CommonButton;
import com.garreza.plus.view.CanvasView;
import com.garreza.plus.view.ColorPicker;
import com.garreza.plus.view.EmojiTouchView;
import com.garreza.plus.view.KeyDownEditText;
import com.garreza.plus.view.MoveRelativeLayout;
import com.garreza.plus.view.TextTouchView;
import com.garreza.plus.view.TouchImageView;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.filestorage.DeviceUtils;
import com.garreza.sweet.common.filestorage.KeyboardUtil;
import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.garreza.sweet.common.filestorage.TextHelper;
import com.garreza.sweet.common.storage.KeyValueStore;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.utils.ParseUtils;

import java.util.ArrayList;

/**
 * Implements OnTextDoneListener so the child DecorateTextFragment can hand back its text, its
 * colour and the rendered bitmap through onTextDone.
 */
public abstract class DecorateFragment extends Fragment implements DecorateTextFragment.OnTextDoneListener {
    static final String TAG = "Movie.FragmentDecorate";
    static final int ANIM_DURATION = 300;
    /**
     * Values of editMode: MODE_IDLE means no tool is open, MODE_TOOLS is set by enterChartletMode
     * for the emoji tool, MODE_INPUT is set while text is being entered, and MODE_PAINT is set by
     * togglePaintTool.
     */
    static final int MODE_IDLE = 0;
    static final int MODE_TOOLS = 1;
    static final int MODE_INPUT = 2;
    static final int MODE_PAINT = 3;
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ALT = 1;
    /**
     * textSubState holds STATE_NONE while text is still being typed or not yet placed, and
     * STATE_ONE once it sits as fixed bar text or as a sticker; commitTextInput only acts while
     * the value is STATE_NONE.
     */
    static final int STATE_ONE = 1;
    static final int STATE_TWO = 2;
    static final int STATE_NONE = 0;
    static final int STATE_ONE_ALT = 1;
    static final int NO_INDEX = -1;
    /**
     * Character limit passed to the length-limiting watcher on the inline input bar in
     * bindListeners.
     */
    static final int MAX_INPUT_LENGTH = 34;
    static final int ZERO_FLAG = 0;
    /**
     * Height of the input bar (moveLayout) in pixels; it is subtracted when endY is computed and
     * halved when startY is centred on the golden-ratio line.
     */
    static final int BAR_HEIGHT = ScreenUtils.dpToPx(40.0F);
    View rootView;
    int decorateType;
    FragmentManager mFragmentManager;
    RelativeLayout rootLayout;
    CommonButton paintButton;
    CommonButton chartletButton;
    CommonButton dialogButton;
    CommonButton paintUndoButton;
    CommonButton paintBackButton;
    MoveRelativeLayout moveLayout;
    TextView moveTextView;
    KeyDownEditText moveEditText;
    RelativeLayout contentLayout;
    OrnamentLayout ornamentLayout;
    ColorPicker colorPicker;
    CanvasView canvasView;
    TextTouchView textTouchView;
    RelativeLayout emojiLayout;
    RelativeLayout toolLayout;
    RelativeLayout toolsLayout;
    FrameLayout galleryLayout;
    Animation galleryShowAnim;
    Animation galleryHideAnim;
    Animation colorBarShowAnim;
    Animation colorBarHideAnim;
    Animation subtitleFadeOutAnim;
    Animation fadeOutAnim;
    Animation fadeInAnim;
    ImageView paintIcon;
    ImageView undoIcon;
    Bitmap brushBitmap;
    int[] brushPixels;
    Bitmap undoBitmap;
    int[] undoPixels;
    int brushWidth;
    int brushHeight;
    int brushBackgroundRes;
    int undoWidth;
    int undoHeight;
    DecorateCallback callback;
    DecorateTextFragment textFragment;
    /**
     * Defaults to the cached screen aspect ratio; onCreate replaces it with the "content_ratio"
     * argument whenever arguments exist.
     */
    float contentRatio = (float) ScreenUtils.getCachedScreenWidth() / ScreenUtils.getCachedScreenHeight();
    /**
     * layoutContent uses this to rest the input bar's centre at 61.8% of the content height.
     */
    float goldenRatio = 0.618F;
    int contentHeight;
    /**
     * True between onSaveInstanceState and the next onResume; the methods that commit fragment
     * transactions or change tool state return early while it is set.
     */
    boolean wasSaved;
    /**
     * startY is the input bar's resting top margin and endY its top margin while the keyboard is
     * up; animateMoveUp and collapseMoveLayout animate between the two.
     */
    int startY = 0;
    /**
     * Zero means the keyboard height is not known yet; in that case the globalLayoutListener is
     * attached to measure it the first time the keyboard shows.
     */
    int keyboardHeight = 0;
    /**
     * Read from the "camera_ratio" argument; when it is non-zero and the 9:16 surface has a top
     * margin, layoutContent forces alignTop to false.
     */
    int cameraRatio = 0;
    /**
     * Handles a tap on the ornament layer; taps reported in text mode are ignored. When idle with
     * no text it opens text entry in the way key 20002 remembers, and when idle with text it makes
     * the layers touchable again. With the emoji tool open it toggles that tool, and while
     * input-bar text is being typed it commits it. The parent is notified afterwards in every case
     * that does not return early.
     */
    OrnamentLayout.ScreenClickListener ornamentListener = new OrnamentLayout.ScreenClickListener() {
        @Override
        public void onScreenClick(boolean isTxtMode) {
            if (isTxtMode) {
                return;
            }
            switch (editMode) {
                case MODE_IDLE:
                    // textType 2 means there is no text yet, so a tap starts new text entry.
                    if (textType == 2) {
                        storedTextFlag = KeyValueStore.getInstance().getInt(20002, 1);
                        // A stored flag of 1 (also the default when nothing is stored) opens the
                        // inline bar with the keyboard; 0 opens the full text page through
                        // showTextFragment.
                        if (storedTextFlag != 0) {
                            ButtonAnimHelper.collapseOthers(toolButtons, ButtonAnimHelper.STATE_TWO);
                            editMode = MODE_INPUT;
                            moveLayout.setVisibility(View.VISIBLE);
                            moveEditText.setVisibility(View.VISIBLE);
                            moveTextView.setVisibility(View.GONE);

                            KeyValueStore.getInstance().setInt(20002, 1);
                            textType = 0;
                            textSubState = STATE_NONE;
                            // With the keyboard height unknown, the window is switched to
                            // ADJUST_RESIZE so that it shrinks when the keyboard appears, which is
                            // what lets globalLayoutListener measure the difference.
                            if (keyboardHeight == 0) {
                                if (getActivity() != null) {
                                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                                    contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
                                }
                            }
                            setEmojisTouchable(false);
                            if (callback != null) {
                                callback.setEditingState(true);
                            }
                            decorating = true;
                            KeyboardUtil.showKeyboard(moveEditText);
                        } else {
                            editMode = MODE_INPUT;
                            showTextFragment(0, 0, true);
                            KeyValueStore.getInstance().setInt(20002, 0);
                            textType = 1;
                            textSubState = STATE_NONE;
                        }
                    } else {
                        setEmojisTouchable(true);
                        textTouchView.setTouchAble(true);
                        moveLayout.setTouchAble(true);
                    }
                    break;
                case MODE_TOOLS:
                    toggleEmojiTool();
                    break;
                case MODE_INPUT:
                    // Only inline-bar text (textType 0) is committed by a tap; text on the text
                    // page finishes through onTextDone instead.
                    if (textType == 0) {
                        commitTextInput();
                    }
                    break;
                default:
                    break;
            }
            if (callback != null) {
                callback.notifyEditChanged();
            }
        }
    };
    /**
     * Index in emojiViews of the emoji being edited, or NO_INDEX when none is selected.
     */
    int selectedIndex = NO_INDEX;
    /**
     * Kept in the same order as the emoji children of emojiLayout; emojiTouchListener moves a
     * touched emoji to the end of both, so the last entry draws on top.
     */
    ArrayList<EmojiTouchView> emojiViews;
    int topOffset;
    int endY = 0;
    int currentColor;
    /**
     * -1 as an ARGB int is 0xFFFFFFFF, which is opaque white, until a colour comes back from the
     * text page or createTextBitmap.
     */
    int textColor = -1;
    /**
     * The animated fraction from the previous frame of animateTextIn; each frame translates by the
     * difference only, and it is reset to 0 when the animation ends.
     */
    float lastFraction = 0.0F;
    /**
     * Text of the sticker or of the text page; it is passed to DecorateTextFragment as
     * "textContent" and returned by getTextContent when textType is 1.
     */
    String mTypeStr;
    // 0：输入条，1：文字贴纸，2：无文字
    int textType = 2;
    /**
     * True when the content area starts at the top of the screen (topOffset 0); it picks the light
     * or the black icon set in layoutContent and is passed to the text page.
     */
    boolean alignTop;
    boolean pendingFlag = false;
    boolean firstText = true;
    boolean layoutAdjusted = false;
    boolean audioShowed = false;
    boolean chartletMode = false;
    /**
     * True while a text, emoji or paint session holds the screen; isDecorating also counts a
     * selected paint button.
     */
    boolean decorating = false;
    /**
     * Ordered paint, chartlet, dialog; ButtonAnimHelper expands or collapses this list as one
     * group.
     */
    ArrayList<Button> toolButtons;
    int textSubState = 0;

    /**
     * Last value read from key 20002: 0 selects the text page and anything else selects the inline
     * bar.
     */
    int storedTextFlag;
    /**
     * Stays -1 until setSourceType is called; with -1, reportEditSource finds no media type and
     * reports nothing.
     */
    private int sourceType = -1;
    TextWatcher textWatcher;
    int editMode = MODE_IDLE;
    /**
     * Per-frame translation deltas for the sticker in animateTextIn: the total distance times the
     * change in fraction since the last frame.
     */
    float moveDx;
    float moveDy;

    /**
     * True while text is being edited on the bar or the text page; emojiTouchListener ignores
     * emoji touches while it is set.
     */
    boolean textEditing = false;

    /**
     * @return 返回画笔按钮
     */
    public Button getPaintButton() {
        return paintButton;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the saved-state flag so the guarded methods work again after the fragment comes
        // back.
        wasSaved = false;
    }

    boolean isInstanceSaved() {
        return wasSaved;
    }

    void notifyMainVisibility(boolean visible) {
        if (callback != null) {
            callback.setMainVisible(visible);
        }
    }

    void notifyTopVisibility(boolean visible) {
        if (callback != null) {
            callback.setTopVisible(visible);
        }
    }

    void notifyReady() {
        if (callback != null) {
            callback.notifyInitDone();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The child manager hosts DecorateTextFragment in R.id.fl_frag_decorate_text;
        // showTextFragment and removeTextFragment both use it.
        mFragmentManager = getChildFragmentManager();
        galleryShowAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_gallery_show);
        galleryHideAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_gallery_hide);

        colorBarShowAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_color_bar_show);
        colorBarHideAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_color_bar_hide);

        fadeInAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.fadein);
        fadeOutAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.fadeout);

        subtitleFadeOutAnim = AnimationUtils.loadAnimation(AppContextHolder.getInstance().getContext(), R.anim.subtitle_fadeout);

        emojiViews = new ArrayList<>();
        // When arguments exist, all three keys are read; a missing key reads as 0 (or 0.0f), which
        // replaces the screen-ratio default of contentRatio.
        if (getArguments() != null) {
            decorateType = getArguments().getInt("decorate_type");
            contentRatio = getArguments().getFloat("content_ratio");
            cameraRatio = getArguments().getInt("camera_ratio");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outstate) {
        super.onSaveInstanceState(outstate);
        wasSaved = true;
    }

    @Override
    public void onDestroyView() {
        if (contentLayout != null) {
            // Detaches the keyboard-measurement listener, which stays registered if the keyboard
            // never appeared.
            contentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
        }
        canvasView = null;
        if (ornamentLayout != null) {
            ornamentLayout.removeAllViews();
            ornamentLayout.setOnClkScreen(null);
            ornamentLayout = null;
        }
        if (moveLayout != null) {
            moveLayout.setOnEditContent(null);
            moveLayout = null;
        }
        moveEditText.setOnEditorActionListener(null);
        moveEditText.removeTextChangedListener(textWatcher);
        moveEditText = null;
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The parent fragment must implement DecorateCallback. If the cast fails, the
            // exception is logged and callback stays null, and it is also null when there is no
            // parent; every use of callback is guarded by a null check for this reason.
            callback = (DecorateCallback) getParentFragment();
        } catch (Exception e) {
            Logger2.error("onAttach error", e.toString());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Puts back ADJUST_RESIZE, because setupViews and globalLayoutListener switch the window
        // to ADJUST_NOTHING once the keyboard height is known.
        if (getActivity() != null && getActivity().getWindow() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_dec_extra_content_base, container, false);
        setupViews(rootView);
        return rootView;
    }

    public void setupViews(View view) {
        // The order matters: the views must be bound first, then the subclass binds its own views,
        // then the icon pixels are loaded before the colour listeners can recolour them, and
        // layoutContent computes topOffset before the endY below uses it.
        bindViews(view);
        onBindViews(view);
        loadBrushBitmap();
        loadUndoBitmap();
        bindListeners();
        layoutContent();
        // 20002：上次的文字编辑方式（0：文字页，1：输入条），20003：键盘高度
        storedTextFlag = KeyValueStore.getInstance().getInt(20002, 1);
        keyboardHeight = KeyValueStore.getInstance().getInt(20003, 0);
        // With a stored keyboard height, endY is known at once: for example a real screen height
        // of 2000, a keyboard of 700, a bar of 120 and a topOffset of 0 give endY = 1180. The bar
        // is parked there and the window set to ADJUST_NOTHING, so the keyboard overlays the
        // content instead of resizing it.
        if (keyboardHeight != 0) {
            endY = ScreenUtils.getRealScreenHeight(getActivity()) - keyboardHeight - BAR_HEIGHT - topOffset;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BAR_HEIGHT);
            params.setMargins(0, endY, 0, 0);
            moveLayout.setYLocation(endY);
            moveLayout.setLayoutParams(params);
            moveLayout.invalidate();
            layoutAdjusted = true;
            if (getActivity() != null) {
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Picks up any DecorateTextFragment the child manager already holds in the container, so
        // showTextFragment does not add a second one.
        textFragment = (DecorateTextFragment) getChildFragmentManager().findFragmentById(R.id.fl_frag_decorate_text);
        notifyReady();
    }
    protected void bindViews(View view) {
        rootLayout = view.findViewById(R.id.rl_root_view);
        toolsLayout = view.findViewById(R.id.rl_frag_decorate_tools);
        dialogButton = view.findViewById(R.id.btn_frag_decorate_dialog);
        chartletButton = view.findViewById(R.id.btn_frag_decorate_chartlet);
        paintButton = view.findViewById(R.id.btn_frag_decorate_paint);
        paintUndoButton = view.findViewById(R.id.btn_frag_decorate_paint_undo);
        paintBackButton = view.findViewById(R.id.btn_frag_decorate_paint_back);
        moveLayout = view.findViewById(R.id.rl_frag_decorate_move);
        moveEditText = view.findViewById(R.id.et_frag_decorate_move);
        moveTextView = view.findViewById(R.id.tv_frag_decorate_move);
        contentLayout = view.findViewById(R.id.rl_frag_decorate_content);
        ornamentLayout = view.findViewById(R.id.rl_frag_decorate_ornament);
        colorPicker = view.findViewById(R.id.iv_frag_decorate_colorview);
        canvasView = view.findViewById(R.id.dt_frag_decorate_canvas);
        textTouchView = view.findViewById(R.id.iv_frag_decorate_text);
        emojiLayout = view.findViewById(R.id.rl_frag_decorate_emoji);
        toolLayout = view.findViewById(R.id.rl_frag_decorate_tool);
        galleryLayout = view.findViewById(R.id.fl_frag_decorate_gallery);
        paintIcon = view.findViewById(R.id.iv_frag_decorate_paint);
        undoIcon = view.findViewById(R.id.iv_frag_decorate_undo);
        // The back key on the input bar reaches keyListener, which commits the typed text.
        moveEditText.setKeyDownLsn(keyListener);
        toolButtons = new ArrayList<>();
        toolButtons.add(paintButton);
        toolButtons.add(chartletButton);
        toolButtons.add(dialogButton);
    }
    abstract public void onBindViews(View v);

    public void bindListeners() {
        textWatcher = TextHelper.createLengthLimitWatcher(moveEditText, MAX_INPUT_LENGTH);
        moveEditText.addTextChangedListener(textWatcher);
        chartletButton.setOnClickListener(onEmojiClick);
        dialogButton.setOnClickListener(onTextClick);
        paintButton.setOnClickListener(onPaintClick);
        paintUndoButton.setOnClickListener(onUndoClick);
        paintBackButton.setOnClickListener(onBackClick);
        ornamentLayout.setOnClkScreen(ornamentListener);

        moveLayout.setOnEditContent(new MoveRelativeLayout.ContentClickListener() {
            @Override
            public void onContentClick() {
                startTextEdit();
            }
        });
        textTouchView.setTouchOnClk(textTouchListener);
        // Recolours the brush icon to the picked colour. Each pixel keeps its own alpha and takes
        // the colour's RGB; the masked parts share no bits, so the sum acts as an OR. For example,
        // pixel 0x80123456 with colour 0xFFFF0000 becomes 0x80FF0000.
        colorPicker.setColorPickerCallBack(new ColorPicker.ColorSelectListener() {
            @Override
            public void onColorPicked(int color) {
                canvasView.setPaintColor(color);
                for (int i = 0; i < brushPixels.length; i++) {
                    int p = brushPixels[i];
                    int a = p & 0xff000000;
                    brushPixels[i] = a + (0xFFFFFF & color);
                }
                brushBitmap = Bitmap.createBitmap(brushPixels, brushWidth, brushHeight, Bitmap.Config.ARGB_8888);
                paintButton.setBackgroundDrawable(new BitmapDrawable(getResources(), brushBitmap));
            }
        });

        TextView.OnEditorActionListener editorListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Handles IME "done", or an Enter key-down event; any other action returns false
                // so the editor processes it normally.
                if (actionId != EditorInfo.IME_ACTION_DONE
                        && (keyEvent == null || keyEvent.getKeyCode() != KeyEvent.KEYCODE_ENTER
                        || keyEvent.getAction() != KeyEvent.ACTION_DOWN)) {
                    return false;
                }
                dispatchEditAction();
                KeyboardUtil.hideKeyboardFromEditText(getActivity(), moveEditText);
                // Non-empty text becomes fixed bar text and the bar slides back to startY; empty
                // text hides the bar and returns to the no-text state (textType 2) with the tool
                // buttons expanded.
                if (!ParseUtils.isEmpty(moveEditText.getText().toString())) {
                    moveTextView.setText(moveEditText.getText().toString());
                    moveTextView.setVisibility(View.VISIBLE);
                    moveEditText.setVisibility(View.INVISIBLE);
                    collapseMoveLayout();

                    textType = 0;
                    KeyValueStore.getInstance().setInt(20002, 1);
                    textSubState = STATE_ONE;
                    setEmojisTouchable(true);
                } else {
                    moveLayout.setVisibility(View.INVISIBLE);
                    editMode = MODE_IDLE;
                    textType = 2;
                    textSubState = STATE_ONE;
                    ButtonAnimHelper.expandButtons(toolButtons, ButtonAnimHelper.STATE_TWO);
                    setEmojisTouchable(true);
                    textEditing = false;
                }
                paintButton.setVisibility(View.VISIBLE);
                chartletButton.setVisibility(View.VISIBLE);
                setButtonVisible(true);
                // Input has ended, as in commitTextInput (the back key's and a tap's way).
                if (callback != null) {
                    callback.setEditingState(false);
                }
                decorating = false;
                return true;
            }
        };
        moveEditText.setOnEditorActionListener(editorListener);
        canvasView.setListeners(canvasStartListener, canvasColorListener, canvasUndoListener);
    }


    /**
     * Passed to the text page as the "time" argument; it is package-private and not final, so
     * subclasses may return another value.
     */
    String getTimeString() {
        return "0";
    }

    void dispatchEditAction() {
        if (callback != null) {
            callback.onEditAction();
        }
    }

    /**
     * Implemented by the parent fragment (see onAttach); every call site here checks it for null
     * first.
     */
    public interface DecorateCallback {

        void notifyInitDone();

        void notifyEditChanged();

        void setEditingState(boolean isEditing);

        void setMainVisible(boolean visible);

        void setTopVisible(boolean v);

        void onEditAction();

    }

    public void onBeforeDecorate() {
    }

    public void onAfterDecorate() {
    }

    /**
     * Renders contentLayout into a bitmap that is screen-width wide and contentHeight tall, or
     * returns null when hasDecorations finds no text, strokes or emojis. A height taller than the
     * cached screen height is only logged.
     */
    public Bitmap createDecorateBitmap() {
        Bitmap bitmap;
        if (hasDecorations()) {
            Canvas c;
            if (contentHeight > ScreenUtils.getCachedScreenHeight()) {
                Logger2.errorFormat(TAG, "decorate layout height:%d", contentHeight);
            }
            bitmap = Bitmap.createBitmap(ScreenUtils.getCachedScreenWidth(), contentHeight, Bitmap.Config.ARGB_8888);
            c = new Canvas(bitmap);
            // The draw filter sets anti-aliasing and bitmap filtering on every paint used during
            // the draw.
            c.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            contentLayout.draw(c);
        } else {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Text button: records the edit source, then lets selectTextTool pick the next text state.
     */
    View.OnClickListener onTextClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            reportEditSource("text");
            reportClick("click_publish_edit_page_text");
            selectTextTool();
            if (callback != null) {
                callback.notifyEditChanged();
            }
        }
    };

    /**
     * Tapping the placed sticker hides it and reopens the text page at the sticker's left point,
     * recording the text page as the last used way of entering text.
     */
    TouchImageView.OnTouchClickListener textTouchListener = new TouchImageView.OnTouchClickListener() {
        @Override
        public void onStateChanged(int position) {
            dispatchEditAction();
            setEmojisTouchable(false);
            textTouchView.setVisibility(View.GONE);
            showTextFragment(textTouchView.getLeftPoint().x, textTouchView.getLeftPoint().y, true);
            KeyValueStore.getInstance().setInt(20002, 0);
            editMode = MODE_INPUT;
            textType = 1;
            textSubState = STATE_NONE;

            if (callback != null) {
                callback.notifyEditChanged();
            }
        }

        @Override
        public void onImageClick() {
            dispatchEditAction();
        }
    };
    /**
     * Returns the bar's text for textType 0 and mTypeStr for textType 1; with no text (textType 2)
     * it returns an empty string.
     */
    public String getTextContent() {
        String textContent = "";
        if (textType == 0) {
            if (moveEditText != null) {
                textContent = moveEditText.getText().toString();
            }
        } else if (textType == 1) {
            textContent = mTypeStr;
        }
        Logger2.debug("testLog", textContent);
        return textContent;
    }

    /**
     * Infers the keyboard height from the difference between the root view height and the visible
     * display frame. Only a difference larger than a quarter of the root height counts: for
     * example a root of 2000 and a visible frame of 1300 gives 700, which is more than 500. The
     * listener then removes itself, parks the bar at the new endY, stores the height under key
     * 20003 and switches the window to ADJUST_NOTHING.
     */
    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            contentLayout.getWindowVisibleDisplayFrame(r);
            int screenHeight = contentLayout.getRootView().getHeight();
            int heightDifference = screenHeight - (r.bottom - r.top);
            if (heightDifference > (screenHeight / 4)) {
                contentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
                keyboardHeight = heightDifference;
                endY = ScreenUtils.getRealScreenHeight(getActivity()) - keyboardHeight - BAR_HEIGHT - topOffset;
                // dpToPx(40) is the same value as BAR_HEIGHT.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(40.0F));
                params.setMargins(0, endY, 0, 0);
                moveLayout.setYLocation(endY);
                moveLayout.setLayoutParams(params);
                moveLayout.invalidate();
                layoutAdjusted = true;
                KeyValueStore.getInstance().setInt(20003, heightDifference);
                if (getActivity() != null) {
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                }
            }
        }
    };

    /**
     * Hides the keyboard and slides the bar from endY back to startY over ANIM_DURATION, with
     * touches on the bar and ornament layer off until it ends. The top margin is endY - f * (endY
     * - startY): with endY 1180, startY 558 and f = 0.5 this gives 869.
     */
    public void collapseMoveLayout() {
        dispatchEditAction();
        setEmojisTouchable(false);
        KeyboardUtil.hideKeyboardFromEditText(getActivity(), moveEditText);
        ButtonAnimHelper.expandButtons(toolButtons, ButtonAnimHelper.STATE_TWO);
        moveLayout.setTouchAble(false);
        ornamentLayout.setTouchAble(false);

        ValueAnimator anim = ValueAnimator.ofFloat(0, 1);
        anim.setTarget(moveLayout);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (moveLayout != null) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) moveLayout.getLayoutParams();
                    params.setMargins(0, (int) (endY - (Float) animation.getAnimatedValue() * (endY - startY)), 0, 0);
                    moveLayout.setLayoutParams(params);
                    // Records startY as the bar's Y location on every frame, so the bar's own drag
                    // logic starts from its resting position.
                    moveLayout.setYLocation(startY);
                }
            }
        });

        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                ornamentLayout.setClickable(false);
                setEmojisTouchable(false);
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The fragment may be detached before the animation finishes; in that case the
                // views are not touched.
                if (getContext() == null) {
                    return;
                }
                textEditing = false;
                moveLayout.setTouchAble(true);
                ornamentLayout.setClickable(true);
                ornamentLayout.setTouchAble(true);
                editMode = MODE_IDLE;
                setEmojisTouchable(true);
            }
        });
        anim.setDuration(ANIM_DURATION).start();
    }

    /**
     * Shows the sticker at its start location (offset by topOffset) and moves it by its stored
     * distance over ANIM_DURATION with a linear interpolator. Touches on the emojis, the sticker
     * and the ornament layer are off while it moves.
     */
    public void animateTextIn() {
        dispatchEditAction();
        setEmojisTouchable(false);
        textTouchView.setStartLocation(topOffset);
        textTouchView.setVisibility(View.VISIBLE);
        final float distanceX = textTouchView.getDistanceX();
        final float distanceY = textTouchView.getDistanceY();
        ValueAnimator anim = ValueAnimator.ofFloat(0, 1);
        anim.setTarget(textTouchView);
        anim.setInterpolator(new LinearInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Only strictly positive steps below 1 translate the sticker; the first frame,
                // whose value equals the reset lastFraction of 0, moves nothing.
                if ((Float) animation.getAnimatedValue() - lastFraction > 0 && (Float) animation.getAnimatedValue() - lastFraction < 1) {
                    moveDx = distanceX * ((Float) animation.getAnimatedValue() - lastFraction);
                    moveDy = distanceY * ((Float) animation.getAnimatedValue() - lastFraction);
                    textTouchView.translate(moveDx, moveDy);
                }
                lastFraction = (Float) animation.getAnimatedValue();
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                ornamentLayout.setClickable(false);
                textTouchView.setTouchAble(false);
                setEmojisTouchable(false);
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (getContext() == null) {
                    return;
                }
                ornamentLayout.setClickable(true);
                lastFraction = 0;
                editMode = MODE_IDLE;
                setEmojisTouchable(true);
                textTouchView.setTouchAble(true);
            }
        });
        anim.setDuration(ANIM_DURATION).start();
    }

    @Override
    public void onTextDone(boolean done, String textContent, int colorStr, Bitmap bitmap) {
        dispatchEditAction();
        keyboardHeight = KeyValueStore.getInstance().getInt(20003, 0);
        endY = ScreenUtils.getRealScreenHeight(getActivity()) - keyboardHeight - BAR_HEIGHT - topOffset;
        if (!layoutAdjusted && keyboardHeight != 0) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(moveLayout.getWidth(), moveLayout.getHeight());
            params.setMargins(0, endY, 0, 0);
            moveLayout.setYLocation(endY);
            moveLayout.setLayoutParams(params);
            moveLayout.invalidate();
            layoutAdjusted = true;
        }
        removeTextFragment();
        mTypeStr = textContent;
        if (done) {
            // Empty text clears the text layer entirely and returns to the no-text state (textType
            // 2).
            if (ParseUtils.isEmpty(textContent)) {
                textTouchView.setVisibility(View.GONE);
                moveLayout.setVisibility(View.INVISIBLE);
                editMode = MODE_IDLE;
                textType = 2;
                textSubState = STATE_NONE;
                setEmojisTouchable(true);
                ornamentLayout.setClickable(true);
            } else {
                moveLayout.setVisibility(View.INVISIBLE);
                textColor = colorStr;
                textTouchView.setBitmap(bitmap);
                // Only the first sticker is centred; later text keeps the position the sticker
                // already has.
                if (firstText) {
                    textTouchView.centerImage();
                    firstText = false;
                }
                animateTextIn();

                KeyValueStore.getInstance().setInt(20002, 0);
                textType = 1;
                textSubState = STATE_ONE;
            }
            chartletButton.setVisibility(View.VISIBLE);
            paintButton.setVisibility(View.VISIBLE);
            dialogButton.setVisibility(View.VISIBLE);
            setButtonVisible(true);
            ButtonAnimHelper.expandButtons(toolButtons, ButtonAnimHelper.STATE_TWO);
            if (callback != null) {
                callback.setEditingState(false);
            }
            decorating = false;
        } else {
            moveEditText.setText(mTypeStr);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(moveLayout.getWidth(), moveLayout.getHeight());
            params.setMargins(0, endY, 0, 0);
            moveLayout.setLayoutParams(params);
            KeyboardUtil.showKeyboard(moveEditText);
            textTouchView.setVisibility(View.GONE);
            moveLayout.setVisibility(View.VISIBLE);
            moveTextView.setVisibility(View.INVISIBLE);
            moveEditText.setVisibility(View.VISIBLE);
            chartletButton.setVisibility(View.GONE);
            paintButton.setVisibility(View.GONE);
            setButtonVisible(false);
            setEmojisTouchable(false);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dialogButton.getLayoutParams();
            layoutParams.rightMargin = 0;
            dialogButton.setLayoutParams(layoutParams);
            textColor = colorStr;
            KeyValueStore.getInstance().setInt(20002, 1);
            textType = 0;
            textSubState = STATE_NONE;
            editMode = MODE_INPUT;
            if (callback != null) {
                callback.setEditingState(true);
            }
            decorating = true;
        }
    }

    /**
     * Draws text into a bitmap with an adaptive size and a soft shadow (radius 5, black at alpha
     * 0x26), and returns null for empty text. Up to 18 character units fit on one line, sized to
     * the text width and to bottom minus top of the font metrics. Longer text is split at
     * getTitleCutIndex into two lines twice that height, with the second line centred under the
     * first: widths of 400 and 300 put it at x = 50. It also stores txtColor in textColor.
     */
    public Bitmap createTextBitmap(String text, int txtColor) {
        dispatchEditAction();
        if (!ParseUtils.isEmpty(text)) {
            textColor = txtColor;
            int txtSize = TextHelper.getAdaptiveTextSize(text);
            Paint paint = new Paint();
            paint.setColor(txtColor);
            float fSize = (float) txtSize;
            paint.setTextSize(fSize);
            paint.setAntiAlias(true);
            paint.setShadowLayer(5.0f, 0.0f, 0.0f, 0x26000000);
            Bitmap bitmap;
            Canvas canvas;
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            if (TextHelper.getCharUnitCount(text) <= 18) {
                bitmap = Bitmap.createBitmap(TextHelper.getTextWidth(paint, text), (int) (fontMetrics.bottom - fontMetrics.top), Bitmap.Config.ARGB_8888);
                canvas = new Canvas(bitmap);
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                canvas.drawText(text, 0, fSize, paint);
            } else {
                // 文字过长时分两行绘制
                int index = TextHelper.getTitleCutIndex(text);
                String subStr1 = text.substring(0, index);
                bitmap = Bitmap.createBitmap(TextHelper.getTextWidth(paint, subStr1), (int) (fontMetrics.bottom - fontMetrics.top) * 2, Bitmap.Config.ARGB_8888);
                canvas = new Canvas(bitmap);
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                canvas.drawText(subStr1, 0, TextHelper.getTextHeight(paint), paint);
                String subStr2 = text.substring(index);
                canvas.drawText(subStr2, (TextHelper.getTextWidth(paint, subStr1) - TextHelper.getTextWidth(paint, subStr2)) / 2, TextHelper.getTextHeight(paint) + (int) (fontMetrics.descent - fontMetrics.ascent), paint);
            }
            return bitmap;
        }
        return null;
    }

    public void removeTextFragment() {
        // After the state is saved, FragmentTransaction.commit would throw IllegalStateException,
        // so the method returns first.
        if (isInstanceSaved()) {
            return;
        }
        if (textFragment == null) {
            Logger2.info(TAG, "TextFragment is null");
            return;
        }
        dispatchEditAction();
        textEditing = false;
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.remove(textFragment);
        transaction.commit();
        textFragment = null;
        toolLayout.setVisibility(View.VISIBLE);
        notifyMainVisibility(true);
        if (callback != null) {
            callback.setEditingState(false);
        }
        decorating = false;
    }

    /**
     * Puts the text-editing state in place even when a text page already exists, then returns if
     * one does, so at most one is added. A non-zero position has topOffset added to y: x=100,
     * y=300 and topOffset=150 give locationY 450. Position (0, 0) keeps y at 0. The commit allows
     * state loss, so it does not throw after the state is saved.
     */
    public void showTextFragment(float x, float y, boolean anim) {
        dispatchEditAction();
        textEditing = true;
        setEmojisTouchable(false);
        editMode = MODE_INPUT;
        ornamentLayout.setClickable(false);
        if (textFragment != null) {
            return;
        }
        textFragment = new DecorateTextFragment();
        Bundle bundle = new Bundle();
        bundle.putString("textContent", mTypeStr);
        bundle.putInt("colorStr", textColor);
        bundle.putFloat("locationX", x);
        if (x != 0 || y != 0) {
            y += topOffset;
        } else {
            y = 0;
        }
        bundle.putFloat("locationY", y);
        bundle.putBoolean("anim", anim);
        bundle.putBoolean("audioShowed", audioShowed);
        bundle.putString("time", getTimeString());
        bundle.putInt("decorate_type", decorateType);
        bundle.putBoolean("is_align_top", alignTop);
        textFragment.setArguments(bundle);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.replace(R.id.fl_frag_decorate_text, textFragment);
        transaction.commitAllowingStateLoss();
        toolLayout.setVisibility(View.INVISIBLE);
        notifyMainVisibility(false);
        if (callback != null) {
            callback.setEditingState(true);
        }
        decorating = true;
    }

    /**
     * Turns the fixed bar text back into editable text with the cursor at the end, while
     * animateMoveUp lifts the bar above the keyboard.
     */
    public void startTextEdit() {
        dispatchEditAction();
        animateMoveUp();
        String content = moveTextView.getText().toString();
        moveEditText.setText(content);
        moveEditText.setSelection(moveEditText.getText().toString().length());
        moveEditText.setVisibility(View.VISIBLE);
        moveTextView.setVisibility(View.INVISIBLE);
        KeyValueStore.getInstance().setInt(20002, 1);
        textType = 0;
        textSubState = STATE_NONE;
    }

    /**
     * Captures the bar's current Y as startY, then animates its top margin as startY + f * (endY -
     * startY) up to endY. The keyboard is shown and touches are enabled again only when the
     * animation ends.
     */
    public void animateMoveUp() {
        dispatchEditAction();
        setEmojisTouchable(false);
        if (callback != null) {
            callback.setEditingState(true);
        }
        decorating = true;
        editMode = MODE_INPUT;
        ButtonAnimHelper.collapseOthers(toolButtons, ButtonAnimHelper.STATE_TWO);
        startY = (int) moveLayout.getY();
        moveLayout.setTouchAble(false);
        ornamentLayout.setTouchAble(false);
        ValueAnimator anim = ValueAnimator.ofFloat(0, 1);
        anim.setTarget(moveLayout);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (moveLayout != null) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) moveLayout.getLayoutParams();
                    params.setMargins(0, (int) (startY + (Float) animation.getAnimatedValue() * (endY - startY)), 0, 0);
                    moveLayout.setLayoutParams(params);
                }
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                ornamentLayout.setClickable(false);
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // onDestroyView nulls the views, and the animation can end after that.
                if (moveLayout == null || ornamentLayout == null || moveEditText == null) {
                    return;
                }
                textEditing = true;
                ornamentLayout.setClickable(true);
                moveLayout.setTouchAble(true);
                ornamentLayout.setTouchAble(true);
                KeyboardUtil.showKeyboard(moveEditText);
            }
        });
        anim.setDuration(ANIM_DURATION).start();
    }

    /**
     * Acts only while textSubState is STATE_NONE, so it does nothing once the text has been
     * placed. Empty text removes the bar; other text is collapsed to startY and shown as fixed
     * text. In both cases the keyboard is hidden and the tool buttons return.
     */
    public void commitTextInput() {
        if (textSubState == STATE_NONE) {
            if (ParseUtils.isEmpty(moveEditText.getText().toString())) {
                moveLayout.setVisibility(View.INVISIBLE);
                editMode = MODE_IDLE;
                textType = 2;
                textSubState = STATE_NONE;
                ButtonAnimHelper.expandButtons(toolButtons, ButtonAnimHelper.STATE_TWO);
                setEmojisTouchable(true);
            } else {
                collapseMoveLayout();
                moveTextView.setText(moveEditText.getText().toString());
                moveTextView.setVisibility(View.VISIBLE);
                moveEditText.setVisibility(View.INVISIBLE);
                KeyValueStore.getInstance().setInt(20002, 1);
                textType = 0;
                textSubState = STATE_ONE;
            }
            KeyboardUtil.hideKeyboardFromEditText(getActivity(), moveEditText);
            chartletButton.setVisibility(View.VISIBLE);
            paintButton.setVisibility(View.VISIBLE);
            setButtonVisible(true);

            textEditing = false;
            if (callback != null) {
                callback.setEditingState(false);
            }
            decorating = false;
        }
    }

    /**
     * Text-button dispatcher, keyed on textType and textSubState. With no text, it opens the bar
     * or the page as key 20002 says. Text being typed in the bar moves to the text page. Fixed bar
     * text becomes a sticker bitmap at the bar's Y. A placed sticker becomes fixed bar text at the
     * sticker's top. Repeated clicks on placed text therefore switch between the bar and the
     * sticker style.
     */
    public void selectTextTool() {
        if (isInstanceSaved()) {
            return;
        }
        dispatchEditAction();
        editMode = MODE_INPUT;
        canvasView.setTouchAble(false);
        moveLayout.setTouchAble(true);
        chartletButton.setSelected(false);
        paintButton.setSelected(false);
        if (textType == 2) {
            storedTextFlag = KeyValueStore.getInstance().getInt(20002, 1);
            if (storedTextFlag != 0) {
                ButtonAnimHelper.collapseOthers(toolButtons, ButtonAnimHelper.STATE_TWO);
                setEmojisTouchable(false);
                moveLayout.setVisibility(View.VISIBLE);
                moveEditText.setVisibility(View.VISIBLE);
                moveTextView.setVisibility(View.GONE);

                KeyValueStore.getInstance().setInt(20002, 1);
                textType = 0;
                textSubState = STATE_NONE;
                if (keyboardHeight == 0) {
                    if (getActivity() != null) {
                        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
                    }
                }
                KeyboardUtil.showKeyboard(moveEditText);
                if (callback != null) {
                    callback.setEditingState(true);
                }
                decorating = true;
            } else {
                showTextFragment(0, 0, true);
                KeyValueStore.getInstance().setInt(20002, 0);
                textType = 1;
                textSubState = STATE_NONE;
            }
        } else if (textType == 0) {
            moveLayout.setVisibility(View.INVISIBLE);
            if (textSubState == STATE_NONE) {
                mTypeStr = moveEditText.getText().toString();
                showTextFragment(0, 0, false);
                KeyValueStore.getInstance().setInt(20002, 0);
                textType = 1;
                textSubState = STATE_NONE;
            } else if (textSubState == STATE_ONE) {
                mTypeStr = moveTextView.getText().toString();
                Bitmap bitmap = createTextBitmap(mTypeStr, textColor);
                textTouchView.setVisibility(View.VISIBLE);
                textTouchView.setBitmap(bitmap);
                firstText = false;
                textTouchView.setLocation(moveLayout.getY());
                textTouchView.setTouchAble(true);
                moveLayout.setVisibility(View.INVISIBLE);
                KeyValueStore.getInstance().setInt(20002, 0);
                textType = 1;
                textSubState = STATE_ONE;

                editMode = MODE_IDLE;
            }
        } else if (textType == 1) {
            if (textSubState == STATE_ONE) {
                textTouchView.setVisibility(View.GONE);
                moveLayout.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(moveLayout.getWidth(), moveLayout.getHeight());
                params.setMargins(0, (int) textTouchView.getLeftPoint().y, 0, 0);
                moveLayout.setYLocation((int) textTouchView.getLeftPoint().y);
                moveLayout.setLayoutParams(params);
                moveTextView.setText(mTypeStr);
                moveEditText.setVisibility(View.INVISIBLE);
                moveTextView.setVisibility(View.VISIBLE);
                KeyValueStore.getInstance().setInt(20002, 1);
                textType = 0;
                textSubState = STATE_ONE;

                editMode = MODE_IDLE;
            }
        }
    }

    public void setEmojisTouchable(boolean touchAble) {
        for (TouchImageView emoji : emojiViews) {
            emoji.setTouchAble(touchAble);
        }
    }

    /**
     * Moves the visible text layer into emojiLayout so it stacks with the emojis, and locks emoji
     * and sticker touches while the emoji tool is open.
     */
    public void enterChartletMode() {
        chartletMode = true;
        moveViewsBetweenLayers(true);
        setEmojisTouchable(false);
        textTouchView.setTouchAble(false);
        editMode = MODE_TOOLS;
    }

    /**
     * Reverses enterChartletMode; it does nothing after the state is saved.
     */
    public void exitChartletMode() {
        if (isInstanceSaved()) {
            return;
        }
        chartletMode = false;
        moveViewsBetweenLayers(false);
        setEmojisTouchable(true);
        textTouchView.setTouchAble(true);
        editMode = MODE_IDLE;
    }

    View.OnClickListener onEmojiClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            reportEditSource("emoji");
            reportClick("click_publish_edit_page_emoji");
            toggleEmojiTool();
            if (callback != null) {
                callback.notifyEditChanged();
            }
        }
    };

    /**
     * A state change on an emoji, ignored while text is being edited, brings it to the front. It
     * is moved to the end of emojiViews and re-added to emojiLayout, so [A, B, C] touched at A
     * becomes [B, C, A] and selectedIndex becomes 2. Indices are then refreshed, and the emoji is
     * animated to the centre in editing mode with the emoji tool toggled.
     */
    TouchImageView.OnTouchClickListener emojiTouchListener = new TouchImageView.OnTouchClickListener() {
        @Override
        public void onStateChanged(int position) {
            if (!textEditing) {
                dispatchEditAction();

                EmojiTouchView e = emojiViews.get(position);

                emojiViews.remove(position);
                emojiViews.add(e);

                emojiLayout.removeView(e);
                emojiLayout.addView(e);
                refreshEmojiListeners();
                selectedIndex = emojiViews.size() - 1;
                e.setEditing(true);
                e.animateToCenter();
                toggleEmojiTool();
                e.setTouchAble(true);
                if (callback != null) {
                    callback.setEditingState(true);
                }
                decorating = true;
            }
        }

        @Override
        public void onImageClick() {
            dispatchEditAction();
        }
    };

    public void refreshEmojiListeners() {
        // Re-numbers every emoji after a reorder so the positions their listeners report match
        // indices in emojiViews.
        for (int i = 0; i < emojiViews.size(); i++) {
            emojiViews.get(i).setListIndex(i);
            emojiViews.get(i).setTouchOnClk(emojiTouchListener);
        }
    }

    EmojiTouchView.OnEditStartListener emojiSelectListener = new EmojiTouchView.OnEditStartListener() {
        @Override
        public void onEditStart() {
            // Clears the selection first, so toggleEmojiTool takes its no-selection branch.
            selectedIndex = NO_INDEX;
            toggleEmojiTool();
        }
    };

    EmojiTouchView.OnItemMoveListener emojiRemoveListener = new EmojiTouchView.OnItemMoveListener() {
        @Override
        public void onPositionChanged(int position) {
            dispatchEditAction();
            // A valid position restores that emoji's placement and clears the selection; NO_INDEX
            // toggles the emoji tool instead.
            if (position != NO_INDEX) {
                emojiViews.get(position).animateRestore();
                selectedIndex = NO_INDEX;
            } else {
                toggleEmojiTool();
            }
        }
    };

    /**
     * Four cases, by whether an emoji is selected and whether the chartlet button is selected. A
     * selected button closes the tool: chartlet mode ends, the buttons expand, the main view
     * returns and any selected emoji is restored and deselected. Otherwise it opens the tool and
     * keeps only the selected emoji touchable. It does nothing after the state is saved, and in
     * every other case ends with painting off and the paint icon reset.
     */
    public void toggleEmojiTool() {
        if (isInstanceSaved()) {
            return;
        }
        if (selectedIndex == NO_INDEX) {
            if (chartletButton.isSelected()) {
                chartletButton.setSelected(false);
                if (chartletMode) {
                    exitChartletMode();
                }
                ButtonAnimHelper.expandButtons(toolButtons, ButtonAnimHelper.STATE_ONE);
                moveLayout.setTouchAble(true);
                notifyMainVisibility(true);
                if (callback != null) {
                    callback.setEditingState(false);
                }
                decorating = false;
            } else {
                if (!chartletMode) {
                    enterChartletMode();
                }
                moveLayout.setTouchAble(false);
                ButtonAnimHelper.collapseOthers(toolButtons, ButtonAnimHelper.STATE_ONE);
                chartletButton.setSelected(true);
                notifyMainVisibility(false);
                if (callback != null) {
                    callback.setEditingState(true);
                }
                decorating = true;
            }
        } else {
            if (chartletButton.isSelected()) {
                emojiViews.get(selectedIndex).setEditing(false);
                chartletButton.setSelected(false);
                if (chartletMode) {
                    exitChartletMode();
                }
                emojiViews.get(selectedIndex).animateRestore();
                ButtonAnimHelper.expandButtons(toolButtons, ButtonAnimHelper.STATE_ONE);
                moveLayout.setTouchAble(true);
                notifyMainVisibility(true);
                if (callback != null) {
                    callback.setEditingState(false);
                }
                decorating = false;
                selectedIndex = NO_INDEX;
            } else {
                if (!chartletMode) {
                    enterChartletMode();
                }
                ButtonAnimHelper.collapseOthers(toolButtons, ButtonAnimHelper.STATE_ONE);
                chartletButton.setSelected(true);
                moveLayout.setTouchAble(false);
                emojiViews.get(selectedIndex).setTouchAble(true);
                notifyMainVisibility(false);
                if (callback != null) {
                    callback.setEditingState(true);
                }
                decorating = true;
            }
        }
        canvasView.setTouchAble(false);
        dialogButton.setSelected(false);
        paintButton.setSelected(false);
        paintButton.setBackgroundResource(brushBackgroundRes);
    }

    /**
     * Moves the text layer, meaning the bar when it is visible and otherwise the sticker, between
     * the ornament layer and emojiLayout. When a selected emoji exists, the text is inserted at
     * child index emojiViews.size() - 1; with only the emojis in the layout, that puts it just
     * beneath the selected emoji, which was moved last. On the way back, the bar returns to
     * ornament index 3 and the sticker to index 2.
     */
    void moveViewsBetweenLayers(boolean editingEmoji) {
        if (editingEmoji) {
            if (moveLayout.getVisibility() == View.VISIBLE) {
                if (moveLayout.getParent() != null) {
                    ornamentLayout.removeView(moveLayout);
                }
                if (selectedIndex == NO_INDEX) {
                    if (moveLayout.getParent() == null) {
                        emojiLayout.addView(moveLayout);
                    }
                } else {
                    if (moveLayout.getParent() == null) {
                        emojiLayout.addView(moveLayout, emojiViews.size() - 1);
                    }
                }
            } else {
                if (textTouchView.getParent() != null) {
                    ornamentLayout.removeView(textTouchView);
                }
                if (selectedIndex == NO_INDEX) {
                    if (textTouchView.getParent() == null) {
                        emojiLayout.addView(textTouchView);
                    }
                } else {
                    if (textTouchView.getParent() == null) {
                        emojiLayout.addView(textTouchView, emojiViews.size() - 1);
                    }
                }
            }
        } else {
            if (moveLayout.getVisibility() == View.VISIBLE) {
                if (moveLayout.getParent() != null) {
                    emojiLayout.removeView(moveLayout);
                }
                if (moveLayout.getParent() == null) {
                    ornamentLayout.addView(moveLayout, 3);
                }
            } else {
                if (textTouchView.getParent() != null) {
                    emojiLayout.removeView(textTouchView);
                }
                if (textTouchView.getParent() == null) {
                    ornamentLayout.addView(textTouchView, 2);
                }
            }
        }
    }

    /**
     * The canvas starts with white paint. The brush icon keeps each pixel's alpha with its RGB set
     * to white, and brushPixels is kept so the colour picker can recolour it later.
     */
    public void loadBrushBitmap() {
        canvasView.setPaintColor(Color.WHITE);
        brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.camera_btn_brush_color);
        brushWidth = brushBitmap.getWidth();
        brushHeight = brushBitmap.getHeight();
        brushPixels = new int[brushWidth * brushHeight];
        brushBitmap.getPixels(brushPixels, 0, brushBitmap.getWidth(), 0, 0, brushBitmap.getWidth(), brushBitmap.getHeight());
        for (int i = 0; i < brushPixels.length; i++) {
            int p = brushPixels[i];
            int a = p & 0xff000000;
            brushPixels[i] = a + 0xFFFFFF;
        }
        brushBitmap = Bitmap.createBitmap(brushPixels, brushWidth, brushHeight, Bitmap.Config.ARGB_8888);
    }

    /**
     * Keeps the undo icon's pixels so the colour listeners can recolour them to the stroke colour.
     */
    public void loadUndoBitmap() {
        undoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.camera_btn_undo_color);
        undoWidth = undoBitmap.getWidth();
        undoHeight = undoBitmap.getHeight();
        undoPixels = new int[undoWidth * undoHeight];
        undoBitmap.getPixels(undoPixels, 0, undoWidth, 0, 0, undoWidth, undoHeight);
    }

    /**
     * Toggles paint mode. Turning it on shows the colour bar and makes only the canvas touchable.
     * Turning it off hides the paint controls and makes the other layers touchable again. Either
     * way the keyboard is hidden.
     */
    public void togglePaintTool() {
        dialogButton.setSelected(false);
        chartletButton.setSelected(false);
        if (paintButton.isSelected()) {
            editMode = MODE_IDLE;
            paintIcon.setVisibility(View.GONE);
            undoIcon.setVisibility(View.GONE);
            paintBackButton.setVisibility(View.GONE);
            colorPicker.startAnimation(colorBarHideAnim);
            colorPicker.setVisibility(View.INVISIBLE);
            paintUndoButton.setVisibility(View.GONE);
            ornamentLayout.setTouchAble(true);
            paintButton.setSelected(false);
            canvasView.setTouchAble(false);
            moveLayout.setTouchAble(true);
            textTouchView.setTouchAble(true);
            setEmojisTouchable(true);
            paintButton.setBackgroundResource(brushBackgroundRes);
            ButtonAnimHelper.expandButtons(toolButtons, ButtonAnimHelper.STATE_NONE);
        } else {
            editMode = MODE_PAINT;
            colorPicker.startAnimation(colorBarShowAnim);
            colorPicker.setVisibility(View.VISIBLE);
            paintIcon.setVisibility(View.VISIBLE);
            paintBackButton.setVisibility(View.VISIBLE);
            canvasView.setTouchAble(true);
            moveLayout.setTouchAble(false);
            textTouchView.setTouchAble(false);
            setEmojisTouchable(false);
            ornamentLayout.setTouchAble(false);
            paintButton.setSelected(true);
            paintButton.setBackgroundDrawable(new BitmapDrawable(getResources(), brushBitmap));
            ButtonAnimHelper.collapseOthers(toolButtons, ButtonAnimHelper.STATE_NONE);
            // The undo controls appear 300 ms later, and only if the paint button is still
            // selected by then.
            if (canvasView.getDrawPath().size() > 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (paintButton != null) {
                            if (paintButton.isSelected()) {
                                undoIcon.setVisibility(View.VISIBLE);
                                paintUndoButton.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }, 300);
            } else {
                paintUndoButton.setVisibility(View.GONE);
            }
        }
        KeyboardUtil.hideKeyboardFromEditText(getActivity(), moveEditText);
    }

    /**
     * A held stroke fades out the tool layer and asks the parent to show its top view.
     */
    CanvasView.DrawHoldListener canvasStartListener = new CanvasView.DrawHoldListener() {
        @Override
        public void onDrawHold() {
            dispatchEditAction();
            toolLayout.startAnimation(fadeOutAnim);
            toolLayout.setVisibility(View.INVISIBLE);
            notifyTopVisibility(true);
        }
    };

    /**
     * Fades the tool layer back in after a held stroke. Colour 0 hides undo. Any other colour
     * shows undo, recolouring the undo icon only when the colour differs from currentColor, with
     * each pixel's alpha kept as in the brush recolour.
     */
    CanvasView.ColorChangeListener canvasColorListener = new CanvasView.ColorChangeListener() {
        @Override
        public void onColorChanged(int color) {
            dispatchEditAction();
            if (toolLayout.getVisibility() == View.INVISIBLE) {
                toolLayout.startAnimation(fadeInAnim);
                toolLayout.setVisibility(View.VISIBLE);
                notifyTopVisibility(false);
            }
            if (color == 0) {
                paintUndoButton.setVisibility(View.GONE);
                undoIcon.setVisibility(View.GONE);
            } else {
                undoIcon.setVisibility(View.VISIBLE);
                if (currentColor != color) {
                    for (int i = 0; i < undoPixels.length; i++) {
                        int p = undoPixels[i];
                        int a = p & 0xff000000;
                        undoPixels[i] = a + (0xFFFFFF & color);
                    }
                    undoBitmap = Bitmap.createBitmap(undoPixels, undoWidth, undoHeight, Bitmap.Config.ARGB_8888);
                    paintUndoButton.setBackgroundDrawable(new BitmapDrawable(getResources(), undoBitmap));
                }
                paintUndoButton.setVisibility(View.VISIBLE);
            }
            canvasView.holdPending = true;
            currentColor = color;
        }
    };

    CanvasView.UndoColorListener canvasUndoListener = new CanvasView.UndoColorListener() {
        @Override
        public void onUndoColor(int color) {
            dispatchEditAction();
            if (color == 0) {
                paintUndoButton.setVisibility(View.GONE);
            } else {
                paintUndoButton.setVisibility(View.VISIBLE);
            }
        }
    };

    View.OnClickListener onPaintClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PageReporter.legacyReportChannel("decorate_color");
            reportEditSource("painting");
            reportClick("click_publish_edit_page_painting");
            togglePaintTool();
            if (callback != null) {
                callback.notifyEditChanged();
            }
        }
    };

    View.OnClickListener onBackClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            togglePaintTool();
        }
    };

    /**
     * Undoes one stroke. If strokes remain, the undo icon takes the colour of the now-last stroke;
     * otherwise the undo icon is hidden.
     */
    View.OnClickListener onUndoClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dispatchEditAction();
            canvasView.undo();
            if (canvasView.getDrawPath().size() > 0) {
                int color = canvasView.getLastColor();
                for (int i = 0; i < undoPixels.length; i++) {
                    int p = undoPixels[i];
                    int a = p & 0xff000000;
                    undoPixels[i] = a + (0xFFFFFF & color);
                }
                undoBitmap = Bitmap.createBitmap(undoPixels, undoWidth, undoHeight, Bitmap.Config.ARGB_8888);
                paintUndoButton.setBackgroundDrawable(new BitmapDrawable(getResources(), undoBitmap));
                undoIcon.setVisibility(View.VISIBLE);
            } else {
                undoIcon.setVisibility(View.GONE);
            }
        }
    };

    abstract void setButtonVisible(boolean visible);

    /**
     * Returns false once onDestroyView has nulled the views. Otherwise any visible text layer, any
     * stroke or any emoji counts as a decoration.
     */
    public boolean hasDecorations() {
        if (moveLayout == null || textTouchView == null || canvasView == null || emojiViews == null) {
            return false;
        }
        return moveLayout.getVisibility() == View.VISIBLE || textTouchView.getVisibility() == View.VISIBLE || canvasView.getDrawPath().size() > 0 || emojiViews.size() > 0;
    }

    /**
     * The content area is screen-width wide and width / contentRatio tall, clamped to the real
     * screen height: a width of 1080 at ratio 0.75 gives 1440. A ratio of 1 puts it below the top
     * bar plus half the top inset. A ratio of 0.75 does the same only when there is an inset;
     * without one, topOffset keeps its earlier value. Other ratios below 1 get 0, and ratios above
     * 1 are centred vertically.
     */
    void layoutContent() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        params.width = ScreenUtils.getCachedScreenWidth();
        contentHeight = (int) (ScreenUtils.getCachedScreenWidth() / contentRatio);
        int h = 0;
        FragmentActivity activity = getActivity();
        if (activity == null) {
            h = ScreenUtils.getCachedScreenHeight();
        } else {
            h = ScreenUtils.getRealScreenHeightFromActivity(activity);
        }
        if (contentHeight > h) {
            Logger2.errorFormat(TAG, "large size, content ratio:%f, height:%d", contentRatio, contentHeight);
            contentHeight = h;
        }

        int insetTop = DeviceUtils.getTopInsetHeight(getContext()) / 2;
        if (contentRatio == 1.0f) {
            topOffset = CameraBgView.TOP_BAR_HEIGHT + insetTop;
        } else if (contentRatio < 1.0f) {
            if (contentRatio == 0.75f) {
                if (insetTop > 0) {
                    topOffset = CameraBgView.TOP_BAR_HEIGHT + insetTop;
                }
            } else {
                topOffset = 0;
            }
        } else {
            // Centred vertically: with h = 2340 and contentHeight = 607, topOffset is (2340 - 607)
            // / 2 = 866.
            topOffset = (h - contentHeight) / 2;
        }
        textTouchView.setUpLayoutHeight(contentHeight);
        params.height = contentHeight;
        params.topMargin = topOffset;
        contentLayout.setLayoutParams(params);

        if (insetTop > 0) {
            RelativeLayout.LayoutParams rlParams =
                    (RelativeLayout.LayoutParams) toolLayout.getLayoutParams();
            rlParams.topMargin = insetTop;
            toolLayout.setLayoutParams(rlParams);
        }

        moveLayout.setParentHeight(contentHeight);
        // With contentHeight 1000 and BAR_HEIGHT 120, startY = 618 - 60 = 558; BAR_HEIGHT / 2 is
        // integer division.
        startY = (int) (contentHeight * goldenRatio - BAR_HEIGHT / 2);
        this.alignTop = topOffset == 0;

        // Overrides the top-aligned look when a camera ratio was given and the 9:16 surface has a
        // top margin.
        if (CameraBgView.getSurfaceViewMarginTopWith9To16() > 0 && cameraRatio != 0) {
            alignTop = false;
        }

        brushBackgroundRes = this.alignTop ? R.drawable.camera_btn_brush_normal : R.drawable.camera_btn_brush_normal_black;
        paintButton.setBackgroundResource(brushBackgroundRes);
        chartletButton.setBackgroundResource(this.alignTop ? R.drawable.camera_btn_maps_normal : R.drawable.camera_btn_maps_normal_black);
        dialogButton.setBackgroundResource(this.alignTop ? R.drawable.camera_btn_text_normal : R.drawable.camera_btn_text_normal_black);
        undoIcon.setBackgroundResource(this.alignTop ? R.drawable.camera_btn_undo : R.drawable.camera_btn_undo_black);
        paintIcon.setBackgroundResource(this.alignTop ? R.drawable.camera_btn_brush_normal : R.drawable.camera_btn_brush_normal_black);
        paintBackButton.setBackgroundResource(this.alignTop ? R.drawable.edit_ic_pen_back_white : R.drawable.edit_ic_pen_back_black);
        setButtonBackground(this.alignTop);
    }

    abstract void setButtonBackground(boolean alignTop);

    /**
     * Passes the same top-limit flag to the bar and to the sticker so both are held to one drag
     * bound.
     */
    public void setMoveLimit(boolean isTop) {
        moveLayout.setLimit(isTop);
        textTouchView.setLimit(isTop);
    }

    KeyDownEditText.KeyEventListener keyListener = new KeyDownEditText.KeyEventListener() {
        @Override
        public void onComposingFinished() {
        }

        @Override
        public void onBackKeyPressed() {
            commitTextInput();
        }
    };

    /**
     * Back while the emoji tool is open closes the tool and consumes the key; any other case
     * returns false.
     */
    public boolean handleKeyCode(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK && chartletMode) {
            toggleEmojiTool();
            return true;
        }
        return false;
    }

    public boolean hasTextLayer() {
        if (moveLayout == null || textTouchView == null) {
            return false;
        }
        return moveLayout.getVisibility() == View.VISIBLE || textTouchView.getVisibility() == View.VISIBLE;
    }

    public boolean hasPaintStrokes() {
        return canvasView != null && canvasView.getDrawPath().size() > 0;
    }

    public boolean hasEmojis() {
        return emojiViews != null && emojiViews.size() > 0;
    }

    /**
     * Returns the ids in emojiViews order, bottom to top, or an empty list when there are no
     * emojis.
     */
    public ArrayList<String> getEmojiIds() {
        ArrayList<String> emojiIds = new ArrayList<>();
        if (emojiViews == null || emojiViews.size() <= 0) {
            return emojiIds;
        }
        for (EmojiTouchView emoji : emojiViews) {
            emojiIds.add(emoji.getEmojiId());
        }
        return emojiIds;
    }

    public void reportClick(String eventName) {

    }

    /**
     * Maps sourceType to a media type: 0 reports PIC for DecorateStubFragment and VIDEO otherwise,
     * and 1 reports ALBUM_PIC_AND_VIDEO. Empty names and any other sourceType report nothing.
     */
    public void reportEditSource(String editSource) {
        if (ParseUtils.isEmpty(editSource)) {
            return;
        }
        EditEventReporter.MediaType source = null;
        if (sourceType == 0) {
            if (this instanceof DecorateStubFragment) {
                source = EditEventReporter.MediaType.PIC;
            }else {
                source = EditEventReporter.MediaType.VIDEO;
            }
        } else if (sourceType == 1) {
            source = EditEventReporter.MediaType.ALBUM_PIC_AND_VIDEO;
        }

        if (source != null) {
            EditEventReporter.report(editSource, source);
        }
    }

    // 0：拍摄（图片/视频），1：相册
    public void setSourceType(int type) {
        this.sourceType = type;
    }

    /**
     * Buttons whose alpha is 0 are skipped, so hidden buttons stay hidden.
     */
    public void setButtonsAlpha(float alpha) {
        if (paintButton != null && paintButton.getAlpha() != 0) {
            paintButton.setAlpha(alpha);
        }
        if (dialogButton != null && dialogButton.getAlpha() != 0) {
            dialogButton.setAlpha(alpha);
        }
        if (chartletButton != null && chartletButton.getAlpha() != 0) {
            chartletButton.setAlpha(alpha);
        }
        if (paintBackButton != null && paintBackButton.getAlpha() != 0) {
            paintBackButton.setAlpha(alpha);
        }
    }

    public void setButtonsClickable(boolean clickable) {
        if (paintButton != null) {
            paintButton.setClickable(clickable);
        }
        if (dialogButton != null) {
            dialogButton.setClickable(clickable);
        }
        if (chartletButton != null) {
            chartletButton.setClickable(clickable);
        }
        if (paintBackButton != null) {
            paintBackButton.setClickable(clickable);
        }
    }

    /**
     * Besides blocking the buttons, this disables undo and stops the ornament layer from receiving
     * taps or touches; enableEditing reverses each step.
     */
    public void disableEditing() {
        if (paintUndoButton != null) {
            paintUndoButton.setEnabled(false);
        }
        setButtonsClickable(false);
        if (ornamentLayout != null) {
            ornamentLayout.setClickable(false);
            ornamentLayout.setTouchAble(false);
            ornamentLayout.setEnabled(false);
        }
    }

    public void enableEditing() {
        if (paintUndoButton != null) {
            paintUndoButton.setEnabled(true);
        }

        setButtonsClickable(true);

        if (ornamentLayout != null) {
            ornamentLayout.setClickable(true);
            ornamentLayout.setTouchAble(true);
            ornamentLayout.setEnabled(true);
        }
    }

    public boolean isDecorating() {
        // A selected paint button counts even when the decorating flag is false.
        return this.decorating || (paintButton != null && paintButton.isSelected());
    }

    public boolean isSelecting() {
        return editMode == MODE_TOOLS;
    }

    /**
     * Sets the edit mode; the decorate page calls it with 0 (MODE_IDLE) on every start, so no
     * tool is open when the page shows.
     */
    public void selectTab(int mode) {
        editMode = mode;
    }

    /**
     * Touches on the page are kept by this layer while a tool is in use.
     */
    public boolean onTouchIntercept(int action) {
        // The action is not consulted; only the decorating and emoji-tool state decide.
        return isDecorating() || isSelecting();
    }

    /**
     * The page is shown again: the tool buttons take clicks again.
     */
    public void onFragmentVisible() {
        setButtonsClickable(true);
    }

    /**
     * The page's enter animation has ended: the tool buttons show fully.
     */
    public void onFragmentEnter() {
        setButtonsAlpha(1f);
    }

}
