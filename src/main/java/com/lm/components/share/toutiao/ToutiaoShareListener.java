/*
 * Subclass of the SDK's b_2 whose four overrides each only call super, so the base behaviour is
 * unchanged.
 */
package com.lm.components.share.toutiao;

public class ToutiaoShareListener extends com.bytedance.wttsharesdk.b_2 {
    @Override
    public void onShareCancel() {
        super.onShareCancel();
    }

    @Override
    public void onShareFail() {
        super.onShareFail();
    }

    @Override
    public void onShareSuccess() {
        super.onShareSuccess();
    }

    @Override
    public void gR(int i) {
        super.gR(i);
    }
}
