/*
 * Runs a runtime permission request through a headless fragment. RationaleConfig collects the
 * request, and its request() either reports that everything is already held or adds a
 * RequestFragment. The fragment's onCreate shows the rationale dialog as a child fragment or asks
 * the system right away. The system's answer comes back to the fragment and then to
 * RationaleConfig.onResult, which splits it and calls the ExPermissionCallbacks in a fixed order.
 * One static DialogFactory, when set, replaces the plain rationale and settings dialogs for every
 * request.
 */
package com.ex.sdk.android.expermissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ex.sdk.android.expermissions.core.EasyPermissions;
import com.ex.sdk.android.expermissions.dialog.DialogFactory;
import com.ex.sdk.android.expermissions.ui.appsettings.ExAppSettingsDialog;
import com.ex.sdk.android.expermissions.ui.rationale.ExRationaleDialogFragmentCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permission requests: a request shows its rationale first where the system asks for one,
 * asks the system, and tells the callbacks what came of it.
 */
public class ExEasyPermissions {

    /**
     * Static, so every request in the process shares it; ExAppSettingsDialog reads it through
     * getRationaleDialogFactory.
     */
    private static DialogFactory dialogFactory;

    /**
     * The factory that draws the rationale and app-settings dialogs from now on.
     */
    public static void setDialogFactory(DialogFactory factory) {
        dialogFactory = factory;
    }

    /**
     * The registered dialog factory, or null while the plain dialogs are used.
     */
    public static DialogFactory getRationaleDialogFactory() {
        return dialogFactory;
    }

    /**
     * Checks each permission in turn and stops at the first one not granted. With no permissions
     * it returns true.
     */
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
        /**
         * Must be set before request(), which uses it for the permission checks and for the
         * fragment manager.
         */
        private Activity activity;
        private int requestCode;
        private String rationale;
        private String deniedMessage;
        private boolean showSettingsDialog;
        /**
         * Starts empty so request() can wrap it in a list even when setPermissions was never
         * called.
         */
        private String[] permissions = new String[0];
        private ExPermissionCallbacks callback;
        private String key;
        private String extra;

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

        public String getKey() {
            return key;
        }

        public String getExtra() {
            return extra;
        }

        /**
         * Held permissions are reported at once; otherwise the rationale (when the system wants
         * one shown and there is a text) comes before the system's own prompt.
         */
        public void request() {
            List<String> perms = Arrays.asList(permissions);
            // An empty permission set passes this check. It is then reported as already held, with
            // aleadyHas true, and no fragment is added.
            if (hasPermissions(activity, permissions)) {
                if (callback != null) {
                    callback.onAleadyHasOrAllPermissionsGranted(requestCode, perms, true);
                }
                return;
            }
            RequestFragment fragment = new RequestFragment();
            fragment.config = this;
            // The rationale is shown only when there is a text, the system wants a rationale for
            // at least one permission, and the callback does not return true from
            // onInterceptRationale. Otherwise the fragment asks the system directly.
            fragment.showRationale = rationale != null && shouldShowRationale()
                    && (callback == null || !callback.onInterceptRationale(requestCode, perms));
            // commitNow adds the fragment synchronously, so it reaches the activity's state before
            // request() returns. Allowing state loss lets the commit run even after the activity
            // has saved its state.
            activity.getFragmentManager().beginTransaction()
                    .add(fragment, RequestFragment.TAG).commitNowAllowingStateLoss();
        }

