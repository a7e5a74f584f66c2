/*
 * Shows an app-update dialog built from the update stored in AppUpdatePrefs, and lets the user
 * download the new package, store the offered version, or close. onCreate registers a
 * download-complete receiver, reads the update and the launch extras, and then binds the views,
 * which depend on the values just read. The forceUpdate extra set through launch runs through the
 * whole class: it hides the left button and the close icon, suppresses the OK result, and turns
 * both finish and back press into no-ops. A click on the right button disables it until the
 * receiver gets a completion broadcast.
 */
package com.lanrito.bantang.gray;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ex.android.graymanager.bean.AppUpdate;
import com.ex.android.graymanager.bean.TowerGrayLog;
import com.ex.android.graymanager.download.DownloadService;
import com.ex.android.graymanager.prefs.AppUpdatePrefs;
import com.ex.sdk.android.core.app.storage.AppStorage;
import com.ex.sdk.android.core.identity.deviceid.DeviceIdManager;
import com.ex.sdk.android.core.statistics.router.PingbackPage;
import com.ex.sdk.android.utils.toast.ToastUtils;
import com.ex.sdk.android.utils.view.ViewHelper;
import com.ex.sdk.java.utils.io.FileUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.lanrito.bantang.R;
import com.lanrito.bantang.baselib.frame.BaseBanTangActivity;

