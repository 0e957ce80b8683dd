package com.uzmap.pkg.uzcore;

import android.app.ActivityThread;
import android.app.Application;

/**
 * Stand-in for the host app engine's UZResourcesIDFinder: looks a resource up by name in the
 * running app's resources.
 */
public class UZResourcesIDFinder {

    public static int getResLayoutID(String name) {
        return find(name, "layout");
    }

    public static int getResIdID(String name) {
        return find(name, "id");
    }

    public static int getResDrawableID(String name) {
        return find(name, "drawable");
    }

    private static int find(String name, String type) {
        Application app = ActivityThread.currentApplication();
        return app.getResources().getIdentifier(name, type, app.getPackageName());
    }
}
