/*
 * Base type that CommonParamsManager notifies of param changes; it is a ContentObserver, and the
 * no-argument constructor passes a null Handler.
 */
package com.ex.sdk.android.frame.net.gemini.params;

import android.database.ContentObserver;
import android.os.Handler;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class ParamsObserver extends ContentObserver {

    public static ChangeQuickRedirect changeQuickRedirect;

    public ParamsObserver(Handler handler) {
        super(handler);
    }

    public ParamsObserver() {
        this(null);
    }

    /**
     * 转发处理通用参数回调
     */
    public abstract void onCommonParamsChange(CommonParamsResult paramsResult);

}
