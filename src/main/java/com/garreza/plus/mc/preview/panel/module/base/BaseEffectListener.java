package com.garreza.plus.mc.preview.panel.module.base;

import com.lemon.dataprovider.IEffectInfo;

/**
 * Callbacks from an effect panel. A dragged level is keyed by item id. onItemUpdated reports the
 * effect type and resource id whose stored level was saved.
 */
public interface BaseEffectListener {
        //当item被选中时调用
    void onItemSelected(IEffectInfo effectInfo);

        //对比按钮按住(true)或松开(false)时调用
        void onCompareChanged(boolean isComparing);

        /**
         *
         * 但effectInfo发生变化时调用对应position的item进行状态同步
         *
         * @param effectInfo
         * @param isNone true when no style is chosen (the style is cleared, effectInfo not applied)
         */
        void onItemStateChanged(IEffectInfo effectInfo, boolean isNone);

        //panel关闭后调用
        void onPanelHidden();

        /**
         *
         * 滑杆拖动中调用
         *
         * @param itemId
         * @param level
         */
        void onItemLevelChanged(long itemId, int level);

        /**
         *
         * 保存了该类型和资源id的强度后调用
         *
         * @param type
         * @param resourceId
         */
        void onItemUpdated(int type, long resourceId);
}
