// Stand-in for com.easefun.polyvsdk.util.ScreenTool (Polyv video SDK): screen size and the status bar,
// which is hidden while the screen is in landscape.
package com.easefun.polyvsdk.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;

public class ScreenTool {

    /** The portrait width and height of the screen, in px. */
    public static int[] getNormalWH(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return new int[]{Math.min(dm.widthPixels, dm.heightPixels), Math.max(dm.widthPixels, dm.heightPixels)};
    }

    /** In landscape, a status bar that comes back is hidden again after delayMillis. */
    public static void setHideStatusBarListener(final Activity activity, final long delayMillis) {
        final View decor = activity.getWindow().getDecorView();
        decor.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0 && isLandscape(activity)) {
                    decor.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            reSetStatusBar(activity);
                        }
                    }, delayMillis);
                }
            }
        });
    }

    /** Hides the status bar in landscape and shows it in portrait. */
    public static void reSetStatusBar(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(
                isLandscape(activity) ? View.SYSTEM_UI_FLAG_FULLSCREEN : View.SYSTEM_UI_FLAG_VISIBLE);
    }

    private static boolean isLandscape(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
