package com.uzmap.pkg.uzcore.uzmodule;

import java.io.File;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the host app engine's UZModuleContext: one script call, its JSON parameters and
 * the page's callback that each reply goes to. "fs://" paths lie in the folder that the system
 * property fs.dir names (the working folder by default).
 */
public class UZModuleContext {
    private final JSONObject mParams;
    private final Consumer<JSONObject> mCallback;

    public UZModuleContext(JSONObject params, Consumer<JSONObject> callback) {
        mParams = params;
        mCallback = callback;
    }

    public String optString(String name) {
        return mParams.optString(name);
    }

    public String optString(String name, String fallback) {
        return mParams.optString(name, fallback);
    }

    public int optInt(String name) {
        return mParams.optInt(name);
    }

    public int optInt(String name, int fallback) {
        return mParams.optInt(name, fallback);
    }

    public boolean optBoolean(String name) {
        return mParams.optBoolean(name);
    }

    public boolean optBoolean(String name, boolean fallback) {
        return mParams.optBoolean(name, fallback);
    }

    public double optDouble(String name) {
        return mParams.optDouble(name);
    }

    public JSONArray optJSONArray(String name) {
        return mParams.optJSONArray(name);
    }

    public JSONObject optJSONObject(String name) {
        return mParams.optJSONObject(name);
    }

    public String makeRealPath(String path) {
        if (path == null || !path.startsWith("fs://")) return path;
        return new File(System.getProperty("fs.dir", "."), path.substring(5)).getPath();
    }

    /** Hands the reply to the page; the callback stays for later replies either way. */
    public void success(JSONObject ret, boolean delete) {
        mCallback.accept(ret);
    }
}
