/*
 * Shows a login prompt whose title, subtitle, button text and banner image come from setContent,
 * with two clickable links in the protocol text that open the user agreement or the privacy policy
 * in a web activity. setContent must run before the dialog is first shown, because onCreate hands
 * those fields to bindContent only once. The login button notifies the LoginDialogListener with
 * true and sets loggedIn, while the close button, an outside tap or back only dismiss. Every
 * dismiss reports a login_guide event whose action is login or cancel depending on loggedIn, using
 * reportParams from the BannerType constructor, from setReportParams or from a new empty map.
 */
package com.garreza.plus.basisplatform.appsetting;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.garreza.plus.basisplatform.R;
import com.garreza.plus.datareport.common.PageReporter;
import com.garreza.plus.datareport.common.ReportChannel;
import com.garreza.plus.datareport.unlock.UnlockReporter;
import com.garreza.sweet.common.bitmap.ImageLoader;
import com.garreza.sweet.common.cache.CacheFactory;
import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.garreza.sweet.common.ttsettings.TtSettings;
import com.garreza.sweet.common.ttsettings.module.BeautymeDouyinLoginDialog;
import com.garreza.sweet.common.ttsettings.module.UserPolicySetting;
import com.garreza.sweet.sdk.image.ImageLoadController.ImageLoadListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录对话框
 */
public class LoginDialog extends Dialog{

    private static final String TAG = "AddUserPlanDialog";
    static final String AGREEMENT_URL = "http://res.example/agreement/index.html";

    /**
     * Selects which entry of the BeautymeDouyinLoginDialog setting loadBannerImage reads its top
     * image URL from.
     */
    public enum BannerType {
        SETTING_PAGE,
        LOOKS_UNLOCK,
        BUSINESS_OPERATIONS
    }

    public LoginDialog(@NonNull Context context, BannerType type) {
        super(context, R.style.confirm_dialog);
        bannerType = type;
        // Only this constructor fills reportParams up front; the others leave it null until
        // setReportParams or dismiss supplies a map.
        reportParams = UnlockReporter.buildLoginParams(2147483647L, "setting");
    }

    public LoginDialog(@NonNull Context context) {
        super(context, R.style.confirm_dialog);
    }

