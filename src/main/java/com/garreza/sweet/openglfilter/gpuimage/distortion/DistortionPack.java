/*
 * Groups a named set of DistortionConfig entries with a path and a root directory.
 */
package com.garreza.sweet.openglfilter.gpuimage.distortion;

import java.util.List;

public class DistortionPack {
    public String name;
    public String path;
    public String rootDir;
    public List<DistortionConfig> configs;
}
