/*
 * Exposes the player to script through jsmethod_ entry points that forward to static methods of
 * PlayerActivity and reply with JSON objects. open builds a Config from the options, starts the
 * player and registers a prepare listener; switchContentUrl reuses that Config with a new URL.
 * prepareModuleContext is shared state: open and switchContentUrl both overwrite it, and the
 * prepare listener reads it when it fires, so "ready" goes to whichever of the two calls came
 * last. addEventListener wires an EventListener whose callbacks become eventType replies on the
 * context passed to it.
 */
package com.dorrobex.neteasyVideoPlayer;

import android.text.TextUtils;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

public class NEVideoPlayer extends UZModule {
    private UZModuleContext prepareModuleContext;
    private Config config;

    public NEVideoPlayer(UZWebView webView) {
        super(webView);
    }

    public void jsmethod_open(final UZModuleContext uzContext) {
        // Kept in a field so that a later switchContentUrl redirects the ready reply to its own
        // caller.
        prepareModuleContext = uzContext;
        config = new Config(uzContext);
        PlayerActivity.startPlayer(mContext, uzContext, config);
        PlayerActivity.setOnPrepareListener(new PlayerActivity.OnPrepareListener() {
            @Override
            public void onPrepare() {
                // Reads the field at call time, not the uzContext of this open call.
                callback(prepareModuleContext, "ready");
            }
        });
    }


    public void jsmethod_close(final UZModuleContext uzContext) {
        PlayerActivity.close();
    }

    public void jsmethod_showAlert(final UZModuleContext uzContext) {
        String title = uzContext.optString("title");
        String msg = uzContext.optString("msg");
        // The OK button label falls back to 确定 when okBtnTitle is absent.
        String okBtnTitle = uzContext.optString("okBtnTitle", "确定");
        PlayerActivity.showAlert(title, msg, okBtnTitle);
    }

    public void jsmethod_switchContentUrl(final UZModuleContext uzContext) {
        prepareModuleContext = uzContext;
        String url = uzContext.optString("aUrl");
        // Same rule as Config.path: only values starting with fs are resolved, and others reach
        // the player as sent.
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("fs")){
                url = uzContext.makeRealPath(url);
            }
        }
        // Passes the Config from the latest open; before any open call this is null.
        PlayerActivity.switchContentUrl(url, uzContext, config);
    }


    public void jsmethod_isPlaying(final UZModuleContext uzContext) {
        JSONObject ret = new JSONObject();
        try {
            // Replies {state: true|false}.
            ret.put("state", PlayerActivity.isPlaying());
            uzContext.success(ret, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void jsmethod_setPauseInBackground(final UZModuleContext uzContext) {
        boolean status = uzContext.optBoolean("status");
        PlayerActivity.setPauseInBackground(status);
    }

    public void jsmethod_setHardwareDecoder(final UZModuleContext uzContext) {
        boolean status = uzContext.optBoolean("status");
        PlayerActivity.setHardwareDecoder(status);
    }

    public void jsmethod_setVolume(final UZModuleContext uzContext) {
        double volume = uzContext.optDouble("volume");
        // The script volume is a double, narrowed to float for the player.
        PlayerActivity.setVolum((float)volume);
    }

    public void jsmethod_addEventListener(final UZModuleContext uzContext) {
        PlayerActivity.setOnEventListener(new EventListener() {
            @Override
            public void onPlay() {
                // Each callback replies on the addEventListener context with a fixed eventType
                // string.
                callback(uzContext, "play");
            }

            @Override
            public void onPause() {
                callback(uzContext, "pause");
            }

            @Override
            public void onError() {
                callback(uzContext, "error");
            }

            @Override
            public void onComplete() {
                callback(uzContext, "complete");
            }

            @Override
            public void onBack() {
                callback(uzContext, "back");
            }

            @Override
            public void onDefinition(String defination) {
                // Definition changes use their own reply shape instead of an eventType.
                callbackForDefination(uzContext, defination);
            }
        });
    }

    /**
     * Replies {definition: value}; unlike callback, success is called even when put throws, so an
     * empty object is still sent.
     */
    public void callbackForDefination(UZModuleContext uzContext, String defination) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("definition", defination);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        uzContext.success(ret, false);
    }


    public void jsmethod_seekTo(final UZModuleContext uzContext) {
        int seconds = uzContext.optInt("seconds");
        // Script passes seconds and the player takes milliseconds: 90 becomes 90000.
        PlayerActivity.seekTo(seconds * 1000);

    }

    public void jsmethod_currentPlaybackTime(final UZModuleContext uzContext) {
        JSONObject ret = new JSONObject();
        try {
            // Dividing by 1000 mirrors the step in seekTo; the result is reported under the key
            // duration.
            ret.put("duration", PlayerActivity.getCurrentPosition() / 1000);
            uzContext.success(ret, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public double lossFunction(int realValue, int expect) {
        return Math.pow(realValue - expect, 2) / 2;
    }

    /**
     * Common reply for ready and playback events, {eventType: name}; if put throws, the trace is
     * printed and no reply is sent.
     */
    public void callback(UZModuleContext uzContext, String eventType) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("eventType", eventType);
            uzContext.success(ret, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
