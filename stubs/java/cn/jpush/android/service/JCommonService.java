// Stand-in for the JPush Android SDK (cn.jpush; the registry serves only JPush's server-side REST
// client, no Android SDK). The service the JPush core binds to in the app's ":pushcore" process;
// nothing binds to it here.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
