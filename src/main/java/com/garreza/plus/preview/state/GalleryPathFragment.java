/*
 * Shows the current gallery save path and opens ChangeGalleryPathFragment to change it. The path
 * is read from IOUtil.getSavePath(false) each time the fragment becomes visible, so a path saved
 * on the change screen appears once the user returns here. The change row passes that same value
 * as the CURRENT_PATH_ARG argument so the next screen can preselect it.
 */
package com.garreza.plus.preview.state;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garreza.plus.R;
import com.garreza.plus.uimodule.fragment.FullScreenFragment;
import com.garreza.plus.uimodule.fragment.TipsHostActivity;
import com.garreza.plus.uimodule.view.MaterialTilteBar;
import com.garreza.sweet.common.filestorage.IOUtil;

public class GalleryPathFragment extends FullScreenFragment {
    private TextView pathText;
    private RelativeLayout changePathLayout;

    View.OnClickListener changePathClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Bundle args = new Bundle();
            // Read at click time rather than cached, so the argument matches the path stored at
            // that moment.
            String currentPath = IOUtil.getSavePath(false);
            args.putString(ChangeGalleryPathFragment.CURRENT_PATH_ARG, currentPath);

            ChangeGalleryPathFragment changeGalleryPathFragment = new ChangeGalleryPathFragment();
            changeGalleryPathFragment.setArguments(args);
            startFragment(changeGalleryPathFragment);
        }
    };


    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        // The cast requires the host activity to be a TipsHostActivity, and pathText must already
        // have been set by initView.
        TipsHostActivity.showStatusBar((TipsHostActivity) getActivity());
        String currentPath = IOUtil.getSavePath(false);
        pathText.setText(currentPath);
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        MaterialTilteBar titleBar = (MaterialTilteBar) rootView.findViewById(R.id.title_bar);
        pathText = (TextView) rootView.findViewById(R.id.tv_save_path);

        changePathLayout = (RelativeLayout) rootView.findViewById(R.id.rl_change_save_path);

        changePathLayout.setOnClickListener(changePathClickListener);

        titleBar.setOnBarClickListener(new MaterialTilteBar.OnBarClickListener() {
            @Override
            public void onLeftClick(View view) {
                // Back is delegated to the activity's own back handling rather than finishing the
                // fragment directly.
                getActivity().onBackPressed();
            }

            @Override
            public void onRightClick(View view) {

            }
        });
    }

    protected boolean showsTitleBar() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_config_gallery_path;
    }

}
