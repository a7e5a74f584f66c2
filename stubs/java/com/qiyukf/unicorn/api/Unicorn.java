// Stand-in for the Qiyu customer-service SDK (com.qiyukf, not served by the registry): init keeps
// the app key, options and image loader; setUserInfo signs the visitor in, logout forgets them;
// unread-count listeners are kept. No chat service is reached from here, so opening the chat page
// shows nothing and no message (hence no notification or unread count change) ever arrives.
package com.qiyukf.unicorn.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Unicorn {
    private static String appKey;
    private static YSFOptions options;
    private static UnicornImageLoader imageLoader;
    private static YSFUserInfo visitor;
    private static final List<UnreadCountChangeListener> unreadCountListeners = new ArrayList<>();

    public static boolean init(Context context, String key, YSFOptions ysfOptions, UnicornImageLoader loader) {
        appKey = key;
        options = ysfOptions;
        imageLoader = loader;
        return context != null;
    }

    public static boolean setUserInfo(YSFUserInfo userInfo) {
        visitor = userInfo;
        return true;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
    }

    public static void logout() {
        visitor = null;
    }

    public static void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean add) {
        if (add) {
            unreadCountListeners.add(listener);
        } else {
            unreadCountListeners.remove(listener);
        }
    }
}
