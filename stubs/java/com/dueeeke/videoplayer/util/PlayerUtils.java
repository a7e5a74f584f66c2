// Stand-in for the dueeeke video player's utilities (com.dueeeke, not served by the registry):
// only the window-manager lookup the app calls.
package com.dueeeke.videoplayer.util;

import android.content.Context;
import android.view.WindowManager;

public final class PlayerUtils {

    private PlayerUtils() {
    }

    public static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
}
