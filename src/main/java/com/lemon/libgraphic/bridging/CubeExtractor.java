/*
 * Reads a 17×17×17 colour lookup table from an app asset, one line of three floats per entry, into
 * one flat float array, reordering entries as they arrive. sAssetManager must be assigned before
 * getCube is called.
 */
package com.lemon.libgraphic.bridging;

import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CubeExtractor {
    private static final String TAG = "CubeExtractor";
    private static final int CUBE_SIZE = 17;
    private static final int COLOR_CHANNELS = 3;

    public static AssetManager sAssetManager;

    public float[] getCube(String cubeName) {
        float[] result = new float[CUBE_SIZE * CUBE_SIZE * CUBE_SIZE * COLOR_CHANNELS];

        try {
            InputStream inS = sAssetManager.open(cubeName);
            BufferedReader isReader = new BufferedReader(new InputStreamReader(inS));
            String line;
            int pixelId = 0;
            while ((line = isReader.readLine()) != null) {
                // Blank lines are skipped and do not advance pixelId.
                if (line.trim().length() > 0) {
                    float[] channel = new float[COLOR_CHANNELS];
                    // Values must be separated by single spaces; a missing or unparsable value
                    // throws, which ends reading at that line.
                    String[] colorArray = line.split(" ");
                    for (int j = 0; j < channel.length; j++) {
                        channel[j] = Float.valueOf(colorArray[j]);
                    }
                    // Splits pixelId into a = id/289, b = (id%289)/17 and c = id%17, then stores
                    // at (b*289 + a*17 + c)*3, swapping the two outer axes; for example, id 17
                    // (a0, b1, c0) lands at 867 and id 289 (a1, b0, c0) at 51.
                    int newPosId = (pixelId / (CUBE_SIZE * CUBE_SIZE) * CUBE_SIZE
                            + (pixelId % (CUBE_SIZE * CUBE_SIZE)) / CUBE_SIZE * CUBE_SIZE * CUBE_SIZE
                            + pixelId % CUBE_SIZE) * COLOR_CHANNELS;
                    result[newPosId] = channel[0];
                    result[newPosId + 1] = channel[1];
                    result[newPosId + 2] = channel[2];
                    pixelId++;
                }
            }
            inS.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
