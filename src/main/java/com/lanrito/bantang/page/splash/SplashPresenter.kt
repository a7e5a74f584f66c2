/*
 * Runs the splash launch sequence for SplashActivity. It first works out whether this is a first
 * activation or an upgrade by comparing the stored last-launch version code with the app's version
 * code. It then starts the privacy flow and records launch info. When the flow's listener reports
 * completion, the device-id check runs, then the phone-state permission request if needed. Launch
 * initialisation follows and ends with onAppLaunchReady; a refused privacy flow instead finishes
 * the activity.
 */
package com.lanrito.bantang.page.splash

import androidx.appcompat.app.AppCompatActivity
import com.ex.sdk.android.core.identity.deviceid.DeviceIdManager
import com.ex.sdk.android.utils.app.AppInfoUtils as AppVersionUtils
import com.ex.sdk.java.utils.text.StringUtils
import com.lanrito.bantang.baselib.app.BanTangAppInitialize
import com.lanrito.bantang.baselib.device.DeviceInfoManager
import com.lanrito.bantang.baselib.frame.mvp.base.AbstractMvpPresenter
import com.lanrito.bantang.baselib.mgr.init.AppInitMgr
import com.lanrito.bantang.baselib.model.OnLineConfigInitModel
import com.lanrito.bantang.baselib.model.ShumengTask
import com.lanrito.bantang.baselib.permission.DeviceIdPermissionManager
import com.lanrito.bantang.baselib.permission.SplashPhoneStatePermissionCallback
import com.lanrito.bantang.baselib.privacy.PrivacyPermissionsGrantFlow
import com.lanrito.bantang.gray.GrayUpdateMgr
import com.lanrito.bantang.page.splash.intfc.SplashMvpInter

class SplashPresenter : AbstractMvpPresenter<SplashActivity>(), SplashMvpInter.SplashIPresenter {
    /**
     * Only released in onDestroy; the shown code makes no other use of it.
     */
    private val modeler = SplashModeler()
    // 是否为激活启动（此前没有记录过启动版本）
    private var mIsAppActiveState: Boolean = false
    // 应用是否是更新发布到新版本
    private var mIsAppUpgradeState: Boolean = false
    // 是否显示了隐私弹框
    private var mShowPrivacyDialog = false
    /**
     * 业务流程执行
     */
    fun executeSplashAd() {
        // The two launch-state flags must be set here before updateAppLaunchInfo reads them, since
        // both are false until initLaunchState runs.
        initLaunchState()
        startPrivacyPermissionsFlowIfNeed()
        updateAppLaunchInfo()
    }

    /**
     * 启动引导业务流程
     */
    private fun startPrivacyPermissionsFlowIfNeed() {
        val flow = PrivacyPermissionsGrantFlow(getViewer(), getViewer().getPageInfo())
        flow.setListener(listener)
        // The flow carries on through the listener; the Boolean it returns is only stored.
        mShowPrivacyDialog = flow.startFlow()
    }

    /**
     * 启动App权限流程
     */
    private fun startAppLaunchPermissionsFlow() {
        val permissionManager = DeviceIdPermissionManager()
        // One of the two callbacks continues the chain: an existing device id goes straight to the
        // business flow, otherwise the phone-state permission is requested first.
        permissionManager.setDeviceIdPermissionListener(object : DeviceIdPermissionManager.DeviceIdPermissionListener {
            override fun hasDeviceId() { // 已经有获取到设备标志了，执行业务流程
                // Stops the chain when valid() is false, so no launch steps run against that
                // activity.
                if (!getViewer().valid()) {
                    return
                }
                // 执行Splash业务流程
                startAppLaunchBusinessFlow()
            }

            override fun notHasDeviceId() {// 需要去执行获取设备标志流程
                if (!getViewer().valid()) {
                    return
                }
                (getViewer() as AppCompatActivity).runOnUiThread(Runnable {
                    // 执行权限流程获取权限
                    requestPhoneStatePermissions(Runnable {
                        // 执行业务流程
                        startAppLaunchBusinessFlow()
                    })
                })
            }
        })
        // Decides which of the two listener callbacks above is invoked.
        permissionManager.canPassByOrRequestDeviceIdFromServer(getViewer())
    }

