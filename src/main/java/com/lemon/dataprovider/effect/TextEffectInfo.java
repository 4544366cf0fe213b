package com.lemon.dataprovider.effect;

import com.lemon.dataprovider.IEffectInfo;

/**
 * An effect that shows text, updated when the user edits it.
 */
public interface TextEffectInfo extends IEffectInfo {

    void setText(String text);

    void setTextExtra(String textExtra);
}
