package com.camera.beauty.plus.photoeditor.sweetcam.other;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The update prompt of the remote app config: the new version and what is new, an "Update"
 * button that opens the package's store page and, unless the update is compulsory, a "Later"
 * button. A compulsory update can't be cancelled; leaving it closes the activity.
 */
public class UpdateApp extends Dialog {
    private final Activity mActivity;
    private final AppUpdateInfo mInfo;

    public UpdateApp(Activity activity, AppUpdateInfo info) {
        super(activity);
        mActivity = activity;
        mInfo = info;
    }

    private boolean isCompulsory() {
        return mInfo.getCompulsory() == 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(!isCompulsory());

        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * mActivity.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(mActivity);
        title.setText("New version " + (mInfo.getVersion() == null ? "" : mInfo.getVersion()));
        title.setTextSize(18);
        root.addView(title);
        for (String line : new String[]{mInfo.getAbout1(), mInfo.getAbout2(), mInfo.getAbout3()}) {
            if (!TextUtils.isEmpty(line)) {
                TextView about = new TextView(mActivity);
                about.setText(line);
                root.addView(about);
            }
        }

        Button update = new Button(mActivity);
        update.setText("Update");
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModUtils.goToMarket(mActivity, mInfo.getPkg_name());
                if (isCompulsory()) {
                    mActivity.finish();
                }
                dismiss();
            }
        });
        root.addView(update);

        if (!isCompulsory()) {
            Button later = new Button(mActivity);
            later.setText("Later");
            later.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            root.addView(later);
        }
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        if (isCompulsory()) {
            mActivity.finish();
        }
        super.onBackPressed();
    }
}