    public LoginDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        View layoutRoot = View.inflate(mContext, R.layout.layout_login_dialog, null);
        setContentView(layoutRoot);
        initViews(layoutRoot);
        // Applies whatever setContent stored before onCreate; values set later stay in the fields
        // but are never shown.
        bindContent(imageUrl, mTitle, subtitle, startLoginText);
        setCancelable(false);
        final Window window = getWindow();
        if (window != null) {
            window.setLayout(ScreenUtils.dpToPxWithContext(mContext, 320.0F), WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // This runs after setCancelable(false). Dialog turns cancelability back on when
        // outside-touch cancelling is enabled, so back presses and outside taps cancel the dialog,
        // and cancelling goes through dismiss, which reports action=cancel.
        setCanceledOnTouchOutside(true);
    }



    /**
     * loggedIn is set before dismiss so the overridden dismiss reports action=login; the listener
     * is called without a null check, so setListener must come first.
     */
    private View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            listener.onResult(true);
            loggedIn = true;
            dismiss();
        }
    };


    protected LoginDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public interface LoginDialogListener {
        void onResult(boolean allowed);
    }

    private TextView privacyProtocolView;
    private View loginButton;
    private LoginDialogListener listener;
    private Context mContext;
    private BannerType bannerType;
    private ImageView bgImageView;
    private TextView titleView;
    private TextView subtitleView;
    private TextView startLoginView;
    private String imageUrl;
    private String mTitle;
    private String subtitle;
    private String startLoginText;
    private Bitmap mBitmap;
    private boolean loggedIn;

    public void setListener(LoginDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Resolves the top image URL for the given banner type, then requests it through the common
     * cache and discards the bitmap in the callback. A missing setting returns early, while a
     * missing entry leaves url empty, and that empty url is still passed to the loader.
     */
    static void loadBannerImage(BannerType type) {
        final BeautymeDouyinLoginDialog config = TtSettings.getInstance().getSetting(BeautymeDouyinLoginDialog.class);
        if (config == null) {
            return;
        }
        String url = "";
        switch (type) {
            case LOOKS_UNLOCK:
                BeautymeDouyinLoginDialog.LooksUnlockBean look = config.getLooks_unlock();
                if (look != null) {
                    url = look.getTop_image_url();
                }
                break;
            case SETTING_PAGE:
                BeautymeDouyinLoginDialog.SettingPageBean page = config.getSetting_page();
                if (page != null) {
                    url = page.getTop_image_url();
                }
                break;
            case BUSINESS_OPERATIONS:
                BeautymeDouyinLoginDialog.BusinessOperationsBean operate = config.getBusiness_operations();
                if (operate != null) {
                    url = operate.getTop_image_url();
                }
                break;
        }
        ImageLoader.getInstance().loadImageFromSource(url, CacheFactory.getCommonCache(), new ImageLoadListener() {
            @Override
            public void onImageLoaded(String imgPath, Bitmap bm) {
            }
        });
    }

    private void initViews(View layoutRoot) {
        privacyProtocolView = layoutRoot.findViewById(R.id.tv_login_private_protocol);
        loginButton = layoutRoot.findViewById(R.id.btn_douyin_login);
        View closeButton = layoutRoot.findViewById(R.id.iv_login_dialog_close);
        // Closing leaves loggedIn false, so dismiss reports action=cancel.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        loginButton.setOnClickListener(loginClickListener);
        bgImageView = layoutRoot.findViewById(R.id.iv_login_bg);
        titleView = layoutRoot.findViewById(R.id.tv_title);
        subtitleView = layoutRoot.findViewById(R.id.tv_subtitle);
        startLoginView = layoutRoot.findViewById(R.id.tv_btn_start_login);
    }

    /**
     * An empty URL does nothing and leaves the layout's default image. Otherwise a bitmap held
     * from an earlier load is shown at once, and a fresh load always starts, which replaces
     * mBitmap and the image.
     */
    private void loadImage(Context context, String url, final ImageView imageView) {

        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (mBitmap != null) {
            if (imageView != null) {
                imageView.setImageBitmap(mBitmap);
            }
        }

        ImageLoader.getInstance().loadImageFromSource(url, CacheFactory.getCommonCache(), new ImageLoadListener() {
            @Override
            public void onImageLoaded(String imgPath, Bitmap bm) {
                if (bm == null || imageView == null) {
                    return;
                }
                mBitmap = bm;
                // The bitmap is posted to the main looper so the ImageView is only touched on the
                // UI thread, whatever thread the callback arrives on.
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bm);
                    }
                });
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        final Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    /**
     * Only stores the strings; they reach the views in onCreate through bindContent, and null or
     * empty ones keep the layout's default text.
     */
    public void setContent(String url, String title, String subTitle, String btnTitle) {
        imageUrl = url;
        mTitle = title;
        subtitle = subTitle;
        startLoginText = btnTitle;
    }

    private void bindContent(final String url, final String title, final String subTitle, final String btnTitle) {
        imageUrl = url;
        if(!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if(!TextUtils.isEmpty(subTitle)) {
            subtitleView.setText(subTitle);
        }
        if(!TextUtils.isEmpty(btnTitle)) {
            startLoginView.setText(btnTitle);
        }
        // mContext was assigned in onCreate before this call, so it is ready here for the image
        // load and the protocol string.
        loadImage(mContext, imageUrl, bgImageView);
        String text = mContext.getResources().getString(R.string.str_login_protocol);
        setProtocolText(text, privacyProtocolView);
    }

    private void setProtocolText(String text, TextView view) {
        // The setting is read once when the text is built, and both spans use that snapshot when
        // tapped.
        final UserPolicySetting userPolicySetting = TtSettings.getInstance().getSetting(UserPolicySetting.class);
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(text);
        ClickableSpan userPolicyClickSpan = new ClickableSpan() {
            @Override public void onClick(@NonNull View widget) {
                // An empty or missing service URL from the settings falls back to
                // WebUrlsKt.getUserAgreementUrl().
                String url = userPolicySetting != null? userPolicySetting.getService_url() : null;
                if (TextUtils.isEmpty(url)) {
                    url = WebUrlsKt.getUserAgreementUrl();
                }
                openWebPage(url);
            }
            @Override public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(getContext().getResources().getColor(R.color.app_color));
            }
        };
        // Span offsets are fixed character positions in str_login_protocol: characters 6 to 9 open
        // the user agreement, so any edit or translation of that string needs these numbers
        // rechecked.
        spannableBuilder.setSpan(userPolicyClickSpan, 6, 10, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        ClickableSpan privacyClickSpan = new ClickableSpan() {
            @Override public void onClick(@NonNull View widget) {
                String url = userPolicySetting != null? userPolicySetting.getPrivacy_policy() : null;
                if (TextUtils.isEmpty(url)) {
                    url = WebUrlsKt.getPrivacyPolicyUrl();
                }
                openWebPage(url);
            }
            @Override public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor( getContext().getResources().getColor(R.color.app_color));
            }
        };
        // Characters 13 to 16 open the privacy policy, with an empty or missing setting falling
        // back to WebUrlsKt.getPrivacyPolicyUrl().
        spannableBuilder.setSpan(privacyClickSpan, 13, 17, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        view.setText(spannableBuilder);
        // LinkMovementMethod routes taps on the text to the ClickableSpan onClick handlers.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Serves both links, the user agreement included: it starts the web activity by implicit
     * action with the URL under web_js_activity_arg_page_url and records the privacy-clause page
     * event.
     */
    private void openWebPage(String policyUrl) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("web_js_activity_arg_page_url", policyUrl);
        intent.setAction("com.garreza.plus.open.web.webjs.WebJSActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
        PageReporter.legacyReport("1309_enter_privacy_clause_page");
        PageReporter.legacyReportChannel("enter_privacy_clause_page", ReportChannel.TOUTIAO);
    }

    //------------------------------- report create ----------------------------//
    private Map<String, String> reportParams;

    public void setReportParams(Map<String, String> params) {
        reportParams = params;
    }

    /**
     * The report is sent after the window is dismissed, on every call. The action key is
     * overwritten in reportParams, which may be the caller's own map from setReportParams.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (reportParams == null) {
            reportParams = new HashMap<>();
        }
        if (loggedIn) {
            reportParams.put("action", "login");
        } else {
            reportParams.put("action", "cancel");
        }
        PageReporter.reportMapEvent("login_guide", reportParams);
    }
}
