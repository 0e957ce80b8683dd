/*
 * Keeps the surface holder that the render view's callback reports, along with the single current
 * player. setVideoPath releases any earlier player. It then builds a new one with the stored mute
 * and decoder flags and the current holder, and starts an asynchronous prepare. Surface callbacks
 * later attach or detach the display, so the path may be set before the surface exists. Listeners
 * are read when the player is built, so a listener set afterwards reaches only the next player.
 * Controls do nothing without a player.
 */
package com.dorrobex.neteasyVideoPlayer.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.neliveplayer.NELivePlayer;

import java.io.IOException;

/**
 * The player page's video view: an NESurfaceRenderView that shows the picture of an NELivePlayer
 * opened on setVideoPath. The player is prepared at once and given the surface whenever one
 * exists. The listeners are handed to each player that setVideoPath opens.
 */
public class NEVideoView extends FrameLayout {
    private final NESurfaceRenderView mRenderView;
    /**
     * Null before surfaceCreated and after surfaceDestroyed.
     */
    private SurfaceHolder mSurfaceHolder;
    private NELivePlayer mPlayer;
    private boolean mHardwareDecoder;
    private boolean mMute;
    /**
     * Only mode 1 resizes the render view on prepare. In the default mode 0 the render view keeps
     * its zero video size and fills the space it is given.
     */
    private int mVideoScalingMode;

    private NELivePlayer.OnPreparedListener mOnPreparedListener;
    private NELivePlayer.OnCompletionListener mOnCompletionListener;
    private NELivePlayer.OnErrorListener mOnErrorListener;
    private NELivePlayer.OnInfoListener mOnInfoListener;
    private NELivePlayer.OnSeekCompleteListener mOnSeekCompleteListener;

    public NEVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRenderView = new NESurfaceRenderView(context);
        addView(mRenderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mRenderView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mSurfaceHolder = holder;
                // A player opened before the surface existed gets its display here.
                if (mPlayer != null) mPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mSurfaceHolder = null;
                // Detaches the display because the holder is no longer usable once its surface is
                // gone.
                if (mPlayer != null) mPlayer.setDisplay(null);
            }
        });
    }

    public View getRenderView() {
        return mRenderView;
    }

    public void setVideoPath(String path) {
        // Releases the earlier player first, so only one player is open at a time.
        release();
        mPlayer = new NELivePlayer();
        mPlayer.setHardwareDecoder(mHardwareDecoder);
        mPlayer.setMute(mMute);
        // May be null when no surface exists yet; surfaceCreated supplies it later.
        mPlayer.setDisplay(mSurfaceHolder);
        mPlayer.setOnPreparedListener(new NELivePlayer.OnPreparedListener() {
            @Override
            public void onPrepared(NELivePlayer player) {
                // 1: 按视频比例完整显示在视图之内
                if (mVideoScalingMode == 1) {
                    mRenderView.setVideoSize(player.getVideoWidth(), player.getVideoHeight());
                }
                if (mOnPreparedListener != null) mOnPreparedListener.onPrepared(player);
            }
        });
        // These listeners are read now, so later setOn... calls do not reach this player.
        mPlayer.setOnCompletionListener(mOnCompletionListener);
        mPlayer.setOnErrorListener(mOnErrorListener);
        mPlayer.setOnInfoListener(mOnInfoListener);
        mPlayer.setOnSeekCompleteListener(mOnSeekCompleteListener);
        try {
            mPlayer.setDataSource(path);
            mPlayer.prepareAsync();
        } catch (IOException e) {
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(mPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            }
        }
    }

    public void start() {
        if (mPlayer != null) mPlayer.start();
    }

    public void pause() {
        if (mPlayer != null) mPlayer.pause();
    }

    public void seekTo(int msec) {
        if (mPlayer != null) mPlayer.seekTo(msec);
    }

    public int getDuration() {
        // -1 stands for no player; a player that has not finished preparing answers for itself.
        return mPlayer != null ? mPlayer.getDuration() : -1;
    }

    public int getCurrentPosition() {
        return mPlayer != null ? mPlayer.getCurrentPosition() : 0;
    }

    public void release() {
        if (mPlayer != null) {
            mPlayer.release();
            // Clearing the field makes the controls no-ops and makes a second release harmless.
            mPlayer = null;
        }
    }

    public void setMute(boolean mute) {
        mMute = mute;
        // The stored flag also applies to each player that setVideoPath opens later.
        if (mPlayer != null) mPlayer.setMute(mute);
    }

    public void setHardwareDecoder(boolean enable) {
        mHardwareDecoder = enable;
        if (mPlayer != null) mPlayer.setHardwareDecoder(enable);
    }

    public void setVideoScalingMode(int mode) {
        // Read only in the prepared callback, so a change takes effect at the next prepare.
        mVideoScalingMode = mode;
    }

    public void setOnPreparedListener(NELivePlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(NELivePlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(NELivePlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnInfoListener(NELivePlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnSeekCompleteListener(NELivePlayer.OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }
}
