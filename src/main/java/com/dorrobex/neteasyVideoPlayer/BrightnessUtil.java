package com.dorrobex.neteasyVideoPlayer;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Screen brightness on a scale of 0 to 100.
 */
public class BrightnessUtil {

    /** The system's brightness setting (0 to 255) as 0 to 100. */
    public static int getScreenBrightness(Context context) {
        int brightness = Settings.System.getInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 255);
        return brightness * 100 / 255;
    }

    /** Sets the brightness of this activity's window only. */
    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = brightness / 100f;
        activity.getWindow().setAttributes(params);
    }
}
