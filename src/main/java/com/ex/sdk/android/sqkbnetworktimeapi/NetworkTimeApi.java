/*
 * Any response counts, whatever its status, as long as it carries a Date header; the server time
 * is then stored against the local time through NetworkTimeManager.
 */
package com.ex.sdk.android.sqkbnetworktimeapi;

import com.ex.sdk.android.network.GeminiNetworkManager;
import com.ex.sdk.java.utils.log.Logger;
import com.lanrito.bantang.baselib.network.NetworkHttpConfig;

import java.io.IOException;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络时间同步：向接口域名发一次请求，按应答的 Date 头更新 {@link NetworkTimeManager} 的时间差。
 */
public class NetworkTimeApi {

    /**
     * Asynchronous, through the app's network client; a failed call leaves the offset as it was.
     */
    public static void syncTime() {
        Request request = new Request.Builder().url(NetworkHttpConfig.INSTANCE.getApiHost()).build();
        GeminiNetworkManager.Companion.getGeminiNetworkClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (Logger.isDebug()) {
                    Logger.d("NetworkTime", "syncTime failed : " + e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Date has whole-second precision and the local time is read only on arrival, so
                // the offset can be off by up to a second plus the response's travel time.
                Date serverDate = response.headers().getDate("Date");
                if (serverDate != null) {
                    NetworkTimeManager.getInstance().setServerTime(serverDate.getTime(), System.currentTimeMillis());
                }
                // The response is closed here since its body is never read.
                response.close();
            }
        });
    }
}
