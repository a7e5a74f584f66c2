/*
 * Helper activity that asks for the runtime permissions MiPush reported and retries Xiaomi
 * registration if any of them is granted. It reads the "permissions" extra set by
 * ExMiPushReceiver. As soon as one permission is missing it requests the whole array under request
 * code 1, and the result callback handles only that code.
 */
package com.ex.sdk.push.receiver.xiaomi;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.ex.sdk.push.channel.MiPushHelper;

public class MiPushPermissionAct extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = getIntent().getStringArrayExtra("permissions");
            // The loop stops at the first permission that is not granted. If every permission is
            // already granted, no request is made.
            for (int i = 0; i < permissions.length; i++) {
                int p = checkSelfPermission(permissions[i]);
                if(p!= PackageManager.PERMISSION_GRANTED) {
                    // The full array is requested, not just the missing entry; the system skips
                    // permissions that are already granted.
                    requestPermissions(permissions, 1);
                    break;
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode == 1) {
            boolean granted = false;
            // A single grant is enough: for results DENIED and GRANTED, granted becomes true and
            // registration is retried.
            for (int i = 0; i < grantResults.length; i++) {
                if(grantResults[i]==PackageManager.PERMISSION_GRANTED) {
                    granted = true;
                }
            }
            if(granted) {
                MiPushHelper.getInstance().retryRegister();
            }
            // finish runs whether or not anything was granted, but only for request code 1.
            finish();
        }
    }
}
