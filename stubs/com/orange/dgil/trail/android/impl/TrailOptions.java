/* Stand-in for the finger-trail drawer's pen settings: a colour and a stroke width, a thin quill
 * or a wide marker. */
package com.orange.dgil.trail.android.impl;

import android.graphics.Color;

public class TrailOptions {
    private static final float QUILL_WIDTH_PX = 4f;
    private static final float MARKER_WIDTH_PX = 16f;
    private int color = Color.BLACK;
    private float width = QUILL_WIDTH_PX;

    public void setColor(int color) {
        this.color = color;
    }

    public void selectQuillPen() {
        width = QUILL_WIDTH_PX;
    }

    public void selectMarkerPen() {
        width = MARKER_WIDTH_PX;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }
}
