package com.garreza.plus.liquify;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.garreza.plus.R;

/**
 * The liquify (thin face / body) page. It edits the bitmap that the album editor put into
 * BitmapManager; "done" puts the liquified bitmap back and answers RESULT_OK with
 * extra_need_clear set, so the editor loads it; "cancel" or back answers RESULT_CANCELED and the
 * editor keeps its own picture.
 */
public class LiquiActivity extends Activity {
    public static final String EXTRA_NEED_CLEAR = "extra_need_clear";

    private MagnifierContainerView containerView;
    private View undoButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liquify);
        containerView = findViewById(R.id.liquify_container);
        undoButton = findViewById(R.id.btn_liquify_undo);
        Bitmap bitmap = BitmapManager.getInstance().getBitmap();
        if (bitmap == null) {
            // Nothing to edit (the editor's picture was not handed over).
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        containerView.getGraphicView().setBitmap(bitmap);
        containerView.getGraphicView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The magnifier overlay draws the stroke; the liquify view then moves the pixels
                // in its own onTouchEvent.
                containerView.getCanvasPaintView().onTouch(event);
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            updateUndo();
                        }
                    });
                }
                return false;
            }
        });
        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                containerView.getGraphicView().undo();
                updateUndo();
            }
        });
        findViewById(R.id.btn_liquify_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        findViewById(R.id.btn_liquify_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        updateUndo();
    }

    private void updateUndo() {
        undoButton.setEnabled(containerView.getGraphicView().canUndo());
    }

    void done() {
        Bitmap result = containerView.getGraphicView().exportBitmap();
        if (result == null) {
            cancel();
            return;
        }
        BitmapManager.getInstance().setBitmap(result);
        Intent data = new Intent();
        data.putExtra(EXTRA_NEED_CLEAR, true);
        setResult(RESULT_OK, data);
        finish();
    }

    void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        cancel();
    }
}
