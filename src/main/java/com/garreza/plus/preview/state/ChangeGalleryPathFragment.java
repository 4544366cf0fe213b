/*
 * Lets the user pick one of three gallery save directories from Constants and store that choice in
 * KeyValueStore. The three checkboxes behave as a radio group. Tapping a row checks its box, and
 * that box's listener unchecks the other two, sets currentPath, and updates the path text and the
 * title. Tapping the save row writes currentPath. initView reads the starting path from the
 * arguments and checks the matching box after the listeners are attached, so the display is filled
 * in the same way.
 */
package com.garreza.plus.preview.state;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garreza.plus.R;
import com.garreza.plus.uimodule.fragment.FullScreenFragment;
import com.garreza.plus.uimodule.view.MaterialTilteBar;
import com.garreza.sweet.common.constants.Constants;
import com.garreza.sweet.common.storage.KeyValueStore;

import java.io.File;

/**
 * 更改图库的地址
 */
public class ChangeGalleryPathFragment extends FullScreenFragment {
    /**
     * Argument key for the path that is selected when the screen opens.
     */
    public static final String CURRENT_PATH_ARG = "current_path";
    /**
     * Starts as the argument value and changes only when a box becomes checked; if that value
     * matches none of the three directories, saving writes it back unchanged.
     */
    private String currentPath;
    private RelativeLayout dcimLayout, ulikeLayout, cameraLayout, changePathLayout;
    private CheckBox dcimCheckBox, ulikeCheckBox, cameraCheckBox;
    private MaterialTilteBar titleBar;
    private TextView pathText;

    /**
     * The setChecked(false) calls re-enter the other listeners with isChecked false, which do
     * nothing, so the update does not loop.
     */
    private CompoundButton.OnCheckedChangeListener dcimCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (isChecked) {
                currentPath = Constants.cameraAlbumDir;
                ulikeCheckBox.setChecked(false);
                cameraCheckBox.setChecked(false);
                updatePathDisplay(currentPath);
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener ulikeCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (isChecked) {
                currentPath = Constants.ulikeDir;
                dcimCheckBox.setChecked(false);
                cameraCheckBox.setChecked(false);
                updatePathDisplay(currentPath);
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener cameraCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (isChecked) {
                currentPath = Constants.cameraDir;
                ulikeCheckBox.setChecked(false);
                dcimCheckBox.setChecked(false);
                updatePathDisplay(currentPath);
            }
        }
    };

    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Writes currentPath every time, even when the selection has not changed.
            KeyValueStore.getInstance().setString(20143, currentPath);
            showTips(getString(R.string.str_success_change_save_path), 0xFF32DAC3, 1500, 0);
        }
    };
    private View.OnClickListener dcimLayoutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // setChecked(true) on a box that is already checked fires no listener, so tapping the
            // selected row does nothing.
            dcimCheckBox.setChecked(true);
        }
    };
    private View.OnClickListener ulikeLayoutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ulikeCheckBox.setChecked(true);
        }
    };
    private View.OnClickListener cameraLayoutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            cameraCheckBox.setChecked(true);
        }
    };

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        Bundle argument = getArguments();
        // The fragment must be created with an arguments bundle, because getArguments is used
        // without a null check.
        currentPath = argument.getString(CURRENT_PATH_ARG);
        titleBar = (MaterialTilteBar) rootView.findViewById(R.id.title_bar);
        pathText = (TextView) rootView.findViewById(R.id.tv_save_path);
        dcimCheckBox = (CheckBox) rootView.findViewById(R.id.cb_choose_camera);
        ulikeCheckBox = (CheckBox) rootView.findViewById(R.id.cb_choose_other);
        cameraCheckBox = (CheckBox) rootView.findViewById(R.id.cb_choose_xiangji);
        changePathLayout = (RelativeLayout) rootView.findViewById(R.id.rl_change_save_path);

        cameraLayout = (RelativeLayout) rootView.findViewById(R.id.rl_choose_xiangji);
        ulikeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_choose_other);
        dcimLayout = (RelativeLayout) rootView.findViewById(R.id.rl_choose_camera);

        //将checkbox设置成不可点击的
        dcimCheckBox.setClickable(false);
        ulikeCheckBox.setClickable(false);
        cameraCheckBox.setClickable(false);

        //如果SD卡上没有相机目录 就不显示这个选项
        File cameraFile = new File(Constants.cameraDir);
        // The check runs once, when the view is built; a camera directory created later does not
        // show the row until the screen is opened again.
        if (cameraFile.exists()) {
            cameraLayout.setVisibility(View.VISIBLE);
        } else {
            cameraLayout.setVisibility(View.GONE);
        }

        //设置监听器
        dcimCheckBox.setOnCheckedChangeListener(dcimCheckListener);
        ulikeCheckBox.setOnCheckedChangeListener(ulikeCheckListener);
        cameraCheckBox.setOnCheckedChangeListener(cameraCheckListener);

        dcimLayout.setOnClickListener(dcimLayoutClickListener);
        ulikeLayout.setOnClickListener(ulikeLayoutClickListener);
        cameraLayout.setOnClickListener(cameraLayoutClickListener);
        changePathLayout.setOnClickListener(saveClickListener);

        titleBar.setOnBarClickListener(new MaterialTilteBar.OnBarClickListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onRightClick(View view) {

            }
        });

        // This runs after the listeners are attached, so checking a box here also fills in the
        // path text and the title. For an unknown path no box is checked and the display is left
        // as laid out.
        if (Constants.ulikeDir.equals(currentPath)) {
            ulikeCheckBox.setChecked(true);
        } else if (Constants.cameraAlbumDir.equals(currentPath)) {
            dcimCheckBox.setChecked(true);
        } else if (Constants.cameraDir.equals(currentPath)) {
            cameraCheckBox.setChecked(true);
        }
    }

    private void updatePathDisplay(String path) {
        pathText.setText(path);
        // For a path outside the three known directories, the text is set but the title is left
        // unchanged.
        if (Constants.ulikeDir.equals(path)) {
            titleBar.setTitle("Ulike");
        } else if (Constants.cameraAlbumDir.equals(path)) {
            titleBar.setTitle("DCIM");
        } else if (Constants.cameraDir.equals(path)) {
            titleBar.setTitle("相机");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen only when the parent class did not already handle it.
        boolean ret = super.onKeyDown(keyCode, event);
        if (ret == false) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    finish();
                    ret = true;
                    break;
            }
        }

        return ret;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_change_gallery_path;
    }
}
