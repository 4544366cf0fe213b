/*
 * Turns one comma-separated line into the fields of a distortion action: an action type, a
 * symmetry type, two coefficient pairs, an id, a radius coefficient and an intensity. A null or
 * empty line yields a parameter whose fields stay at zero. The result is logged and returned
 * either way.
 */
package com.garreza.sweet.openglfilter.gpuimage.distortion;

import android.text.TextUtils;

import com.garreza.sweet.sdk.utils.Logger2;

import java.util.Arrays;

public class RepresentParam {
    private static final String TAG = "RepresentParam";
    public int actionType;
    public int symmetriType;
    /**
     * Each coefficient array holds exactly two values, which parseParam overwrites in place.
     */
    public float[] coeff1 = {0f, 0f};
    public float[] coeff2 = {0f, 0f};
    public int id;
    public float radiusCoeff;
    public float intensity;

    public RepresentParam() {

    }

    /**
     * Fields are read by fixed positions 0 to 8, and any extra fields are ignored. A line with
     * fewer than nine fields throws ArrayIndexOutOfBoundsException, and a non-numeric field throws
     * NumberFormatException. Example: "1,0,0.5,0.2,0.3,0.4,7,1.5,0.8" gives actionType 1, coeff1
     * [0.5, 0.2], id 7 and intensity 0.8.
     */
    public static RepresentParam parseParam(String line) {
        RepresentParam param = new RepresentParam();
        if (!TextUtils.isEmpty(line)) {
            // Only outer whitespace is trimmed. Spaces next to commas stay, and Integer.parseInt
            // rejects them, while Float.parseFloat accepts them.
            String[] arr = line.trim().split(","); //过滤多余空格
            param.actionType = Integer.parseInt(arr[0]);
            param.symmetriType = Integer.parseInt(arr[1]);
            param.coeff1[0] = Float.parseFloat(arr[2]);
            param.coeff1[1] = Float.parseFloat(arr[3]);
            param.coeff2[0] = Float.parseFloat(arr[4]);
            param.coeff2[1] = Float.parseFloat(arr[5]);
            param.id = Integer.parseInt(arr[6]);
            param.radiusCoeff = Float.parseFloat(arr[7]);
            param.intensity = Float.parseFloat(arr[8]);
        }
        Logger2.debug(TAG, "parseParam: " + line + ", result: " + param);
        return param;
    }

    @Override
    public String toString() {
        return "RepresentParam{" +
                "actionType=" + actionType +
                ", symmetriType=" + symmetriType +
                ", coeff1=" + Arrays.toString(coeff1) +
                ", coeff2=" + Arrays.toString(coeff2) +
                ", id=" + id +
                ", radiusCoeff=" + radiusCoeff +
                ", intensity=" + intensity +
                '}';
    }
}
