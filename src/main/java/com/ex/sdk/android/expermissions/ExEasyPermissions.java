package com.ex.sdk.android.expermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permission requests: a request shows its rationale first where the system asks for one,
 * asks the system, and tells the callbacks what came of it.
 */
public class ExEasyPermissions {

    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * One permission request, built with the setters and started with {@link #request()}.
     */
    public static class RationaleConfig {
        private Activity activity;
        private int requestCode;
        private String rationale;
        private String deniedMessage;
        private boolean showSettingsDialog;
        private String[] permissions = new String[0];
        private ExPermissionCallbacks callback;

        public RationaleConfig setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public RationaleConfig setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public RationaleConfig setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public RationaleConfig setDeniedMessage(String deniedMessage) {
            this.deniedMessage = deniedMessage;
            return this;
        }

        public RationaleConfig setShowSettingsDialog(boolean showSettingsDialog) {
            this.showSettingsDialog = showSettingsDialog;
            return this;
        }

        public RationaleConfig setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public RationaleConfig setCallback(ExPermissionCallbacks callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Held permissions are reported at once; otherwise the rationale (when the system wants
         * one shown and there is a text) comes before the system's own prompt.
         */
        public void request() {
            List<String> perms = Arrays.asList(permissions);
            if (hasPermissions(activity, permissions)) {
                if (callback != null) {
                    callback.onAleadyHasOrAllPermissionsGranted(requestCode, perms, true);
                }
                return;
            }
            if (rationale != null && shouldShowRationale()
                    && (callback == null || !callback.onInterceptRationale(requestCode, perms))) {
                new AlertDialog.Builder(activity)
                        .setMessage(rationale)
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                            if (callback != null) {
                                callback.onRationaleAccepted(requestCode, perms);
                            }
                            askSystem();
                        })
                        .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                            if (callback != null) {
                                callback.onRationaleDenied(requestCode, perms);
                                callback.onPermissionsDenied(requestCode, perms, false);
                            }
                        })
                        .show();
                return;
            }
            askSystem();
        }

        private boolean shouldShowRationale() {
            for (String perm : permissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                    return true;
                }
            }
            return false;
        }

        private void askSystem() {
            if (activity instanceof FragmentActivity) {
                RequestFragment fragment = new RequestFragment();
                fragment.config = this;
                ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                        .add(fragment, RequestFragment.TAG).commitNowAllowingStateLoss();
            } else {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            }
        }

        void onResult(String[] perms, int[] grantResults) {
            if (callback == null) {
                return;
            }
            callback.onRequestPermissionsResult(requestCode, perms, grantResults);
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < perms.length; i++) {
                (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(perms[i]);
            }
            if (!granted.isEmpty()) {
                callback.onPermissionsGranted(requestCode, granted);
            }
            if (denied.isEmpty()) {
                callback.onAleadyHasOrAllPermissionsGranted(requestCode, granted, false);
                return;
            }
            boolean permanently = false;
            for (String perm : denied) {
                permanently |= !ActivityCompat.shouldShowRequestPermissionRationale(activity, perm);
            }
            if (permanently) {
                callback.onPermissionsPermanentlyDenied(requestCode, denied);
                if (showSettingsDialog && deniedMessage != null) {
                    new AlertDialog.Builder(activity).setMessage(deniedMessage)
                            .setPositiveButton(android.R.string.ok, null).show();
                }
            }
            callback.onPermissionsDenied(requestCode, denied, permanently && showSettingsDialog);
        }
    }

    /**
     * Asks the system from a fragment without a view, which receives the answer.
     */
    public static class RequestFragment extends Fragment {
        static final String TAG = "ex_easy_permissions";
        RationaleConfig config;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (config == null) {
                // recreated by the system without its request: nothing to ask
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(config.permissions, config.requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            config.onResult(permissions, grantResults);
        }
    }

    /**
     * What a request tells its caller; every step has an empty default.
     */
    public abstract static class ExPermissionCallbacks {

        /**
         * All permissions are held: already before the request (true) or granted by it (false).
         */
        public void onAleadyHasOrAllPermissionsGranted(int requestCode, List<String> perms, boolean aleadyHasAllPermissions) {
        }

        public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        }

        public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        }

        /**
         * showSettingsDialog: the denial is permanent and the settings hint was shown.
         */
        public void onPermissionsDenied(int requestCode, @NonNull List<String> perms, boolean showSettingsDialog) {
            onPermissionsDenied(requestCode, perms);
        }

        public void onPermissionsPermanentlyDenied(int requestCode, @NonNull List<String> perms) {
        }

        public void onRationaleAccepted(int requestCode, @NonNull List<String> perms) {
        }

        public void onRationaleDenied(int requestCode, @NonNull List<String> perms) {
        }

        public boolean onInterceptRationale(int requestCode, @NonNull List<String> perms) {
            return false;
        }

        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        }
    }
}
