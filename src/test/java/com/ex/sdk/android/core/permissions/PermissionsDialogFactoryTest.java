/*
 * With PermissionsDialogFactory registered, camera permission requests are run on a Robolectric
 * activity and the dialogs they show are checked. request builds a RationaleConfig with request
 * code 7 whose callbacks only record their names in events. It then idles the main looper, so any
 * dialog or system request is already in place when it returns. The system's part is acted out by
 * answer, which feeds a grant or denial back as the result of the request intent. The first test
 * follows a rationale into a grant, and the second a silent request into a permanent denial and
 * the settings page.
 */
package com.ex.sdk.android.core.permissions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.ex.sdk.android.core.R;
import com.ex.sdk.android.expermissions.ExEasyPermissions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * With the app's dialog factory registered, the permission prompts are its dialogs: the rationale
 * of a denied permission, whose confirm asks the system again, and the app-settings hint after a
 * permanent denial, whose confirm opens the app's settings page.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionsDialogFactoryTest {

    private static final String CAMERA = Manifest.permission.CAMERA;

    private Activity activity;
    /**
     * Callback names in arrival order, so the tests check both which callbacks fired and in what
     * order.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // Registered before the activity is built, so the dialogs made later come from this
        // factory.
        PermissionsDialogFactory.getInstance().registerDialogFactory();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void deniedPermissionShowsTheFactoryRationaleAndConfirmAsksTheSystemAgain() {
        // When a rationale is wanted for CAMERA, the rationale dialog comes before any request to
        // the system.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        request("to take a photo", false);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PermissionsRationaleAlertDialog);
        assertEquals("to take a photo", text(dialog, R.id.tvDesc));
        // The confirm label is the go-granted string, which tells this dialog apart from the
        // settings hint.
        assertEquals(activity.getString(R.string.core_permissions_go_granted), text(dialog, R.id.tvConfirm));

        dialog.findViewById(R.id.tvConfirm).performClick();
        // Idled so the work posted by the click runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("rationaleAccepted"), events);
        // Robolectric records the permission request as an activity started for result, with the
        // names under EXTRA_REQUEST_PERMISSIONS_NAMES.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("the system is asked for the permission", asked);
        assertArrayEquals(new String[]{CAMERA},
                asked.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));

        // Granting adds only "granted", after the earlier "rationaleAccepted".
        answer(asked.intent, PackageManager.PERMISSION_GRANTED);
        assertEquals(List.of("rationaleAccepted", "granted"), events);
    }

    @Test
    public void permanentDenialShowsTheFactorySettingsDialogWhoseConfirmOpensAppSettings() {
        // No rationale is wanted, so no dialog comes before the system request, and a later denial
        // is treated as permanent.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, false);
        // No rationale text, and the settings dialog is turned on.
        request(null, true);
        assertTrue("no rationale: the system is asked at once", events.isEmpty());
        // getNextStartedActivityForResult gives null if the system was never asked, and .intent
        // then throws.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;

        answer(asked, PackageManager.PERMISSION_DENIED);
        // The permanent denial is reported before the plain denied callback.
        assertEquals(List.of("permanentlyDenied", "denied"), events);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PermissionsRationaleAlertDialog);
        // The hint shows the config's denied message, not a rationale.
        assertEquals("camera is off", text(dialog, R.id.tvDesc));
        assertEquals(activity.getString(R.string.core_permissions_go_setting), text(dialog, R.id.tvConfirm));
        // The cancel icon is visible, so the hint can be closed without going to settings.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ivCancel).getVisibility());

        dialog.findViewById(R.id.tvConfirm).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data URI is "package:" followed by this app's own package name.
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        // Confirming also closes the dialog.
        assertTrue(!dialog.isShowing());
    }

    private void request(String rationale, boolean settingsDialog) {
        new ExEasyPermissions.RationaleConfig()
                .setActivity(activity)
                .setRequestCode(7)
                .setRationale(rationale)
                .setDeniedMessage("camera is off")
                .setShowSettingsDialog(settingsDialog)
                .setPermissions(CAMERA)
                .setCallback(new ExEasyPermissions.ExPermissionCallbacks() {
                    @Override
                    public void onRationaleAccepted(int requestCode, @NonNull List<String> perms) {
                        events.add("rationaleAccepted");
                    }

                    @Override
                    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
                        events.add("granted");
                    }

                    @Override
                    public void onPermissionsPermanentlyDenied(int requestCode, @NonNull List<String> perms) {
                        events.add("permanentlyDenied");
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
                        events.add("denied");
                    }
                })
                .request();
        // Without idling, dialog work posted by the request would not have run yet.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The system's answer to the permission request intent. */
    private void answer(Intent asked, int grantResult) {
        // Names and results are parallel arrays: results[0] is the answer for names[0].
        Intent result = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{CAMERA})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{grantResult});
        // Hands the reply to the activity as the result of the request intent; the looper is idled
        // next so the callbacks run before the caller checks events.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Dialog dialog, int id) {
        // A missing id makes findViewById return null and this line throw NullPointerException.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
