/*
 * Looks up the shutter, timer, recall, finish, save and tip views by id under one root view and
 * keeps them in package-visible fields. ShutterBtnPresenter reads these fields directly. The
 * holder implements ICameraView so it can be passed to the presenter's constructor, which casts it
 * back.
 */
package com.garreza.plus.mc.preview.shutter.module;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garreza.plus.R;
import com.garreza.plus.camera.base.contract.ICameraView;
import com.garreza.plus.uimodule.view.EffectsButton;

class ShutterViewHolder implements ICameraView {
    ShutterButton shutterButton;
    EffectsButton finishRecordButton;
    ImageView recallRecordButton;
    TextView recordTimes;
    ImageView recordTimesRedPoint;
    LinearLayout recallRecordLayout;
    LinearLayout finishRecordLayout;
    TextView recallRecordText;
    TextView finishRecordText;
    FrameLayout decorateSaveButton;
    LinearLayout recallVideoTipLayout;

    /**
     * Each field is set once here from the given root. The presenter null-checks only
     * shutterButton and recallVideoTipLayout, and only in a few methods.
     */
    ShutterViewHolder(View view) {
        shutterButton = view.findViewById(R.id.btn_shutter);
        recordTimes = view.findViewById(R.id.record_times);
        recordTimesRedPoint = view.findViewById(R.id.record_times_red_point);
        recallRecordLayout = view.findViewById(R.id.ly_recall_record);
        recallRecordButton = view.findViewById(R.id.btn_recall_record);
        finishRecordLayout = view.findViewById(R.id.ly_finish_record);
        finishRecordButton = view.findViewById(R.id.btn_finish_record);
        decorateSaveButton = view.findViewById(R.id.btn_frag_decorate_save);
        recallRecordText = view.findViewById(R.id.tv_recall_record);
        finishRecordText = view.findViewById(R.id.tv_finish_record);
        recallVideoTipLayout = view.findViewById(R.id.recall_video_tip_layout);
    }
}
