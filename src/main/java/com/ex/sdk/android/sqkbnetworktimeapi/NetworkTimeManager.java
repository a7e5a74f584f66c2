/*
 * Keeps one offset between server and device clocks in memory and in a private preferences file;
 * init loads the saved one, and setServerTime replaces and saves it. Before init, or with nothing
 * saved, the offset is 0.
 */
package com.ex.sdk.android.sqkbnetworktimeapi;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 网络时间：服务端时钟与本机时钟之差，由 {@link NetworkTimeApi#syncTime()} 同步并保存，下次启动时沿用。
 */
public class NetworkTimeManager {

    private static final String PREF_NAME = "ex_network_time";
    private static final String KEY_OFFSET = "offset_millis";

    private static final NetworkTimeManager instance = new NetworkTimeManager();

    private SharedPreferences prefs;
    /**
     * volatile because setServerTime runs on the network callback thread while other threads read
     * the offset.
     */
    private volatile long offsetMillis;

    public static NetworkTimeManager getInstance() {
        return instance;
    }

    /**
     * Restores the offset of the last sync.
     */
    public void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        offsetMillis = prefs.getLong(KEY_OFFSET, 0L);
    }

    /**
     * The server's time when the device's clock reads localMillis.
     */
    public void setServerTime(long serverMillis, long localMillis) {
        // Example: server 1,000,500 against local 1,000,000 gives 500, so currentTimeMillis runs
        // half a second ahead.
        offsetMillis = serverMillis - localMillis;
        // Before init the offset is kept in memory only.
        if (prefs != null) {
            prefs.edit().putLong(KEY_OFFSET, offsetMillis).apply();
        }
    }

    public long getOffsetMillis() {
        return offsetMillis;
    }

    /**
     * The device's clock corrected by the synced offset.
     */
    public long currentTimeMillis() {
        return System.currentTimeMillis() + offsetMillis;
    }
}
