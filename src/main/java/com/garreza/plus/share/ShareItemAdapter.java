/*
 * Binds a list of ShareItem entries to horizontal cells, each a TextView that shows the title with
 * the icon drawn above it. Every bound root view carries its ShareItem as a tag. One shared click
 * listener reads that tag and forwards the item's type and content to the OnShareClickListener
 * supplied by ShareListView. The list and the click listener are both set from outside, and must
 * be present before layout and before the first tap.
 */
package com.garreza.plus.share;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garreza.plus.R;
import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.lm.components.utils.ViewDescriptionHelper;

import java.util.List;

class ShareItemAdapter extends RecyclerView.Adapter {

    private List<ShareItem> items;
    private Context context;
    private ShareListView.OnShareClickListener clickListener;

    public static final int PADDING_DP = 21;
    public static final int FIRST_ITEM_WIDTH_DP = 107;
    public static final int ITEM_WIDTH_DP = 86;

    static class ShareItemViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private TextView nameView;

        public ShareItemViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            nameView = rootView.findViewById(R.id.share_item_name);
        }
    }

    @Override  //绑定视图和数据
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ShareItemViewHolder) holder, position);
    }

    @Override  //创建视图
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ShareItemAdapter(Context ctx) {
        this.context = ctx;
    }

    public ShareItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.share_item, null);
        return new ShareItemViewHolder(view);
    }

    public void setShareItemList(List<ShareItem> list) {
        // Stores the reference only; getItemCount dereferences it, so a null list fails at layout.
        this.items = list;
    }

    public void bindItem(ShareItemViewHolder holder, int position) {
        ShareItem item = items.get(position);
        holder.nameView.setText(item.titleRes);
        Drawable drawable = context.getResources().getDrawable(item.iconRes);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set here to its
        // minimum size; without this step the icon would have empty bounds.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.nameView.setCompoundDrawables(null, drawable, null, null);
        holder.rootView.setTag(item);
        holder.rootView.setOnClickListener(itemClickListener);
        // The first and last cells are widened to 107 dp and padded 21 dp on their outer side, so
        // the first cell's text starts 21 dp in. Middle cells are 86 dp with no padding. In a
        // one-item list, position 0 matches first, so that cell gets left padding only.
        if (position == 0) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.nameView.getLayoutParams();
            lp.width = ScreenUtils.dpToPx(FIRST_ITEM_WIDTH_DP);
            holder.nameView.setLayoutParams(lp);
            holder.nameView.setPadding(ScreenUtils.dpToPx(PADDING_DP), 0, 0, 0);
        } else if (position == getItemCount() - 1) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.nameView.getLayoutParams();
            lp.width = ScreenUtils.dpToPx(FIRST_ITEM_WIDTH_DP);
            holder.nameView.setPadding(0, 0, ScreenUtils.dpToPx(PADDING_DP), 0);
            holder.nameView.setLayoutParams(lp);
        } else {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.nameView.getLayoutParams();
            lp.width = ScreenUtils.dpToPx(ITEM_WIDTH_DP);
            // Padding is reset here because a recycled holder may still carry padding set for an
            // edge position.
            holder.nameView.setPadding(0, 0, 0, 0);
            holder.nameView.setLayoutParams(lp);
        }

        ViewDescriptionHelper.setViewDescription(holder.rootView,"share_panel_" + item.titleRes);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            // Views without a ShareItem tag are ignored. clickListener itself is not checked, so
            // it must be set before any item is tapped.
            if (tag != null && tag instanceof ShareItem) {
                ShareItem item = (ShareItem) tag;
                clickListener.onShareClick(item.target, item.content);
            }
        }
    };

    public void setShareClickListener(ShareListView.OnShareClickListener listener) {
        this.clickListener = listener;
    }
}
