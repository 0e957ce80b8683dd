package com.uzmap.pkg.uzcore;

import android.content.Context;

/**
 * Stand-in for the host app engine's UZWebView, the page that loads a module: here it only
 * carries the page's Context.
 */
public class UZWebView {
    private final Context mContext;

    public UZWebView(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
