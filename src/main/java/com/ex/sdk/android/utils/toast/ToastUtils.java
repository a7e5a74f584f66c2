package com.ex.sdk.android.utils.toast;

import android.content.Context;

import com.ex.sdk.android.toast.ToastUtil;

/**
 * The toast calls under the names Java callers use; ToastUtil shows them.
 */
public class ToastUtils {

    public static void show(Context context, CharSequence text) {
        ToastUtil.show(context, text);
    }

    public static void showText(Context context, CharSequence text) {
        ToastUtil.show(context, text);
    }

    public static void showTextRes(Context context, int textResId) {
        ToastUtil.show(context, textResId);
    }
}
