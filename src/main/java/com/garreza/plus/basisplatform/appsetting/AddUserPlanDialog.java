/*
 * Shows a non-cancelable consent dialog, 270dp wide with a transparent window background, whose
 * checkbox gates the confirm button and whose protocol link opens a privacy page in a web
 * activity. onCreate inflates the layout, and initViews wires four click listeners that share the
 * view fields; the checkbox starts selected, so confirm works at once. Cancel and confirm each
 * record the choice twice through PageReporter, once with no channel and once on the TOUTIAO
 * channel, then pass false or true to the AddUserPlanDialogListener and dismiss. setListener must
 * be called before either button can be pressed, because both handlers call the listener without a
 * null check.
 */
package com.garreza.plus.basisplatform.appsetting;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.garreza.plus.basisplatform.R;
import com.garreza.plus.datareport.common.PageReporter;
import com.garreza.plus.datareport.common.ReportChannel;
import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.garreza.sweet.common.ttsettings.TtSettings;
import com.garreza.sweet.common.ttsettings.module.UserPolicySetting;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户体验计划对话框
 */
public class AddUserPlanDialog extends Dialog{

    private static final String TAG = "AddUserPlanDialog";
    static final String AGREEMENT_URL = "http://res.example/agreement/index.html";

    public AddUserPlanDialog(@NonNull Context context) {
        // Uses the confirm_dialog style; the two-argument constructor lets a caller pick another
        // theme.
        super(context, R.style.confirm_dialog);
    }

    public AddUserPlanDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is only assigned here, so the protocol listener, which starts the web activity
        // through it, works only after the dialog has been created.
        mContext = getContext();
        View layoutRoot = View.inflate(mContext, R.layout.layout_add_user_plan_dialog, null);
        setContentView(layoutRoot);
        initViews(layoutRoot);
        // Back presses cannot close the dialog, so it ends only through cancel or confirm, each of
        // which reports and notifies the listener.
        setCancelable(false);
        final Window window = getWindow();
        if (window != null) {
            // Width is fixed at 270dp converted to pixels for the screen density (540px at density
            // 2.0), and height wraps the content.
            window.setLayout(ScreenUtils.dpToPxWithContext(mContext, 270.0F), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Keeps the confirm button in step with the checkbox: deselecting dims its text and makes it
     * unclickable so the confirm listener cannot fire, and selecting restores the app color and
     * clickability.
     */
    private View.OnClickListener privacyCheckListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            if (privacyCheckBox.isSelected()) {
                privacyCheckBox.setSelected(false);
                confirmView.setTextColor(1023410176);
                confirmView.setClickable(false);
            } else {
                privacyCheckBox.setSelected(true);
                confirmView.setTextColor(ContextCompat.getColor(getContext(), R.color.app_color));
                confirmView.setClickable(true);
            }
        }
    };


    private View.OnClickListener protocolClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            final UserPolicySetting userPolicySetting = TtSettings.getInstance().getSetting(UserPolicySetting.class);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            String policyUrl = WebUrlsKt.getPrivacyPolicyUrl();
            // A non-empty policy URL from the server settings replaces the default
            // privacy policy URL.
            if (userPolicySetting != null && !TextUtils.isEmpty(userPolicySetting.getPrivacy_policy())) {
                policyUrl = userPolicySetting.getPrivacy_policy();
            }
            // The page is launched by implicit action plus the default category, so the activity
            // registered for that action receives the URL under the web_js_activity_arg_page_url
            // key.
            bundle.putString("web_js_activity_arg_page_url", policyUrl);
            intent.setAction("com.garreza.plus.open.web.webjs.WebJSActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
            // Entering the privacy page is reported twice, once under the numbered legacy event
            // and once on the TOUTIAO channel.
            PageReporter.legacyReport("1309_enter_privacy_clause_page");
            PageReporter.legacyReportChannel("enter_privacy_clause_page", ReportChannel.TOUTIAO);
        }
    };


    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            // The listener hears false before the reports are sent and before dismiss; the first
            // report passes an empty channel array.
            listener.onResult(false);
            HashMap<String, String> map = new HashMap<>();
            map.put("click", "cancel");
            PageReporter.legacyReportMap("1310_click_user_experience_project_option", (Map) map, new ReportChannel[0]);
            PageReporter.legacyReportMap("click_user_experience_project_option", (Map) map, new ReportChannel[]{ReportChannel.TOUTIAO});
            dismiss();
        }
    };


    /**
     * Mirrors the cancel handler with click=agree, but reports first, then notifies the listener
     * with true, then dismisses.
     */
    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            HashMap<String, String> map = new HashMap<>();
            map.put("click", "agree");
            PageReporter.legacyReportMap("1310_click_user_experience_project_option", (Map) map, new ReportChannel[0]);
            PageReporter.legacyReportMap("click_user_experience_project_option", (Map) map, new ReportChannel[]{ReportChannel.TOUTIAO});
            listener.onResult(true);
            dismiss();
        }
    };


    /**
     * The cancelable flag given here does not last, because onCreate calls setCancelable(false).
     */
    protected AddUserPlanDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Receives the user's choice once per button press: true from confirm, false from cancel.
     */
    interface AddUserPlanDialogListener {
        void onResult(boolean allowed);
    }

    private TextView privacyProtocolView;
    private TextView cancelView;
    private TextView confirmView;
    private Button privacyCheckBox;
    private AddUserPlanDialogListener listener;
    private Context mContext;

    public void setListener(AddUserPlanDialogListener listener) {
        this.listener = listener;
    }

    /**
     * The layout must contain all four ids, or the calls that follow fail on null.
     */
    private void initViews(View layoutRoot) {
        privacyCheckBox = layoutRoot.findViewById(R.id.btn_check_private);
        privacyProtocolView = layoutRoot.findViewById(R.id.tv_private_protocol);
        cancelView = layoutRoot.findViewById(R.id.tv_cancel);
        confirmView = layoutRoot.findViewById(R.id.tv_confirm);
        confirmView.setTextColor(ContextCompat.getColor(getContext(), R.color.app_color));
        privacyProtocolView.setTextColor(ContextCompat.getColor(getContext(), R.color.app_color));
        privacyCheckBox.setOnClickListener(privacyCheckListener);
        privacyProtocolView.setOnClickListener(protocolClickListener);
        cancelView.setOnClickListener(cancelClickListener);
        confirmView.setOnClickListener(confirmClickListener);

        // Starting selected matches the clickable, colored confirm button set above, so the first
        // checkbox tap moves to the deselected, disabled state.
        privacyCheckBox.setSelected(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // With the window background cleared, only the inflated layout's own background is drawn.
        final Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }
}
