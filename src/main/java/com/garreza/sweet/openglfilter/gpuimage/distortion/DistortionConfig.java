/*
 * A plain data holder for one distortion setup, pairing file locations with its parsed
 * RepresentParam list and action names; it has no behavior.
 */
package com.garreza.sweet.openglfilter.gpuimage.distortion;

import java.util.List;

public class DistortionConfig {

    public String dataDir;
    public String name;
    public List<RepresentParam> representParams;
    public List<String> actionNames;
    public String maskPath;
    public String landmarkPath;
    public String textureName;
    public String representFileName = "represent.txt";
}
