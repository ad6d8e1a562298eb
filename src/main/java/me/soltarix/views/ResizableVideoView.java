/*
 * Video view whose size can be forced. setDimensions stores a width and a height and requests a
 * new layout, and onMeasure then uses them as they are, ignoring the parent's measure specs. While
 * either value is zero or less, it measures like a plain VideoView.
 */
package me.soltarix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView that measures to the size last given to setDimensions.
 */
public class ResizableVideoView extends VideoView {

    private int width;
    private int height;

    public ResizableVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDimensions(int width, int height) {
        this.width = width;
        this.height = height;
        // requestLayout makes onMeasure run again with the new size.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (width > 0 && height > 0)
            setMeasuredDimension(width, height);
        else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
