/*
 * Draws a two-thumb range selector and turns horizontal touch positions into values between the
 * absolute bounds. The constructor converts every bound to double, and all geometry and clamping
 * run on those doubles. toValue converts back to the generic type only when a value is read out.
 * toX and toValueAt map in opposite directions across the width minus one radius at each end, so
 * thumbs never clip the edges. A touch down picks a thumb, and each later move or up rewrites the
 * selection, redraws the view and notifies the listener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal bar with two thumbs selecting [min, max] inside [absoluteMin, absoluteMax]. The
 * selection never spans more than maxSpan: dragging one thumb further pushes the other along.
 */
public class RangeSeekBar<T extends Number> extends View {

    /**
     * Kept only for its runtime type, which toValue checks to choose the boxed type of every value
     * it returns.
     */
    private final T absoluteMin;
    private final double absMin, absMax, maxSpan;
    private double selMin, selMax;
    private final float radius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean draggingMin;
    private RangeChangeListener<T> listener;

    public RangeSeekBar(T absoluteMin, T absoluteMax, T maxSpan, Context context) {
        super(context);
        this.absoluteMin = absoluteMin;
        this.absMin = absoluteMin.doubleValue();
        this.absMax = absoluteMax.doubleValue();
        this.maxSpan = maxSpan.doubleValue();
        selMin = absMin;
        // The first selection starts at absMin and spans maxSpan, cut at absMax; e.g. bounds
        // 0..100 with span 30 give 0..30, while bounds 0..20 give 0..20.
        selMax = Math.min(absMax, absMin + this.maxSpan);
        // The radius is 12 density-independent pixels; it also sets the padding at each end, the
        // stroke width and the view height.
        radius = 12 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRangeSeekBarChangeListener(RangeChangeListener<T> listener) {
        this.listener = listener;
    }

    public T getSelectedMinValue() {
        return toValue(selMin);
    }

    public T getSelectedMaxValue() {
        return toValue(selMax);
    }

    /**
     * Integer and Long round to the nearest whole number (2.5 gives 3), Float narrows, and any
     * other Number type gets a Double.
     */
    @SuppressWarnings("unchecked")
    private T toValue(double v) {
        if (absoluteMin instanceof Integer)
            return (T) Integer.valueOf((int) Math.round(v));
        if (absoluteMin instanceof Long)
            return (T) Long.valueOf(Math.round(v));
        if (absoluteMin instanceof Float)
            return (T) Float.valueOf((float) v);
        return (T) Double.valueOf(v);
    }

    private float toX(double v) {
        double range = absMax - absMin;
        // A zero or negative range maps every value to the left end instead of dividing by zero;
        // e.g. width 200, radius 10, range 0..100 and v 50 give 10 + 0.5 * 180 = 100.
        return (float) (radius + (range <= 0 ? 0 : (v - absMin) / range) * (getWidth() - 2 * radius));
    }

    private double toValueAt(float x) {
        double fraction = (x - radius) / (getWidth() - 2 * radius);
        // The fraction is clamped to 0..1, so dragging past either end pins the thumb at absMin or
        // absMax.
        return absMin + Math.max(0, Math.min(1, fraction)) * (absMax - absMin);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's spec; height is always four radii, whatever the height spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), (int) (4 * radius));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(radius / 2);
        paint.setColor(Color.GRAY);
        canvas.drawLine(radius, y, getWidth() - radius, y, paint);
        paint.setColor(Color.rgb(0x33, 0x99, 0xFF));
        canvas.drawLine(toX(selMin), y, toX(selMax), y, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(toX(selMin), y, radius, paint);
        canvas.drawCircle(toX(selMax), y, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float toMin = Math.abs(x - toX(selMin)), toMax = Math.abs(x - toX(selMax));
                // The nearer thumb wins. On a tie, such as overlapping thumbs, a touch left of the
                // min thumb takes the min thumb and any other touch takes the max thumb, so
                // overlapped thumbs can still be pulled apart either way.
                draggingMin = toMin < toMax || (toMin == toMax && x < toX(selMin));
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                double v = toValueAt(x);
                if (draggingMin) {
                    // The min thumb cannot pass the max thumb, and a span over maxSpan pushes the
                    // max thumb along; e.g. selMax 50 and maxSpan 30, dragging min to 10 gives
                    // selMax 40.
                    selMin = Math.min(v, selMax);
                    if (selMax - selMin > maxSpan)
                        selMax = selMin + maxSpan;
                } else {
                    // Mirror of the min case; e.g. selMin 10 and maxSpan 30, dragging max to 60
                    // moves selMin to 30.
                    selMax = Math.max(v, selMin);
                    if (selMax - selMin > maxSpan)
                        selMin = selMax - maxSpan;
                }
                invalidate();
                // The listener gets values already converted by toValue, on every move and on
                // release but never on touch down.
                if (listener != null)
                    listener.onRangeChanged(this, getSelectedMinValue(), getSelectedMaxValue());
                return true;
        }
        // Other actions, such as a cancel, fall through to the default View handling.
        return super.onTouchEvent(event);
    }
}
