/*
 * Handles an incoming deep-link intent: it first makes sure a device id is available, then starts
 * or resurfaces the app's home screen, opens the link's own page over it, consumes any clipboard
 * content and finishes. onResume starts the device-id check once through
 * DeviceIdPermissionManager, which answers through hasDeviceId or notHasDeviceId. The second path
 * asks for the phone-state permission, and every outcome of that request leads to
 * onPhoneStatePermissionGranted. That method checks the lifecycle before calling
 * consumeSchemeUriForward. Clipboard handling in ClipBoardManager is switched off from onCreate
 * until onDestroy.
 */
package com.lanrito.bantang.deeplink

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.Lifecycle
import com.ex.android.statagent.StatEventBuilder
import com.ex.sdk.java.utils.log.Logger as DebugLogger
import com.ex.sdk.text.TextUtil
import com.ex.sdk.android.core.identity.deviceid.DeviceIdManager
import com.ex.sdk.android.core.permissions.PermissionPingback
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.ex.sdk.android.core.statistics.router.stid.StidAppFactory
import com.lanrito.bantang.R
import com.lanrito.bantang.baselib.app.AppForegroundManager
import com.lanrito.bantang.baselib.frame.BaseBanTangActivity
import com.lanrito.bantang.baselib.permission.DeviceIdPermissionManager
import com.lanrito.bantang.baselib.permission.SplashPhoneStatePermissionCallback
import com.lanrito.bantang.baselib.router.RouterManager
import com.lanrito.bantang.baselib.statistics.PingbackPageUtil
import com.lanrito.bantang.baselib.statistics.constants.IStatPageName as StatPageName
import com.lanrito.bantang.clipboard.ClipBoardManager
import com.lanrito.bantang.clipboard.util.ClipBoardHelper
import com.lanrito.bantang.main.MainHomeActivity
import com.ex.sdk.android.frame.util.ClipBoardPermissionUtil

class BanTangSchemaActivity : BaseBanTangActivity(), DeviceIdPermissionManager.DeviceIdPermissionListener {

    /**
     * Assigned only in setupPingbackPage; reading it before that call throws because it is
     * lateinit.
     */
    private lateinit var pingbackPage: PingbackPage
    /**
     * Makes the device-id check start on the first resume only, so returning from a permission
     * dialog does not start it again.
     */
    private var resumeState = false
    private var intentDataUri: Uri? = null
    private var permissionManager = DeviceIdPermissionManager()

    override fun onCreateInitData() {
        super.onCreateInitData()
    }

    override fun setupPingbackPage(): PingbackPage {
        // The same outside-page name serves as both the page name and the stid app name.
        pingbackPage = PingbackPageUtil.newPage(StatPageName.NAME_STID_OUTSIDE_PAGE,
                StidAppFactory.createApp(StatPageName.NAME_STID_OUTSIDE_PAGE, "outside", "other"))
        return pingbackPage
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (DebugLogger.isDebugEnabled()) Log.d("hlwang", "BanTangSchemaActivity onActivityResult ")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clipboard processing stays off while this activity is alive; onDestroy turns it back on.
        ClipBoardManager.setWorkingState(false)
        setContentView(R.layout.page_schema_forward)
    }

