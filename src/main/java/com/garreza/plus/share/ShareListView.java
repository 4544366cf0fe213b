/*
 * Horizontal, non-reversed RecyclerView that creates its own ShareItemAdapter in every
 * constructor. It forwards the item list and the click listener to that adapter, so callers
 * configure the list only through these two setters.
 */
package com.garreza.plus.share;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.lm.components.share.targets.ShareTarget;

import java.util.List;

public class ShareListView extends RecyclerView {

    private ShareItemAdapter adapter;

    public interface OnShareClickListener {
        void onShareClick(ShareType type, ShareTarget target);
    }

    public ShareListView(Context context) {
        super(context);
        initView();
    }

    public ShareListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ShareListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Created before any setter can run, since each constructor ends here; without it the
        // setters below would dereference a null adapter.
        adapter = new ShareItemAdapter(getContext());
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        setAdapter(adapter);
    }

    public void setShareClickListener(OnShareClickListener listener) {
        adapter.setShareClickListener(listener);
    }

    /**
     * The list is handed over as is, and the adapter keeps this same reference.
     */
    public void setShareItemList(@NonNull List<ShareItem> list) {
        adapter.setShareItemList(list);
    }
}
