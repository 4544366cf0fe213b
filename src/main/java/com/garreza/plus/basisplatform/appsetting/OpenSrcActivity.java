/*
 * Lists open-source licences read from a bundled text asset. The file is read on an IO thread and
 * split on separator lines. Consecutive pieces are paired as a project name and its licence text.
 * licenses starts as an empty array, so the adapter shows nothing until the background load
 * replaces it on the main thread and notifies the adapter.
 */
package com.garreza.plus.basisplatform.appsetting;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garreza.plus.basisplatform.R;
import com.garreza.plus.uimodule.fragment.TipsHostActivity;
import com.garreza.plus.uimodule.view.MaterialTilteBar;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.utils.IoUtils;
import com.lm.components.utils.ParseUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 开源声明界面
 */
public class OpenSrcActivity extends TipsHostActivity{

    static final String TAG = "OpenSourceActivity";

    RecyclerView recyclerView;
    LicenseAdapter adapter;
    String[] licenses;

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_open_source;
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected void initContent(FrameLayout container, Bundle savedInstanceState) {
        final MaterialTilteBar titleBar = findViewById(R.id.title_bar);
        titleBar.setOnBarClickListener(new MaterialTilteBar.OnBarClickListener() {
            @Override
            public void onLeftClick(View v) {
                onBackPressed();
            }

            @Override
            public void onRightClick(View v) {

            }
        });

        // Set before the adapter is attached so getItemCount sees a zero-length array, not null.
        licenses = new String[0];
        adapter = new LicenseAdapter();
        recyclerView = findViewById(R.id.rv_open_source_license);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // 在后台线程读取声明文本，回到主线程刷新列表
        Observable.just(1).map(new Function<Integer, String[]>() {
            @Override public String[] apply(Integer integer) throws Exception {
                return loadLicenseItems();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<String[]>() {
                    @Override
                    public void accept(String[] s) throws Exception {
                        // Runs on the main thread because of observeOn, so the array swap and the
                        // adapter refresh happen on the UI thread.
                        licenses = s;
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Null or empty text gives an empty array. For example, "A\n<sep>MIT\n<sep>B\n<sep>GPL\n"
     * splits into four pieces, which make two list items; String.split drops trailing empty
     * pieces.
     */
    String[] loadLicenseItems() {
        String license = readLicenseAsset();
        if (ParseUtils.isEmpty(license)) {
            return new String[0];
        }
        return license.split("----------------------------------------------------------------------\n");
    }

    /**
     * Reads the asset as UTF-8 line by line and re-adds "\n" after each line, so the separator,
     * which includes its newline, can match. Returns null if reading fails.
     */
    String readLicenseAsset() {
        BufferedReader reader = null;
        String output = null;

        try {
            InputStream is = getAssets().open("open_source_license.txt");
            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));

            StringBuilder out = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                out.append(line);
                out.append("\n");
            }
            output =  out.toString();
        } catch (IOException e) {
            Logger2.e(TAG, "read from asset failed, errMsg: " + e.getMessage());
        } finally {
            IoUtils.closeQuietly(reader);
        }
        return output;
    }

    static class LicenseViewHolder extends RecyclerView.ViewHolder {

        public LicenseViewHolder(View itemView) {
            super(itemView);
            projectNameView = itemView.findViewById(R.id.tv_project_name);
            licenseView = itemView.findViewById(R.id.tv_project_license);
        }

        public void bindItem(String name, String licence) {
            // Trimming removes the newlines left on either side of each split piece.
            projectNameView.setText(name.trim());
            licenseView.setText(licence.trim());
        }

        TextView projectNameView;
        TextView licenseView;
    }

    class LicenseAdapter extends RecyclerView.Adapter<LicenseViewHolder> {

        @Override
        public OpenSrcActivity.LicenseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View licenseItemView = View.inflate(parent.getContext(), R.layout.layout_open_source_license_item, null);
            return new LicenseViewHolder(licenseItemView);
        }

        @Override
        public void onBindViewHolder(OpenSrcActivity.LicenseViewHolder holder, int position) {
            // Item p uses pieces 2p (name) and 2p+1 (licence); for example, position 1 reads
            // indices 2 and 3.
            holder.bindItem(licenses[position*2], licenses[position*2 + 1]);
        }

        @Override
        public int getItemCount() {
            // Integer division drops an unpaired last piece: five pieces make two items.
            return licenses.length / 2;
        }
    }

}
