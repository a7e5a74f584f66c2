/*
 * A fluent holder for one login request, where each setter stores one field and returns this for
 * chaining. The single listener field is read two ways: typed through getListener and raw through
 * getLoginCallback.
 */
package com.ex.android.accounts.base;

import android.app.Activity;
import android.content.Context;

import com.ex.android.accounts.account.jingdong.JdLoginListener;

/**
 * 第三方账号登录参数：发起登录的页面或context、附加数据和结果回调。
 * The listener is the one result callback of every account: JD reads it as a JdLoginListener,
 * Taobao as its login callback (a TaobaoLoginListener).
 */
public class JzydAccountParams {

    private Activity activity;
    private Context context;
    private Object extra;
    private Object listener;

    public JzydAccountParams setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public Activity getActivity() {
        return activity;
    }

    public JzydAccountParams setContext(Context context) {
        this.context = context;
        return this;
    }

    /**
     * The context given, else the activity.
     */
    public Context getContext() {
        // An explicitly set context wins over the activity; with neither set, the result is null.
        return context != null ? context : activity;
    }

    public JzydAccountParams setExtra(Object extra) {
        this.extra = extra;
        return this;
    }

    public Object getExtra() {
        return extra;
    }

    public JzydAccountParams setListener(Object listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The listener when it is a JdLoginListener, else null.
     */
    public JdLoginListener getListener() {
        // A listener of any other type, such as a Taobao callback, gives null here rather than a
        // ClassCastException.
        return listener instanceof JdLoginListener ? (JdLoginListener) listener : null;
    }

    public Object getLoginCallback() {
        // Returns whatever was stored, without checking its type, so callers cast it themselves.
        return listener;
    }
}
