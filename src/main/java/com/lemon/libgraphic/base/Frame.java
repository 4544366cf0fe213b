/*
 * Plain holder pairing a framebuffer id with a texture id.
 */
package com.lemon.libgraphic.base;

public class Frame {
    //FrameBuffer指针
    public int framebuffer;
    public int texture;
}
