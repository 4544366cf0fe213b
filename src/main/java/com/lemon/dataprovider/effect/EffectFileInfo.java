package com.lemon.dataprovider.effect;

/**
 * Four free text fields an effect carries from its server entry.
 */
public interface EffectFileInfo {

    void setExtraText1(String value);

    void setExtraText2(String value);

    void setExtraText3(String value);

    void setExtraText4(String value);

    String getExtraText1();

    String getExtraText2();

    String getExtraText3();

    String getExtraText4();
}
