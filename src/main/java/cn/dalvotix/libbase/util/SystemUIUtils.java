/*
 * Puts a view into full-screen mode by setting its system UI visibility flags, picking the flag
 * set by the device's API level.
 */
package cn.dalvotix.libbase.util;

import android.os.Build;
import android.view.View;

public class SystemUIUtils {

    public static final int SYSTEM_UI_FLAG_IMMERSIVE_GESTURE_ISOLATED = 0x00004000;

    public static void setStickFullScreen(View view){
        // API 12 to 18 get only hide-navigation and fullscreen, and these replace any flags
        // already set; every other level takes the branch below.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower
            // api
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            // Here the view's current flags are kept, and the layout, sticky immersive and
            // hide-navigation flags, plus this class's own constant, are ORed onto them.
            int uiOptions = view.getSystemUiVisibility();
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | SYSTEM_UI_FLAG_IMMERSIVE_GESTURE_ISOLATED;
            view.setSystemUiVisibility(uiOptions);
        }
    }
}
