/*
 * Callback that receives the EffectInfo produced by an import.
 */
package com.garreza.plus.albumimport.callback;

import com.garreza.sweet.common.g.EffectInfo;

public interface ImportListener {
    void onResult(EffectInfo import_image_1to1_style);
}