public class UpdateDialogAct extends BaseBanTangActivity implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView contentText;        // 内容
    private TextView rightButton; //右边按钮
    private TextView leftButton; //左边按钮
    private AppUpdate appUpdate;
    /**
     * 监听下载完成的广播
     */
    private DownloadReciver downloadReceiver;
    /**
     * Read from the launch intent. When it is true, finish, onBackPressed and setOkResult all do
     * nothing.
     */
    private boolean forceUpdate;
    private boolean fromMain;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A Robust patch that handles onCreate replaces the whole setup below.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8133, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_dialog);

        setupSlideBack();
        setupLayout();
        // loadUpdateInfo must run before bindViews, because bindViews reads appUpdate and
        // forceUpdate. Calling finish inside loadUpdateInfo does not stop onCreate, so bindViews
        // still runs, and it guards against a null appUpdate.
        loadUpdateInfo();
        bindViews();
    }

    private void setupLayout() {
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8134, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Pairs with the registration in setupSlideBack. The receiver is an inner class that holds
        // this activity and its buttons.
        unregisterReceiver(downloadReceiver);
    }

    private void setupSlideBack() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8135, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The receiver is registered as not exported, so other apps cannot deliver broadcasts to
        // it. Any exception is printed, and the activity carries on without the receiver.
        try {
            downloadReceiver = new DownloadReciver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.valrabex.bt.download.complete");
            intentFilter.addAction("");
            ContextCompat.registerReceiver(this, downloadReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private void loadUpdateInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8136, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The update details come from preferences, not from the intent. launchActivity passes
        // only the two flags as extras.
        appUpdate = AppUpdatePrefs.INSTANCE.init(this).getAppUpdate();
        forceUpdate = getIntent().getBooleanExtra("forceUpdate", false);
        fromMain = getIntent().getBooleanExtra("isFromMain", false);
        if (appUpdate == null) {
            finish();
        }
    }


    private void bindViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8137, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        contentText = (TextView) findViewById(R.id.tvContent);
        rightButton = (TextView) findViewById(R.id.tvBtnRight);
        rightButton.setOnClickListener(this);
        leftButton = (TextView) findViewById(R.id.tvBtnLeft);
        leftButton.setOnClickListener(this);
        // A forced update leaves the right button as the only control. Even that button keeps the
        // dialog open, because finish is blocked.
        if (forceUpdate) {
            ViewHelper.hideView(leftButton);
            ViewHelper.hideView(findViewById(R.id.ivClose));
        } else {
            findViewById(R.id.ivClose).setOnClickListener(this);
        }

        // 设置内容
        if (appUpdate != null) {
            String message = "";
            message = String.format(message, appUpdate.getUpdate_version(), appUpdate.getUpdate_message());
            contentText.setText(message);
        }

        reportShown();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8138, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tvBtnRight) {
            // Starts the download into the app download directory under a fixed file name, and
            // passes the launcher icon to the download service.
            String dForlder = FileUtils.getDirPath(AppStorage.INSTANCE.getDownloadDir());
            DownloadService.startDownload(this, appUpdate.getUpdate_url(), dForlder, "bantang.apk", R.mipmap.ic_launcher_bantang);
            reportDownloadClick();
            ToastUtils.show(this, "");
            // The button stays disabled until DownloadReciver gets a completion broadcast. This
            // matters when forceUpdate keeps the activity open after finish.
            rightButton.setEnabled(false);
            dismissPlaceholder();
            setOkResult();
            finish();
        } else if (id == R.id.tvBtnLeft) {
            // Only this button stores the offered version in AppUpdatePrefs before closing. The
            // right button and the close icon do not.
            AppUpdatePrefs.INSTANCE.init(this).saveUpdateAppVersion(appUpdate.getUpdate_version());
            dismissPlaceholder();
            setOkResult();
            finish();
        } else if (id == R.id.ivClose) {
            dismissPlaceholder();
            setOkResult();
            finish();
        }
    }

    private void dismissPlaceholder() {

    }

    /**
     * 下载更新广播Reciver
     */
    public class DownloadReciver extends BroadcastReceiver {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 8148, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                return;
            }
            // Either of the registered actions re-enables the right button, so the user can tap it
            // again.
            if ("com.valrabex.bt.download.complete".equals(intent.getAction()) || "".equals(intent.getAction())) {
                rightButton.setEnabled(true);
            }
        }
    }

    /**
     * 构建展示日志
     */
    private void reportShown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8139, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (null == appUpdate) {
            return;
        }
        // Builds a TowerGrayLog from the current update and the device id, with the show flag set
        // to 1. reportDownloadClick does the same with the download-click flag.
        TowerGrayLog gray = new TowerGrayLog(appUpdate, DeviceIdManager.getInstance().getDeviceId());
        gray.setShow(1);
    }

    /**
     * 构建下载点击日志
     */
    private void reportDownloadClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8140, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (null == appUpdate) {
            return;
        }
        TowerGrayLog gray = new TowerGrayLog(appUpdate, DeviceIdManager.getInstance().getDeviceId());
        gray.setClick_download(1);
    }

    private void setOkResult() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8141, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only a non-forced dialog reports RESULT_OK to the caller. A forced one sets no result.
        if (!forceUpdate) {
            setResult(RESULT_OK);
        }
    }

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8142, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // With forceUpdate true the activity stays on screen for every finish call in this class,
        // including the one in loadUpdateInfo when no update is stored. The exit animation mirrors
        // the entry animation set in launchActivity.
        if (!forceUpdate) {
            super.finish();
            overridePendingTransition(R.anim.push_exit_stop, R.anim.alpha_out);
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8143, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!forceUpdate) {
            super.onBackPressed();
        }
    }

    @Override
    public PingbackPage setupPingbackPage() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8144, new Class[0], PingbackPage.class);
        if (result.isSupported) {
            return (PingbackPage) result.result;
        }
        // Returns a fresh default PingbackPage for this screen.
        return new PingbackPage();
    }

    /****************************** 外部接口 ******************************/
    public static void launch(Activity activity, boolean forceUpdate) {
        if (PatchProxy.proxy(new Object[]{activity, new Byte(forceUpdate ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 8146, new Class[]{Activity.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Public entry point. It always marks the launch as coming from main.
        launchActivity(activity, forceUpdate, true);
    }

    private static void launchActivity(Activity act, boolean forceUpdate, boolean fromMain) {
        if (PatchProxy.proxy(new Object[]{act, new Byte(forceUpdate ? (byte) 1 : (byte) 0), new Byte(fromMain ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 8147, new Class[]{Activity.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Only the two flags travel in the intent. Any failure to start the activity is swallowed,
        // so the caller gets no signal of it.
        try {
            Intent intent = new Intent(act, UpdateDialogAct.class);
            intent.putExtra("forceUpdate", forceUpdate);
            intent.putExtra("isFromMain", fromMain);
            act.startActivity(intent);
            act.overridePendingTransition(R.anim.alpha_in, R.anim.push_exit_stop);
        } catch (Exception e2) {
        }
    }
}
