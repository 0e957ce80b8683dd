package com.uzmap.pkg.uzkit;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;

import java.io.File;

/**
 * Stand-in for the host app engine's UZUtility: dp to pixels, CSS colours and local images.
 */
public class UZUtility {

    public static int dipToPix(int dip) {
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** "#rgb", "#rrggbb", "#aarrggbb", "rgb(r,g,b)" and "rgba(r,g,b,a)" with a from 0 to 1. */
    public static int parseCssColor(String css) {
        String color = css.trim();
        if (color.startsWith("rgb")) {
            String[] parts = color.substring(color.indexOf('(') + 1, color.indexOf(')')).split(",");
            float alpha = parts.length > 3 ? Float.parseFloat(parts[3].trim()) : 1f;
            return Color.argb(Math.round(alpha * 255), Integer.parseInt(parts[0].trim()),
                    Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
        }
        if (color.length() == 4) {
            color = "#" + color.charAt(1) + color.charAt(1) + color.charAt(2) + color.charAt(2)
                    + color.charAt(3) + color.charAt(3);
        }
        return Color.parseColor(color);
    }

    /** The image in that file, or null for an empty path or a file that can't be read. */
    public static Bitmap getLocalImage(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) return null;
        return BitmapFactory.decodeFile(path);
    }
}
