package com.dorrobex.neteasyVideoPlayer.media;

import android.content.Context;
import android.graphics.Color;
import android.view.SurfaceView;

/**
 * The surface that shows the video. It starts opaque; the first play clears its background. Once
 * the video's size is known it keeps that aspect ratio inside the space it is given.
 */
public class NESurfaceRenderView extends SurfaceView {
    private int mVideoWidth;
    private int mVideoHeight;

    public NESurfaceRenderView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            // 按视频比例缩放到可用区域之内
            if (mVideoWidth * height > width * mVideoHeight) {
                height = width * mVideoHeight / mVideoWidth;
            } else {
                width = height * mVideoWidth / mVideoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }
}
