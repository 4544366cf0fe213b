package com.garreza.sweet.openglfilter.gpuimage.distortion;

/**
 * Face mesh filled by FaceDistortionLib's native computeFaceMesh.
 */
public class FaceMesh {
}