        /**
         * True when any one of the permissions wants a rationale. The system reports false both
         * before the first ask and after a permanent denial.
         */
        private boolean shouldShowRationale() {
            for (String perm : permissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Callbacks run in this order: the raw result first, then onPermissionsGranted for the
         * granted part, then either the all-granted call or the denial calls. Example: perms {a,
         * b} with results {GRANTED, DENIED} give granted [a] and denied [b], so
         * onPermissionsGranted([a]) runs and then the denial branch.
         */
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
            if (perms.length == 0) {
                // the request was interrupted: nothing was granted
                callback.onPermissionsDenied(requestCode, Arrays.asList(permissions), false);
                return;
            }
            if (denied.isEmpty()) {
                callback.onAleadyHasOrAllPermissionsGranted(requestCode, granted, false);
                return;
            }
            // After the system has answered, a denied permission that no longer wants a rationale
            // is taken as denied for good. A single such permission makes the whole denial
            // permanent.
            boolean permanently = false;
            for (String perm : denied) {
                permanently |= !ActivityCompat.shouldShowRequestPermissionRationale(activity, perm);
            }
            if (permanently) {
                callback.onPermissionsPermanentlyDenied(requestCode, denied);
                // The settings dialog needs both the flag and a message. onPermissionsDenied still
                // follows, so a permanent denial reaches both the permanent and the plain denied
                // callbacks.
                if (showSettingsDialog && deniedMessage != null) {
                    new ExAppSettingsDialog(activity, deniedMessage).show();
                }
            }
            callback.onPermissionsDenied(requestCode, denied, permanently && showSettingsDialog);
        }
    }

    /**
     * A fragment without a view that shows the rationale as its child, asks the system and
     * receives the answer.
     */
    public static class RequestFragment extends Fragment implements EasyPermissions.PermissionResultListener {
        /**
         * The same tag names this headless fragment in the activity and the rationale dialog in
         * the child manager.
         */
        static final String TAG = "ex_easy_permissions";
        /**
         * request() sets this before the fragment is added. It is not saved, so a fragment that
         * the system rebuilds has it null.
         */
        RationaleConfig config;
        boolean showRationale;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (config == null) {
                // recreated by the system without its request: nothing to ask
                remove();
                return;
            }
            if (showRationale) {
                // The button labels are the platform's ok and cancel strings. The dialog lives in
                // the child fragment manager, so it goes away together with this fragment.
                ExRationaleDialogFragmentCompat dialog = ExRationaleDialogFragmentCompat.newInstance(config.rationale,
                        getString(android.R.string.ok), getString(android.R.string.cancel), 0,
                        config.requestCode, config.permissions, config);
                if (config.callback != null) {
                    // a denied rationale ends the request: denied, with no settings hint
                    dialog.setCallbacks((requestCode, perms) -> config.callback.onPermissionsDenied(requestCode, perms, false));
                }
                // The dialog reports accept or deny back to this fragment, which forwards them to
                // the caller's callbacks.
                dialog.setResultListener(this);
                dialog.showRationale(getChildFragmentManager(), TAG);
            } else {
                // Fragment.requestPermissions routes the answer to this fragment's
                // onRequestPermissionsResult, not to the activity's.
                requestPermissions(config.permissions, config.requestCode);
            }
        }

        @Override
        public void onRationaleAccepted(int requestCode) {
            // Unlike a denial, this does not remove the fragment, because the system's answer
            // still has to reach it. The caller gets the whole requested list.
            if (config.callback != null) {
                config.callback.onRationaleAccepted(requestCode, Arrays.asList(config.permissions));
            }
        }

        @Override
        public void onRationaleDenied(int requestCode) {
            // The fragment is removed before the caller hears of the denial, because no system
            // answer will follow.
            remove();
            if (config.callback != null) {
                config.callback.onRationaleDenied(requestCode, Arrays.asList(config.permissions));
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // The removal is committed asynchronously. onResult runs right away with the system's
            // arrays, which are empty when the request was interrupted.
            remove();
            config.onResult(permissions, grantResults);
        }

        private void remove() {
            // commitAllowingStateLoss lets the removal go through even after the activity has
            // saved its state; it takes effect on a later main-thread pass.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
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
            // The request calls this three-argument form. By default it drops the flag and
            // forwards here, so overriding the two-argument form is enough.
            onPermissionsDenied(requestCode, perms);
        }

        public void onPermissionsPermanentlyDenied(int requestCode, @NonNull List<String> perms) {
        }

        public void onRationaleAccepted(int requestCode, @NonNull List<String> perms) {
        }

        public void onRationaleDenied(int requestCode, @NonNull List<String> perms) {
        }

        /**
         * Returning true keeps the rationale dialog from showing, and the system is then asked
         * directly; this fits a caller that shows its own explanation.
         */
        public boolean onInterceptRationale(int requestCode, @NonNull List<String> perms) {
            return false;
        }

        /**
         * onResult calls this first, with the arrays exactly as the system gave them, before they
         * are split into granted and denied.
         */
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        }
    }
}
