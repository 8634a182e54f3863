/*
 * Oval ShapeDrawable filled with the colour given to Builder.buildRound, the only way to construct
 * it. White text is drawn centred over the oval on every draw.
 */
package com.calmetix.imgtec.apps.themes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/**
 * Round badge in one colour with a short text (a contact's initials) drawn in its centre.
 */
public class TextShapeDrawable extends ShapeDrawable {

    private final String text;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private TextShapeDrawable(String text, int color) {
        super(new OvalShape());
        this.text = text;
        getPaint().setColor(color);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect r = getBounds();
        // Text size is half the shorter side, so 80x60 bounds give 30 px; it is recomputed on each
        // draw to follow bounds changes.
        textPaint.setTextSize(Math.min(r.width(), r.height()) / 2f);
        // Ascent is negative, so subtracting half of descent plus ascent puts the middle of the
        // glyphs on centerY.
        float y = r.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        // Null text draws an empty string rather than throwing.
        canvas.drawText(text == null ? "" : text, r.centerX(), y, textPaint);
    }

    public static class Builder {
        public TextShapeDrawable buildRound(String text, int color) {
            return new TextShapeDrawable(text, color);
        }
    }
}
