/*
 * Exercises the update dialog's right-hand button end to end. updateNow stores an AppUpdate, opens
 * UpdateDialogAct and clicks the button, then runs the DownloadService it started against a URL on
 * a local BackendServer. The success test polls for the install activity and checks the downloaded
 * file. The failure test points at a server that is already stopped and polls notification 1 for
 * its title. Both polls idle the main looper and sleep real time in 50 ms steps, up to 10 s. This
 * lets work on other threads and work posted to the main looper both progress.
 */
package com.lanrito.bantang.gray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.ex.android.graymanager.bean.AppUpdate;
import com.ex.android.graymanager.download.DownloadService;
import com.ex.android.graymanager.prefs.AppUpdatePrefs;
import com.ex.sdk.android.core.app.storage.AppStorage;
import com.lanrito.bantang.R;
import com.lanrito.bantang.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

/** 立即更新: the download service fetches the stand-in's package into the download folder and offers its install; a failed download offers none. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogActTest {

    @Test
    public void updateNowDownloadsThePackageAndStartsItsInstall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The server is stopped in finally, so a failed assertion does not leave it running.
        BackendServer server = BackendServer.start();
        try {
            updateNow(app, server.baseUrl() + "files/bantang-9.9.0.apk");
            long end = System.currentTimeMillis() + 10_000;
            Intent install;
            // getNextStartedActivity consumes each intent it returns; the loop ends at the first
            // started activity.
            while ((install = shadowOf(app).getNextStartedActivity()) == null) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
            }
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("content://com.lanrito.bantang.fileProvider/download/bantang-9.9.0.apk", install.getData().toString());
            // Checking the length, and not just existence, confirms the whole 4096-byte body was
            // written to AppStorage's download dir.
            assertEquals("the stand-in's size", 4096, new File(AppStorage.INSTANCE.getDownloadDir(), "bantang-9.9.0.apk").length());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aFailedDownloadIsReportedAsFailedAndOffersNoInstall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer gone = BackendServer.start();
        // Starting and then stopping gives a base URL with nothing listening, so the download's
        // connection fails.
        gone.stop();
        updateNow(app, gone.baseUrl() + "files/bantang-9.9.0.apk");
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        long end = System.currentTimeMillis() + 10_000;
        while (!"下载失败".equals(shadowOf(notifications).getNotification(1).extras.getString(Notification.EXTRA_TITLE))) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // One last idle flushes anything still posted to the main looper before the check that no
        // install was started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("a failed download is not installed", shadowOf(app).getNextStartedActivity());
    }

    /** Taps 立即更新 on the dialog of an update at url and runs the download service that it starts. */
    private static void updateNow(Application app, String url) throws Exception {
        // The update is saved before the dialog is built because the dialog gets no intent extras.
        // It can only learn of the update from AppUpdatePrefs.
        AppUpdate update = new AppUpdate();
        update.setId(7);
        update.setUpdate_version("9.9.0");
        update.setUpdate_url(url);
        AppUpdatePrefs.INSTANCE.init(app).saveAppUpdate(update);
        UpdateDialogAct dialog = Robolectric.buildActivity(UpdateDialogAct.class).setup().get();

        dialog.findViewById(R.id.tvBtnRight).performClick();
        // The button both closes the dialog and starts the download service.
        assertTrue(dialog.isFinishing());
        Intent download = shadowOf(app).getNextStartedService();
        // getServiceInfo throws if the component is not a declared service, so this also proves
        // the started component resolves in the manifest.
        assertEquals(DownloadService.class.getName(), app.getPackageManager().getServiceInfo(download.getComponent(), 0).name);
        // Robolectric does not run started services itself, so the test creates the service and
        // delivers onStartCommand with flags 0 and startId 1.
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
    }
}
