/*
 * Draws a track line inset by the slider radius at both ends, a highlighted line from the left
 * inset to the slider's centre, and the slider at that centre. The progress fraction is shared by
 * drawing and touch: setProgress writes it from playback, and touches write it from the finger.
 * While a finger is down, setProgress is ignored, so the slider stays under the finger. Down and
 * move events report onProgress. Up reports onDragEnd. Any other action ends the drag without a
 * report.
 */
package com.dorrobex.neteasyVideoPlayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The footer's progress bar: the bar, the part played over it, and the slider (an image, else a
 * round knob) at the progress, a fraction from 0 to 1. Once enabled, a drag moves the slider and
 * its release reports where it ended.
 */
public class SeekBar extends View {

    public interface OnProgressChangeListener {
        void onProgress(float progress);

        void onDragEnd(float progress);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mProgressBarColor = Color.GRAY;
    private int mProgressBarColorHigh = Color.GREEN;
    private Bitmap mSliderBitmap;
    /**
     * Always kept within 0 to 1 by the clamps in setProgress and onTouchEvent.
     */
    private float mProgress;
    /**
     * False until setEnable(true), so a new bar ignores touches.
     */
    private boolean mEnable;
    private boolean mDragging;
    private OnProgressChangeListener mListener;

    public SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressBarColor(int color) {
        mProgressBarColor = color;
        invalidate();
    }

    public void setProgressBarColorHigh(int color) {
        mProgressBarColorHigh = color;
        invalidate();
    }

    public void setSliderBitmap(Bitmap bitmap) {
        mSliderBitmap = bitmap;
        invalidate();
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        mListener = listener;
    }

    public void setProgress(float progress) {
        // 拖动中滑块跟随手指，不随播放进度移动
        if (mDragging) return;
        // Clamps the value, so 1.3 draws as 1 and -0.2 draws as 0.
        mProgress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    private float sliderRadius() {
        // Without a bitmap the knob is a quarter of the view height, so a 40 px tall bar gets a 10
        // px radius.
        return mSliderBitmap != null ? mSliderBitmap.getWidth() / 2f : getHeight() / 4f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = sliderRadius();
        float centerY = getHeight() / 2f;
        // The track runs from radius to width minus radius. With a width of 200, a radius of 10
        // and progress 0.5, the slider centre is 10 + 180 * 0.5 = 100.
        float sliderX = radius + (getWidth() - 2 * radius) * mProgress;
        mPaint.setStrokeWidth(getHeight() / 8f);
        mPaint.setColor(mProgressBarColor);
        canvas.drawLine(radius, centerY, getWidth() - radius, centerY, mPaint);
        mPaint.setColor(mProgressBarColorHigh);
        canvas.drawLine(radius, centerY, sliderX, centerY, mPaint);
        if (mSliderBitmap != null) {
            // Places the bitmap's left edge one radius (half its width) left of the centre, and
            // centres it vertically.
            canvas.drawBitmap(mSliderBitmap, sliderX - radius, centerY - mSliderBitmap.getHeight() / 2f, null);
        } else {
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(sliderX, centerY, radius, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the gesture unconsumed, so the rest of that gesture's events do
        // not reach this view.
        if (!mEnable) return false;
        float radius = sliderRadius();
        // Inverts the onDraw mapping. With a width of 200 and a radius of 10, x = 55 gives (55 -
        // 10) / 180 = 0.25, and touches beyond either end clamp to 0 or 1.
        mProgress = Math.max(0f, Math.min(1f, (event.getX() - radius) / (getWidth() - 2 * radius)));
        invalidate();
        int action = event.getAction();
        mDragging = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
        if (mListener != null) {
            if (mDragging) {
                mListener.onProgress(mProgress);
            } else if (action == MotionEvent.ACTION_UP) {
                mListener.onDragEnd(mProgress);
            }
        }
        return true;
    }
}
