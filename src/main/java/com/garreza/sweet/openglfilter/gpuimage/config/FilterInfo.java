/*
 * A plain data holder that describes one filter and its adjustable parameters, each given as an
 * integer minimum and maximum; it has no behavior.
 */
package com.garreza.sweet.openglfilter.gpuimage.config;

import java.util.List;

public class FilterInfo {
    public static class FilterParam {
        public int minValue;
        public int maxValue;
    }

    public String name;
    public int version;

    public String iconPath;

    public List<FilterParam> params;

    public String[] sampleImages;

    public String category;

    public String tips;
}
