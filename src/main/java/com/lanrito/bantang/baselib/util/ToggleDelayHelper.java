/*
 * Reports through a Callback whether a toggle call is the first in a 2-second window. The first
 * call sets active, schedules MSG_RESET on the handler to arrive after 2000 ms and reports true. A
 * call while active cancels the pending reset and reports false. The handler clears active when
 * MSG_RESET arrives.
 */
package com.lanrito.bantang.baselib.util;

import android.os.Handler;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ToggleDelayHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final int MSG_RESET = 1;

    private boolean active;
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs this
     * helper, so that thread needs a Looper and handleMessage runs on it.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 6666, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }

            switch (msg.what) {
                case MSG_RESET: {
                    active = false;
                }
            }
        }
    };

    private Callback callback;

    /**
     * 首次触发回调true, 2秒内再次触发回调false
     */
    public void toggle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6665, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (active) {
            handler.removeMessages(MSG_RESET);

            if (null != callback) {
                // active is true in this branch, so !active makes the callback always receive
                // false here.
                callback.onToggle(!active);
            }

        } else {
            handler.sendEmptyMessageDelayed(MSG_RESET, 2000);
            active = true;

            if (null != callback) {
                callback.onToggle(active);
            }
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onToggle(boolean actived);
    }
}
