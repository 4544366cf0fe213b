/*
 * Integer codes that the launchers put under QQShareActivity.TYPE and that its onCreate switch
 * matches by value. -1 means "no type" there, so no code may use -1.
 */
package com.lm.components.share.qq;

public class QqShareTypes {

    public static final int TYPE_LINK = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_QZONE_IMAGES = 3;
    public static final int TYPE_TEXT = 4;
    public static final int TYPE_LOCAL_IMAGE = 5;
    public static final int TYPE_MOOD = 9;
}
