/*
 * Wraps one MediaPlayer for the object's whole life. mPrepared is set by the prepared callback and
 * cleared on error, switch and release. It decides whether start reaches the MediaPlayer or waits,
 * whether seekTo is dropped, and whether duration and position read -1 and 0. Volume and mute are
 * combined in applyVolume, and switchContentUrl applies them again, along with the display, after
 * its reset.
 */
package com.netease.neliveplayer;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Stand-in for the video player SDK's NELivePlayer, whose native decoder no registry serves: it
 * hands the playing on to android.media.MediaPlayer. A start before the source is prepared takes
 * effect once it is. MediaPlayer picks its decoder itself, so the hardware decoder choice is only
 * kept.
 */
public class NELivePlayer {

    public interface OnPreparedListener {
        void onPrepared(NELivePlayer player);
    }

    public interface OnCompletionListener {
        void onCompletion(NELivePlayer player);
    }

    public interface OnErrorListener {
        boolean onError(NELivePlayer player, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(NELivePlayer player, int what, int extra);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(NELivePlayer player);
    }

    private final MediaPlayer mPlayer = new MediaPlayer();
    private SurfaceHolder mDisplay;
    private boolean mPrepared;
    private boolean mStartOnPrepared;
    private boolean mMute;
    private boolean mHardwareDecoder;
    private float mVolume = 1f;
    private OnPreparedListener mOnPreparedListener;
    private OnErrorListener mOnErrorListener;

    public NELivePlayer() {
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                if (mStartOnPrepared) {
                    mStartOnPrepared = false;
                    mp.start();
                }
                if (mOnPreparedListener != null) mOnPreparedListener.onPrepared(NELivePlayer.this);
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mPrepared = false;
                return mOnErrorListener != null && mOnErrorListener.onError(NELivePlayer.this, what, extra);
            }
        });
    }

    public void setDataSource(String path) throws IOException {
        mPlayer.setDataSource(path);
    }

    public void prepareAsync() {
        mPlayer.prepareAsync();
    }

    /** Drops the current source and prepares the new one; the prepared listener fires again. */
    public void switchContentUrl(String path) {
        mPrepared = false;
        mPlayer.reset();
        mPlayer.setDisplay(mDisplay);
        applyVolume();
        try {
            setDataSource(path);
            prepareAsync();
        } catch (IOException e) {
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(this, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            }
        }
    }

    public void setDisplay(SurfaceHolder holder) {
        mDisplay = holder;
        mPlayer.setDisplay(holder);
    }

    public void start() {
        if (mPrepared) {
            mPlayer.start();
        } else {
            mStartOnPrepared = true;
        }
    }

    public void pause() {
        mStartOnPrepared = false;
        if (mPlayer.isPlaying()) mPlayer.pause();
    }

    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    public void seekTo(int msec) {
        if (mPrepared) mPlayer.seekTo(msec);
    }

    /** In milliseconds; -1 until the source is prepared. */
    public int getDuration() {
        return mPrepared ? mPlayer.getDuration() : -1;
    }

    public int getCurrentPosition() {
        return mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    public int getVideoWidth() {
        return mPlayer.getVideoWidth();
    }

    public int getVideoHeight() {
        return mPlayer.getVideoHeight();
    }

    public void setVolume(float volume) {
        mVolume = volume;
        applyVolume();
    }

    public void setMute(boolean mute) {
        mMute = mute;
        applyVolume();
    }

    private void applyVolume() {
        float volume = mMute ? 0f : mVolume;
        mPlayer.setVolume(volume, volume);
    }

    public void setHardwareDecoder(boolean enable) {
        mHardwareDecoder = enable;
    }

    public void release() {
        mPrepared = false;
        mPlayer.release();
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnCompletionListener(final OnCompletionListener listener) {
        mPlayer.setOnCompletionListener(listener == null ? null : new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion(NELivePlayer.this);
            }
        });
    }

    public void setOnInfoListener(final OnInfoListener listener) {
        mPlayer.setOnInfoListener(listener == null ? null : new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return listener.onInfo(NELivePlayer.this, what, extra);
            }
        });
    }

    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        mPlayer.setOnSeekCompleteListener(listener == null ? null : new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                listener.onSeekComplete(NELivePlayer.this);
            }
        });
    }
}
