/*
 * Abstract base Fragment for the effect panels. Subclasses supply the hooks for panel show and
 * hide, item select, reset and update, and camera ratio. This class keeps a source label and an
 * effect-shown flag. Its two listener fields both come from the parent fragment when view state is
 * restored, so a parent that does not implement both nested interfaces makes that step throw
 * ClassCastException.
 */
package com.garreza.plus.mc.preview.panel.module.effect;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.garreza.sweet.common.app.AppContextHolder;
import com.lemon.dataprovider.IEffectInfo;

public abstract class BaseEffectFragment extends Fragment {

    public static final String TAG = "g";

    /**
     * String keys for bar and tip visibility flags. Their names are declared here and are not read
     * anywhere in this class.
     */
    public static final String KEY_FILTER_BAR_SHOW = "filter_bar_show";
    public static final String KEY_EFFECT_BAR_SHOW = "effect_bar_show";
    public static final String KEY_EFFECT_TIP_SHOW = "effect_tip_show";
    public static final String KEY_STYLE_TIP_SHOW = "style_tip_show";
    public static final String KEY_FACE_TIP_SHOW = "face_tip_show";
    protected EffectFragmentListener parentListener;
    protected EffectSelectListener filterListener;
    /**
     * Mode values are 1 for filter and 2 for effect.
     */
    public static final int MODE_FILTER = 1;
    public static final int MODE_EFFECT = 2;

    /**
     * Evaluated once per instance by calling checkAndMarkNewUser() when the fragment is
     * constructed; setEffectShown can overwrite it later.
     */
    protected boolean mEffectShown = AppContextHolder.getInstance().checkAndMarkNewUser();

    /**
     * Holds "other" until setSource supplies a value.
     */
    private String mSource = "other";

    public String getSource() {
        return mSource;
    }

    public void setSource(String source) {
        this.mSource = source;
    }

    public boolean isEffectShown() {
        return mEffectShown;
    }

    public void setEffectShown(boolean shown) {
        mEffectShown = shown;
    }

    public void setParentListener(EffectFragmentListener listener) {

    }

    public void setFilterListener(EffectSelectListener listener) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        // Both fields are cast from the same parent fragment, so that parent must implement both
        // interfaces. With no parent fragment, both fields become null.
        parentListener = (EffectFragmentListener) this.getParentFragment();
        filterListener = (EffectSelectListener)this.getParentFragment();
        super.onViewStateRestored(savedInstanceState);
    }

    public abstract void onPanelShown();

    public abstract void onPanelHidden();

    public abstract void onItemSelected();

    public abstract void onItemReset();

    public abstract void onItemUpdated();

    public abstract void setCameraRatio(int ratio);

    /**
     * Callbacks a panel fragment sends up to its parent about panel visibility and item changes.
     */
    public interface EffectFragmentListener {
        void onPanelShown();
        void onPanelHidden();
        void onItemChanged(int position, boolean localChanged);
        void onItemSelected();
        void onItemCleared();
        void onItemRefreshed();
        void onPanelReset();
        void setListEnabled(boolean enabled);
    }

    /**
     * Callbacks through which the parent checks and applies effect selection, locking and
     * slider-style adjustments.
     */
    public interface EffectSelectListener {
        boolean canSelect(IEffectInfo filterInfo);
        void onEffectSelected(IEffectInfo filterInfo);
        boolean isEffectLocked();
        void setFilterEnabled(boolean enabled);
        void onProgressChanged(int position, int progress);
        void onIndexChanged(int position);
        void onStrengthChanged(int highlight);
        void onRangeChanged(int delta, int length);
    }
}
