// Stand-in for the native brush engine (libbrushEngine, not to be had here) behind the project's
// BrushEngineJNI: a Robolectric shadow, named in robolectric.properties, so the device's engine is
// plain. It keeps each stroke (the touch points from down to up, in the brush colour, size and
// opacity set), takes the last one back on undo, and writes the paint layer (the strokes on a
// transparent picture of the canvas's picture size, view points scaled to it) as a PNG.
package com.lemon.brushaar;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@Implements(BrushEngineJNI.class)
public class ShadowBrushEngineJNI {
    private final List<Path2D.Float> strokes = new ArrayList<>();
    private final List<Color> colours = new ArrayList<>();
    private final List<Float> sizes = new ArrayList<>();
    private Path2D.Float current;
    private int viewWidth = 1;
    private int viewHeight = 1;
    private int picWidth = 1;
    private int picHeight = 1;
    private int red;
    private int green;
    private int blue;
    private float opacity = 1f;
    private float size = 10f;

    @Implementation
    protected void createCanvas(int viewWidth, int viewHeight, int picWidth, int picHeight, byte[] pixels) {
        this.viewWidth = Math.max(1, viewWidth);
        this.viewHeight = Math.max(1, viewHeight);
        this.picWidth = Math.max(1, picWidth);
        this.picHeight = Math.max(1, picHeight);
    }

    @Implementation
    protected void touchEvent(int type, float x, float y) {
        float px = x * picWidth / viewWidth;
        float py = y * picHeight / viewHeight;
        if (type == 0) {
            current = new Path2D.Float();
            current.moveTo(px, py);
            int alpha = Math.round(255 * Math.max(0f, Math.min(1f, opacity)));
            strokes.add(current);
            colours.add(new Color(red, green, blue, alpha));
            sizes.add(size);
        } else if (current != null) {
            current.lineTo(px, py);
            if (type != 1) {
                current = null;
            }
        }
    }

    @Implementation
    protected void setBrushColor(int red, int green, int blue) {
        this.red = red & 0xff;
        this.green = green & 0xff;
        this.blue = blue & 0xff;
    }

    @Implementation
    protected void setBrushOpacity(float opacity) {
        this.opacity = opacity;
    }

    @Implementation
    protected void setBrushSize(float size) {
        this.size = size;
    }

    @Implementation
    protected float getDefaultOpacity() {
        return 1f;
    }

    @Implementation
    protected float getDefaultSize() {
        return 10f;
    }

    @Implementation
    protected boolean canUndo() {
        return !strokes.isEmpty();
    }

    @Implementation
    protected void undo() {
        if (!strokes.isEmpty()) {
            int last = strokes.size() - 1;
            strokes.remove(last);
            colours.remove(last);
            sizes.remove(last);
        }
        current = null;
    }

    @Implementation
    protected void savePaintLayerToPNG(String path) throws IOException {
        BufferedImage layer = new BufferedImage(picWidth, picHeight, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = layer.createGraphics();
        for (int i = 0; i < strokes.size(); i++) {
            g.setColor(colours.get(i));
            g.setStroke(new BasicStroke(Math.max(1f, sizes.get(i)), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            g.draw(strokes.get(i));
        }
        g.dispose();
        ImageIO.write(layer, "png", new File(path));
    }
}
