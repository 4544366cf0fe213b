/*
 * Zips log files into a new archive under the volatile cache directory and hands it to a share
 * intent from QqShareHelper, finishing once the share returns. initContent first checks whether
 * the target app is installed; if not, it shows a prompt and stops before any views are looked up.
 * Otherwise it shows the progress layout, starts LogZipTask and receives its result on the main
 * thread. True launches the share with request code 10, while false or an error hides the layout
 * and shows a failure prompt. Either prompt's result, or the share's return, finishes the
 * activity.
 */
package com.garreza.plus.basisplatform.log;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garreza.plus.basisplatform.R;
import com.garreza.plus.uimodule.prompt.PromptBuilder;
import com.garreza.plus.uimodule.fragment.TipsHostActivity;
import com.garreza.sweet.common.constants.Constants;
import com.garreza.sweet.common.filestorage.IOUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class LogShareActivity extends TipsHostActivity {

    /**
     * Directory in which getZipPath places each new archive.
     */
    static final String LOG_DIR = Constants.volatileCacheDir;
    /**
     * Request codes passed to startFragment for the two prompts; onFragmentResult finishes the
     * activity for either one.
     */
    static final int ERROR_NO_QQ = 1;
    static final int ERROR_ZIP_FAILED = 2;

    /**
     * 当前是否安装QQ
     */
    boolean qqInstalled = false;

    /**
     * Looked up only after the installed check passes, so these stay null on the not-installed
     * path.
     */
    ViewGroup zipLayout;
    TextView stateText;

    String zipPath;

    /**
     * Subscription to the zip task, kept so onDestroy can dispose it and stop callbacks from
     * reaching a destroyed activity.
     */
    Disposable zipDisposable;

    public static void launch(Activity ctx) {
        Intent intent = new Intent();
        intent.setClass(ctx, LogShareActivity.class);
        Bundle b = new Bundle();
        intent.putExtras(b);
        ctx.startActivity(intent);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_log_sharer;
    }

    @Override
    protected void initContent(FrameLayout contentLayout, Bundle savedInstanceState) {
        initData();
        if (!qqInstalled) {
            showNoQqDialog();
            return;
        }

        zipLayout = contentLayout.findViewById(R.id.vg_log_zipping);
        setZipLayoutVisible(true);
        stateText = contentLayout.findViewById(R.id.txt_logs_send_state);
        // zipPath must be set before subscribing, because onZipSuccess reads it to build the share
        // intent.
        zipPath = getZipPath();
        LogZipTask task = new LogZipTask(zipPath);

        stateText.setText("正在压缩日志文件...");
        zipDisposable = task.zipLogsAsync()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(onZipSuccess, onZipError);

    }

    @Override
    protected void onDestroy() {
        if (zipDisposable != null) {
            zipDisposable.dispose();
        }
        super.onDestroy();
    }

    void setZipLayoutVisible(boolean visible) {
        zipLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    void onZipFailed() {
        setZipLayoutVisible(false);
        showZipErrorDialog();
    }

    void initData() {
        qqInstalled = QqShareHelper.isQqInstalled();
    }

    String getZipPath() {
        // The name is flog_ plus the generated file name plus .zip, joined to LOG_DIR with a
        // slash.
        String name = "flog_" + IOUtil.generateFileName() + ".zip";
        return LOG_DIR + "/" + name;
    }

    void showNoQqDialog() {
        PromptBuilder builder = new PromptBuilder();
        builder.setContent("请先安装QQ");
        builder.setPositive(getString(R.string.str_ok));
        startFragment(ERROR_NO_QQ, builder);
    }

    void showZipErrorDialog() {
        PromptBuilder builder = new PromptBuilder();
        builder.setContent("压缩日志失败，请稍后再试");
        builder.setPositive(getString(R.string.str_ok));
        startFragment(ERROR_ZIP_FAILED, builder);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10 为分享日志的请求码
        if (requestCode == 10) {
            finish();
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle action, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, action, data);
        if (requestCode == ERROR_NO_QQ
                || requestCode == ERROR_ZIP_FAILED
                || requestCode == 10
                ) {
            finish();
        }
    }

    /**
     * Field initializers run at construction, so both consumers exist before initContent
     * subscribes with them.
     */
    Consumer<Boolean> onZipSuccess = new Consumer<Boolean>() {
        @Override
        public void accept(Boolean aBoolean) {
            if (aBoolean) {
                Intent intent = QqShareHelper.createQqShareIntent(zipPath);
                // Started for result so that onActivityResult can finish the activity when the
                // share screen returns.
                startActivityForResult(intent, 10);
            } else {
                onZipFailed();
            }
        }
    };

    Consumer<Throwable> onZipError = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
            onZipFailed();
        }
    };
}