    /**
     * 权限流程申请
     *
     * @param grantedRunnable 权限流程结束后执行
     */
    private fun requestPhoneStatePermissions(grantedRunnable: Runnable?) {
        // Any exception from the request still runs grantedRunnable, so a failed request cannot
        // stall the splash.
        try {
            // grantedRunnable runs once the permission is held (a grant calls this method again,
            // which finds it held), or when the request is denied or throws.
            DeviceIdManager.getInstance().requestPhoneStatePermission(getViewer(), object : SplashPhoneStatePermissionCallback(getViewer().getPageInfo()) {
                override fun onPermissionsGranted(requestCode: Int, perms: List<String?>) {
                    super.onPermissionsGranted(requestCode, perms)
                    // 重新执行权限流程申请
                    requestPhoneStatePermissions(grantedRunnable)
                }

                override fun onAleadyHasOrAllPermissionsGranted(requestCode: Int, perms: List<String>, aleadyHasAllPermissions: Boolean) {
                    super.onAleadyHasOrAllPermissionsGranted(requestCode, perms, aleadyHasAllPermissions)
                    // 权限已有时继续执行后续流程
                    if (aleadyHasAllPermissions) grantedRunnable?.run()
                }

                override fun onPermissionsDenied(requestCode: Int, perms: List<String?>, showDenyDialog: Boolean) {
                    super.onPermissionsDenied(requestCode, perms, showDenyDialog)
                    // 权限被拒绝后继续执行后续流程
                    grantedRunnable?.run()
                }
            })
        } catch (exception: Exception) {
            // 权限申请出错时直接继续执行后续流程
            grantedRunnable?.run()
        }
    }

    /**
     * 启动App的业务流程
     */
    private fun startAppLaunchBusinessFlow() {
        // Hot-fix configuration is done before the launcher initialisation below.
        onInitSqkbHotFixIfNeed()
        startAppLauncher()
    }

    /**
     * 初始化补丁热修复
     */
    private fun onInitSqkbHotFixIfNeed() {
        BanTangAppInitialize.getInstance().configHotFix()
    }

    /**
     * 开始App启动器
     */
    private fun startAppLauncher() {
        // The activity acts as the context for every task here, and onAppLaunchReady is called
        // only after all of them have been started.
        AppInitMgr.Init.init()
        val appContext = getViewer()
        ShumengTask.executeIfNeed(appContext)
        // The activity's launch intent is passed to the online-config request.
        OnLineConfigInitModel(appContext).executeOnLineConfigHttpTask(getViewer().intent)
        // 灰度配置执行
        GrayUpdateMgr.executeGrayConfigHttpTask(appContext)
        getViewer().onAppLaunchReady()
    }

    /**
     * 初始化App启动状态，判断是激活还是更新
     */
    private fun initLaunchState() {
        val appContext = getViewer()
        val deviceInfoModel = DeviceInfoManager.getInstance(getViewer())
        val lastLaunchVcode = deviceInfoModel.getLastLaunchVersionCode()
        // Any value of 0 or below counts as activation. A stored 0 gives active true and upgrade
        // false. A stored 120 with a current 121 gives active false and upgrade true. A stored 121
        // with a current 121 sets both flags false.
        mIsAppActiveState = lastLaunchVcode <= 0
        mIsAppUpgradeState = if (!mIsAppActiveState)
            (AppVersionUtils.getVersionCode(appContext) != lastLaunchVcode) else false
    }

    /**
     * 启动App信息更新
     */
    private fun updateAppLaunchInfo() {
        val deviceInfoModel = DeviceInfoManager.getInstance(getViewer())
        // Loads the stored values before the saved adid is read.
        deviceInfoModel.load()
        val savedAdid = deviceInfoModel.getSavedAdid()
        // 升级时若还没有保存过，则补存
        if (mIsAppUpgradeState && StringUtils.isEmpty(savedAdid)) {
            DeviceInfoManager.getInstance(getViewer()).saveAdid(deviceInfoModel.getCurrentAdid())
        }
        // Launch info (version code, name, current time in milliseconds) is written only on
        // activation or upgrade, so a plain relaunch leaves the stored record unchanged.
        if (mIsAppActiveState || mIsAppUpgradeState) {
            val appContext = getViewer()
            val currentVersionCode = AppVersionUtils.getVersionCode(appContext)
            val currentVersionName = AppVersionUtils.getVersionName(appContext)
            DeviceInfoManager.getInstance(getViewer()).saveLaunchInfo(currentVersionCode, currentVersionName, System.currentTimeMillis())
        }
    }

    override fun onDestroy() {
        // Releases the modeler when the presenter is destroyed.
        modeler.release()
    }

    /**
     * 启动引导业务流程从创建到执行的监听器
     */
    private val listener: PrivacyPermissionsGrantFlow.Listener = object : PrivacyPermissionsGrantFlow.Listener {
        /**
         * 引导流程完成回调方法
         *
         * @param showPrivacyDislagAndAgreed 引导流程是否弹出了隐私弹框并被同意
         */
        override fun onPrivacyAndPermissionFlowCompleted(showPrivacyDislagAndAgreed: Boolean) {
            //启动App权限流程
            startAppLaunchPermissionsFlow()
        }

        /**
         * 隐私流程没有被同意，而被拒绝了（不同意）
         */
        override fun onPrivacyFlowDisAgree() {
            // Refusing privacy ends the splash; no permission or launch steps run.
            getViewer().finish()
        }
    }
}
