/*
 * Custom two-thumb range picker, drawn in onDraw and driven by onTouchEvent. Values are floats
 * between minValue and maxValue: toX maps a value to a pixel and toValue maps a touch back to a
 * rounded value, both keeping a margin of one thumb radius at each end. setMinValue and
 * setMaxValue reset the selection to the full range without notifying the listener, so call them
 * before reading a choice.
 */
package com.PeldaVia.tv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs that pick a range of whole numbers (years) between its min and max
 * value. The listener hears the range when it is set and whenever a thumb moves.
 */
public class RangeSeekBar extends View {

    public interface OnRangeSeekbarChangeListener {
        void valueChanged(Number minValue, Number maxValue);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float minValue = 0;
    private float maxValue = 100;
    private float selectedMin = 0;
    private float selectedMax = 100;
    private boolean draggingMin;
    private OnRangeSeekbarChangeListener listener;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMinValue(float value) {
        minValue = value;
        selectedMin = value;
        invalidate();
    }

    public void setMaxValue(float value) {
        maxValue = value;
        selectedMax = value;
        invalidate();
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        this.listener = listener;
        notifyListener();
    }

    private void notifyListener() {
        if (listener != null) {
            listener.valueChanged(Math.round(selectedMin), Math.round(selectedMax));
        }
    }

    private float radius() {
        // A quarter of the height, so a thumb's diameter is half the view height; onDraw uses half
        // the radius as the line width.
        return getHeight() / 4f;
    }

    private float toX(float value) {
        float width = getWidth() - 2 * radius();
        // Example: width 220 and height 40 give radius 10 and track 200; with bounds 2000 to 2020,
        // value 2010 maps to 10 + 0.5 × 200 = 110. Equal bounds put every value at the left end.
        return radius() + (maxValue > minValue ? (value - minValue) / (maxValue - minValue) * width : 0);
    }

    private float toValue(float x) {
        // At least 1, so a view narrower than two thumbs never divides by zero or by a negative
        // width.
        float width = Math.max(1, getWidth() - 2 * radius());
        // Clamped to 0..1, so touches past either end give min or max; on the track above, x = 60
        // gives fraction 0.25 and value 2005.
        float fraction = Math.min(1, Math.max(0, (x - radius()) / width));
        return Math.round(minValue + fraction * (maxValue - minValue));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(radius() / 2);
        paint.setColor(Color.GRAY);
        canvas.drawLine(toX(minValue), y, toX(maxValue), y, paint);
        paint.setColor(Color.WHITE);
        canvas.drawLine(toX(selectedMin), y, toX(selectedMax), y, paint);
        canvas.drawCircle(toX(selectedMin), y, radius(), paint);
        canvas.drawCircle(toX(selectedMax), y, radius(), paint);
    }

    /**
     * A touch takes the nearer thumb, which then follows the finger without passing the other.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float value = toValue(event.getX());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Picks the min thumb when the touch is left of it, or inside the range and nearer to
            // it; ties and touches right of the max go to the max thumb.
            draggingMin = value < selectedMin || (value <= selectedMax && value - selectedMin < selectedMax - value);
        }
        if (draggingMin) {
            selectedMin = Math.min(value, selectedMax);
        } else {
            selectedMax = Math.max(value, selectedMin);
        }
        invalidate();
        // Fires on every move event, not only on release, so the listener sees each intermediate
        // range.
        notifyListener();
        return true;
    }
}
