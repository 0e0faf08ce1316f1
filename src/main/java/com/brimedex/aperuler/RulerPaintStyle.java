/*
 * Holds the ruler drawing's colours and base sizes, multiplies them by one shared scale, and
 * exposes the results as Paint objects and size getters. The constructor only fixes the unscaled
 * constants. setScale must run before the public paints are non-null and before any getter returns
 * a nonzero size, because scale starts at 0. Each setScale call builds eight fresh Paint objects,
 * so callers must read the fields again afterwards; paints fetched earlier keep the old widths and
 * text sizes.
 */
package com.brimedex.aperuler;

import android.graphics.Color;
import android.graphics.Paint;

public class RulerPaintStyle {
    /**
     * The accent is opaque; the shadow is black with alpha 0x96 of 0xFF, so it stays partly
     * see-through.
     */
    private final int accentColor;
    private final int shadowColor;

    /**
     * Unscaled sizes; each getter multiplies one of these by scale, and getter names do not follow
     * field names, for example getHandleRadius reads titleSize.
     */
    private final float baseSize;
    private final float strokeSmall;
    private final float marginSmall;
    private final float marginTiny;
    private final float barWidth;
    private final float labelSize;
    private final float strokeThin;
    private final float iconSize;
    private final float tickSize;
    private final float titleSize;
    private final float handleLength;
    private final float cornerRadius;
    private final float strokeInner;

    public Paint redPaint;
    public Paint whitePaint;
    public Paint redOutlinePaint;
    public Paint grayTextPaint;
    public Paint whiteTextPaint;
    public Paint redRingPaint;
    public Paint redFillPaint;
    public Paint shadowPaint;
    /**
     * Stays 0 until setScale is called, so every size getter returns 0 before then.
     */
    private float scale;


    public float getTextSize() {
        return baseSize * scale;
    }

    public void setScale(float scale) {
        this.scale = scale;

        redPaint = new Paint();
        redPaint.setColor(accentColor);
        // Stroke width is 2 × scale, shared with the outline and ring paints; at scale 1.5 this
        // gives 3.
        redPaint.setStrokeWidth(strokeSmall * this.scale);
        redPaint.setAntiAlias(true);

        whitePaint = new Paint();
        whitePaint.setColor(Color.WHITE);
        whitePaint.setAntiAlias(true);

        redOutlinePaint = new Paint();
        redOutlinePaint.setStyle(Paint.Style.STROKE);
        redOutlinePaint.setColor(accentColor);
        redOutlinePaint.setStrokeWidth(strokeSmall * this.scale);
        redOutlinePaint.setAntiAlias(true);

        grayTextPaint = new Paint();
        grayTextPaint.setColor(Color.GRAY);
        grayTextPaint.setAntiAlias(true);
        // Both text paints use getTextSize, which is 13 × scale, e.g. 26 at scale 2.
        grayTextPaint.setTextSize(getTextSize());

        redRingPaint = new Paint();
        redRingPaint.setColor(accentColor);
        redRingPaint.setStyle(Paint.Style.STROKE);
        redRingPaint.setStrokeWidth(strokeSmall * this.scale);
        redRingPaint.setAntiAlias(true);

        redFillPaint = new Paint();
        redFillPaint.setColor(accentColor);
        redFillPaint.setAntiAlias(true);

        shadowPaint = new Paint();
        shadowPaint.setColor(shadowColor);
        shadowPaint.setAntiAlias(true);

        whiteTextPaint = new Paint();
        whiteTextPaint.setColor(Color.WHITE);
        whiteTextPaint.setAntiAlias(true);
        whiteTextPaint.setTextSize(getTextSize());
    }

    public RulerPaintStyle() {
        accentColor = Color.argb(0xFF, 0xF4, 0x43, 0x36);
        shadowColor = Color.argb(0x96, 0, 0, 0);

        baseSize = 13F;
        strokeSmall = 2F;
        marginSmall = 10F;
        marginTiny = 7F;
        barWidth = 63F;
        labelSize = 15F;
        strokeThin = 3F;
        iconSize = 12F;
        tickSize = 7F;
        titleSize = 13F;
        handleLength = 70F;
        cornerRadius = 17F;
        strokeInner = 3F;
    }

    public float getSmallTextSize() {
        // A fixed factor not taken from any field: 7.8 × 2 gives 15.6 at scale 2.
        return 7.8F * scale;
    }

    public float scaleValue(float value) {
        return value * scale;
    }

    public float getTickSize() {
        return tickSize * scale;
    }

    public float getBarWidth() {
        return barWidth * scale;
    }

    /**
     * Reads labelSize, so it returns 15 × scale, e.g. 30 at scale 2.
     */
    public float getLineHitRadius() {
        return labelSize * scale;
    }

    public float getStrokeThin() {
        return strokeThin * scale;
    }

    public float getNoteRadius() {
        return marginSmall * scale;
    }

    public float getNoteHeight() {
        // Twice the scaled note radius, e.g. 10 at scale 1.5 gives 30.
        return getNoteRadius() * 2;
    }

    public float getIconSize() {
        return iconSize * scale;
    }

    public float getNoteWidth() {
        return handleLength * scale;
    }

    public float getNoteOffset() {
        return cornerRadius * scale;
    }

    public float getNoteCornerRadius() {
        return strokeInner * scale;
    }

    public float getHandleRadius() {
        return titleSize * scale;
    }

    public float getNoteArrowSize() {
        return marginTiny * scale;
    }
}
