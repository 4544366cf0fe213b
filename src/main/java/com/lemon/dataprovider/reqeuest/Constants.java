/*
 * Holds the shared sentinel -1 for an invalid effect id.
 */
package com.lemon.dataprovider.reqeuest;

public class Constants {
    public final static int INVALID_EFFECT_ID = -1;

}
