/*
 * Subclasses JPush's WakedResultReceiver, and both onWake overloads only call the base class.
 */
package com.ex.sdk.push.receiver.jpush;

import android.content.Context;

import cn.jpush.android.service.WakedResultReceiver;

public class JPushWakedReceiver extends WakedResultReceiver {


    @Override
    public void onWake(int wakeType) {
        super.onWake(wakeType);


    }

    @Override
    public void onWake(Context context, int wakeType) {
        super.onWake(context, wakeType);
    }
}
