/*
 * Describes one effect and the integer type codes used for change notifications, such as 15 for
 * style data, and 6 to 10 and 19 for makeup lists.
 */
package com.lemon.dataprovider;

import com.lemon.dataprovider.effect.EffectCore;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IEffectInfo extends EffectCore {
    int CODE_10 = 10;
    int CODE_11 = 11;
    int CODE_12 = 12;
    int CODE_13 = 13;
    int CODE_14 = 14;
    int CODE_15 = 15;
    int CODE_17 = 17;
    int CODE_18 = 18;
    int CODE_19 = 19;
    int CODE_20 = 20;
    int CODE_30 = 30;
    int CODE_1002 = 1002;
    int CODE_2000 = 2000;

    /**
     * These repeat the values 1 and 10, so an int can't tell them apart from CODE_1 and CODE_10.
     */
    int CODE_1_B = 1;
    int CODE_10_B = 10;

    int CODE_1 = 1;
    int CODE_2 = 2;
    int CODE_3 = 3;
    int CODE_4 = 4;
    int CODE_5 = 5;
    int CODE_6 = 6;
    int CODE_7 = 7;
    int CODE_8 = 8;
    int CODE_9 = 9;

    @Retention(RetentionPolicy.SOURCE)
    @interface Type {}

    boolean hasAction();

    int getDownloadStatus();

    String getUnzipUrl();

    String getTag();

    EffectLockInfo getLockParam();

    ParamSource getParam();

    boolean isTouchable();

    boolean isSubEffect();
}