    override fun onResume() {
        super.onResume()
        if (!resumeState) {
            resumeState = true
            permissionManager.setDeviceIdPermissionListener(this)
            permissionManager.canPassByOrRequestDeviceIdFromServer(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ClipBoardManager.setWorkingState(true)
        // Stops a device-id request that may still be running when the activity is destroyed.
        permissionManager.abortHttpTaskIfRunning()
    }

    override fun finish() {
        super.finish()
        if (DebugLogger.isDebugEnabled()) Log.d("hlwang", "BanTangSchemaActivity startForwardSchemeActivity finish .")
    }

    override fun hasDeviceId() {
        if (DebugLogger.isDebugEnabled()) Log.d("hlwang", "BanTangSchemaActivity hasDeviceId ")
        // When already finishing, the link is forwarded directly, because
        // onPhoneStatePermissionGranted returns early while finishing.
        if (!isFinishing) {
            runOnUiThread {
                onPhoneStatePermissionGranted()
            }
        } else consumeSchemeUriForward()
    }

    override fun notHasDeviceId() {
        if (DebugLogger.isDebugEnabled()) Log.d("hlwang", "BanTangSchemaActivity notHasDeviceId isFinishing : $isFinishing")
        // If the activity is finishing, nothing happens and the link is not forwarded on this
        // path.
        if (!isFinishing) {
            runOnUiThread {
                setupSlideBack()
            }
        }
    }

    /**
     * 请求系统权限
     */
    private fun setupSlideBack() {
        try {
            // Despite its name, this method only requests the phone-state permission; a grant and
            // a denial both go on to forward the link.
            DeviceIdManager.getInstance().requestPhoneStatePermission(this, object : SplashPhoneStatePermissionCallback(getPingbackPage()) {
                override fun onAleadyHasOrAllPermissionsGranted(requestCode: Int, list: List<String>, accompany: Boolean) {
                    super.onAleadyHasOrAllPermissionsGranted(requestCode, list, accompany)
                    if (DebugLogger.isDebugEnabled()) Log.d("hlwang", "BanTangSchemaActivity requestPermissions onAleadyHasOrAllPermissionsGranted ")
                    runOnUiThread { this@BanTangSchemaActivity.onPhoneStatePermissionGranted() }
                }

                override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
                    super.onPermissionsDenied(requestCode, perms)
                    if (DebugLogger.isDebugEnabled()) Log.d("hlwang", "BanTangSchemaActivity requestPermissions onPermissionsDenied ")
                    // A denial does not ask again; the link is still forwarded without the permission.
                    runOnUiThread { this@BanTangSchemaActivity.onPhoneStatePermissionGranted() }
                }
            })
        } catch (e: Exception) {
            // If the permission request itself throws, the link is still forwarded and the error
            // is reported with code 3.
            if (DebugLogger.isDebugEnabled()) Log.d("hlwang", "BanTangSchemaActivity requestPermissions e : " + e.message)
            runOnUiThread { onPhoneStatePermissionGranted() }
            PermissionPingback.reportEvent("SplashActivity EasyPermission Error , Msg : " + e.message, 3)
        }
    }

    private fun onPhoneStatePermissionGranted() {
        if (isFinishing) return
        if (DebugLogger.isDebugEnabled()) Log.d("hlwang", "BanTangSchemaActivity onPhoneStatePermissionGranted ")
        // Forwarding goes ahead only in INITIALIZED or in STARTED and above. For example, a
        // callback that arrives after onStop sees CREATED and returns. onResume will not start the
        // check again, because resumeState is already true.
        if (lifecycle.currentState != Lifecycle.State.INITIALIZED && !lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            if (DebugLogger.isDebugEnabled()) Log.d("hlwang", "BanTangSchemaActivity onPhoneStatePermissionGranted 后台 ")
            return
        }
        if (DebugLogger.isDebugEnabled()) Log.d("hlwang", "BanTangSchemaActivity onPhoneStatePermissionGranted 前台 ")
        consumeSchemeUriForward()
    }

    private fun consumeSchemeUriForward() {
        intentDataUri = intent.data
        val host: String? = intentDataUri?.host
        if (DebugLogger.isDebugEnabled()) Log.d("hlwang", "BanTangSchemaActivity consumeSchemeUriForward host：$host, intentDataUri:$intentDataUri, intent : ${intent}")
        resetStatAgentUtm(intentDataUri)
        // The result of bringExistingTaskToFront is ignored, so if no other task is found, home is
        // not started on this branch.
        if (MainHomeActivity.isBantangHomeRunning()) bringExistingTaskToFront() else RouterManager.newInstance(this).startMainHomeActivity()
        // the link's own page opens over home
        intentDataUri?.let { ClipBoardManager.startForwardSchemeActivity(this, it.toString()) }
        // The activity finishes only inside this callback, after the clipboard is prepared with
        // clipboardDelayTime and its content is consumed.
        ClipBoardPermissionUtil().prepareClipBoard(this, object : ClipBoardPermissionUtil.ClipBoardCallback {
            override fun onClipBoardPrepared() {
                val consumer = ClipBoardManager.obtainAndConsumeClipboardContent(this@BanTangSchemaActivity, true)
                if (DebugLogger.isDebugEnabled()) Log.d("hlwang", "ClipBoardManager consumeSchemeUriForward consumer : $consumer，clipboardText ${ClipBoardHelper.getMatchClipboardText(this@BanTangSchemaActivity)}, clipboard text : ${ClipBoardHelper.getClipboardText(this@BanTangSchemaActivity)}")
                finish()
            }
        }, ClipBoardManager.clipboardDelayTime)
    }

    /**
     * 拉取已有的任务到前台
     */
    private fun bringExistingTaskToFront(): Boolean = try {
        val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Looks at up to 100 running tasks.
        val mRecentTaskList: MutableList<ActivityManager.RunningTaskInfo> = activityManager.getRunningTasks(100)
        var hasOtherRunningTask = false
        var taskInfo: ActivityManager.RunningTaskInfo
        for (task in mRecentTaskList) {
            taskInfo = task
            val className = taskInfo.baseActivity?.className ?: ""
            // Skips tasks whose base activity class name contains this activity's class name, so
            // that this activity's own task is not the one resurfaced.
            if (!TextUtil.contains(className, this.javaClass.name)) {
                // The first remaining task whose top activity belongs to this package is moved to
                // the front, and the loop stops. The method returns true only in that case and
                // returns false on any exception.
                if (taskInfo.topActivity?.packageName == packageName) {         //找到了应用的任务
                    hasOtherRunningTask = true
                    activityManager.moveTaskToFront(taskInfo.id, 0)//将该任务放在前台显示
                    break
                }
            }
        }
        hasOtherRunningTask
    } catch (e: Exception) {
        false
    }

    /**
     * 从uri对象中获取 UTM 参数作为打开的来源标志
     */
    private fun resetStatAgentUtm(uri: Uri?) {
        var utm: String? = null
        try {
            // A parsing exception leaves utm null.
            utm = uri?.getQueryParameter("utm")
        } catch (e: Exception) {
        }
        // Called even when utm is null, so a link without the utm parameter still passes null.
        StatEventBuilder.StatAgent.setUtm(utm)
        // Flags that the utm value has been reset by this link.
        AppForegroundManager.getInstanceOrThrow().setStatUtmChanged(true)
    }
}
