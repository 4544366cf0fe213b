package com.huawei.emui.himedia.camera.internal;

/**
 * List of supported product prefixes, presumably checked against the start of a model name.
 */
public class ProductInfo {

    // Supported product prefixes; add more products here
    public static String[] productSupportedList = {
            "PAR",
            "SPR"
    };

}
