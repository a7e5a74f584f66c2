/*
 * Gates app start behind privacy consent, then a device-id permission step, and reports the result
 * to a Listener. startFlow reads the stored consent. If it is missing, PrivacyDialog is shown.
 * Agreeing stores consent and moves on to the permission step, while declining leads through two
 * deny dialogs that either end the flow through onPrivacyFlowDisAgree or restart startFlow. The
 * permission step finishes at once when DeviceIdPermissionManager reports a device id, and
 * otherwise asks for phone state behind a prepose dialog. The listener is read only when a
 * callback fires, so it can be set after startFlow returns.
 */
package com.lanrito.bantang.baselib.privacy

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.ex.android.statagent.StatEventBuilder
import com.ex.sdk.android.core.identity.deviceid.DeviceIdManager
import com.ex.sdk.android.core.permissions.PermissionPingback
import com.ex.sdk.android.core.permissions.PermissionsPreposeTipDialog
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.ex.sdk.android.utils.activity.ActivityLauncher
import com.ex.sdk.android.utils.device.AppInstallChecker
import com.lanrito.bantang.baselib.device.DeviceInfoManager
import com.lanrito.bantang.baselib.permission.DeviceIdPermissionManager
import com.lanrito.bantang.baselib.permission.SplashPhoneStatePermissionCallback
import com.lanrito.bantang.baselib.pingback.StatUtil
import com.lanrito.bantang.baselib.statistics.PingbackPageUtil
import com.lanrito.bantang.baselib.statistics.constants.AuthorizeType

/**
 * 隐私/权限授予流程
 *
 * 职责：
 * 1. 隐私数据处理
 * 2. 权限授予流程
 */
class PrivacyPermissionsGrantFlow(private val mActivity: AppCompatActivity, private val mPage: PingbackPage) {

    /**
     * Read when a result is delivered, so a listener set after startFlow but before the user
     * answers still receives it; if it is null, results are dropped.
     */
    private var listener: Listener? = null

    /**
     * 启动
     */
    fun startFlow(): Boolean {
        // Captured before any dialog and carried through to onPrivacyAndPermissionFlowCompleted; a
        // retry calls startFlow again, which recomputes it as true because consent is still unset.
        val isFirstAgreePrivacy = !isAlreadyAgreePrivacy()
        if (isAlreadyAgreePrivacy()) {
            onPrivacyFlowCompleted(mActivity, isFirstAgreePrivacy)
        } else {
            // Agree continues into the permission step, disagree notifies the listener, and retry
            // reruns startFlow, which shows a fresh PrivacyDialog.
            startPrivacyFlow(mActivity, Runnable {
                onPrivacyFlowCompleted(mActivity, isFirstAgreePrivacy)
            }, Runnable {
                callbackPrivacyFlowDisAgreeListener()
            }, Runnable {
                startFlow()
            })
        }
        // True means the consent dialogs were shown; the actual outcome arrives later through the
        // listener, not through this value.
        return isFirstAgreePrivacy
    }

    /**
     * 当前是否已经同意隐私协议
     */
    private fun isAlreadyAgreePrivacy(): Boolean {
        // Persisted consent set by the agree handler in startPrivacyFlow; startFlow reads it
        // twice.
        return DeviceInfoManager.getInstance().isAgreePrivacy()
    }

    /**
     * 隐私授权流程完毕（同意）
     */
    private fun onPrivacyFlowCompleted(activity: AppCompatActivity, firstAgreePrivacy: Boolean) {
        startPermissionFlow(activity, Runnable {
            // The permission step can answer after the user has left, so completion is skipped
            // while the activity is finishing.
            if (!ActivityLauncher.isActivityFinishing(activity)) {
                onPermissionFlowCompleted(firstAgreePrivacy)
            }
        })
    }

    /**
     * 权限授权流程完毕
     */
    private fun onPermissionFlowCompleted(firstAgreePrivacy: Boolean) {
        // True only when consent was given in this run, for example on first launch, and not when
        // stored consent already existed.
        if (firstAgreePrivacy) {
            reportUserAgreePrivacy()
        }
        onPrivacyAndPermissionFlowCompleted(firstAgreePrivacy)
    }

    /**
     * 通知隐私&权限授权流程完毕
     */
    private fun onPrivacyAndPermissionFlowCompleted(firstAgreePrivacy: Boolean) {
        // With no listener set, completion of the whole flow goes unnoticed.
        listener?.onPrivacyAndPermissionFlowCompleted(firstAgreePrivacy)
    }

    /**
     * 显示隐私协议授权弹窗
     */
    private fun startPrivacyFlow(activity: Activity, agreeRunnable: Runnable?, disAgreeRunnable: Runnable?, retryRunnable: Runnable?) {
        val dialog = PrivacyDialog(activity)
        // Not cancelable, so the back key or an outside tap cannot close it without a choice;
        // closing it that way would end the flow with no callback.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setMainTitlePartInfoText("感谢您选择半糖APP")
        dialog.setListener(object : PrivacyDialog.Listener {
            override fun onPrivacyAgreeViewClick(dialog: PrivacyDialog?) {
                dialog?.dismiss()
                // Stored before agreeRunnable runs, so any later startFlow skips this dialog.
                DeviceInfoManager.getInstance().setAgreePrivacy(true)
                postAgreeStateEvent(AuthorizeType.agreeType())
                agreeRunnable?.run()
            }

            override fun onPrivacyDisAgreeViewClick(dialog: PrivacyDialog?) {
                dialog?.dismiss()
                // The disagree event below is posted on every decline, so a user who retries can
                // produce several such events.
                showFirstDisAgreeDialog(activity, disAgreeRunnable, retryRunnable)
                postAgreeStateEvent(AuthorizeType.disAgreeType())
            }
        })
        dialog.show()
        // Posted each time the dialog appears, including after each retry.
        postPrivacyDialogShowEvent()
    }

    /**
     * 显示第一次点击不同意的弹窗
     */
    private fun showFirstDisAgreeDialog(activity: Activity, disAgreeRunnable: Runnable?, retryRunnable: Runnable?) {
        // First deny step: the left button escalates to the second dialog, and the right button
        // retries through startFlow and shows PrivacyDialog again.
        val dialog = PrivacyDenyDialog(activity)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setTipTitle("感谢您选择半糖APP")
        dialog.setTipDesc("若不同意隐私权政策，将无法为您提供服务")
        dialog.setLeftButtonText("仍不同意")
        dialog.setRightButtonText("查看协议")
        dialog.setListener(object : PrivacyDenyDialog.DenyListener {
            override fun onLeftButtonViewClick(dialog: PrivacyDenyDialog?) {
                dialog?.dismiss()
                showSecondDisAgreeDialog(activity, disAgreeRunnable, retryRunnable)
            }

            override fun onRightButtonViewClick(dialog: PrivacyDenyDialog?) {
                dialog?.dismiss()
                retryRunnable?.run()
            }
        })
        dialog.show()
    }

    /**
     * 显示第二次点击不同意的弹窗
     */
    private fun showSecondDisAgreeDialog(activity: Activity, disAgreeRunnable: Runnable?, retryRunnable: Runnable?) {
        // Second deny step: its left button is the only path to onPrivacyFlowDisAgree, which
        // requires declining in PrivacyDialog and then in both deny dialogs.
        val dialog = PrivacyDenyDialog(activity)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setTipTitle("亲，要不要再想想")
        dialog.setLeftButtonText("退出应用")
        dialog.setRightButtonText("再次查看")
        dialog.setListener(object : PrivacyDenyDialog.DenyListener {
            override fun onLeftButtonViewClick(dialog: PrivacyDenyDialog?) {
                dialog?.dismiss()
                disAgreeRunnable?.run()
            }

            override fun onRightButtonViewClick(dialog: PrivacyDenyDialog?) {
                dialog?.dismiss()
                retryRunnable?.run()
            }
        })
        dialog.show()
    }

    /**
     * 启动权限授权流程
     */
    private fun startPermissionFlow(activity: AppCompatActivity, completedRunnable: Runnable?) {
        // A new manager is made on each call; its listener decides whether the flow ends at once
        // or falls back to asking for phone state.
        val permissionManager = DeviceIdPermissionManager()
        permissionManager.setDeviceIdPermissionListener(object : DeviceIdPermissionManager.DeviceIdPermissionListener {
            override fun hasDeviceId() {
                completedRunnable?.run()
            }

            override fun notHasDeviceId() {
                // Same finishing check as in onPrivacyFlowCompleted, so no dialog is shown on an
                // activity that is closing.
                if (!ActivityLauncher.isActivityFinishing(activity)) {
                    requestPhoneStatePermissionsWithPreposeDialog(activity, completedRunnable)
                }
            }
        })
        permissionManager.canPassByOrRequestDeviceIdFromServer(activity)
    }

    /**
     * 请求手机信息权限并带前置弹窗确认
     */
    private fun requestPhoneStatePermissionsWithPreposeDialog(activity: FragmentActivity, completedRunnable: Runnable?) {
        val dialog = PermissionsPreposeTipDialog(activity)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setTitleText("为了您安全的使用半糖，我们需要您同意半糖获取您的设备信息")
        dialog.setDescText("拒绝后会影响账户安全登录及补贴金额")
        dialog.setConfirmText("去允许")
        dialog.setCancelText("不允许")
        dialog.setActionListener(object : PermissionsPreposeTipDialog.OnActionListener {
            override fun onConfirm() {
                requestPhoneStatePermissions(activity, completedRunnable)
            }

            override fun onCancel() {
                // Refusing here finishes the activity without running completedRunnable, so the
                // listener gets no completion for this run.
                activity.finish()
            }
        })
        dialog.show()
    }

    private fun requestPhoneStatePermissions(activity: FragmentActivity, completedRunnable: Runnable?) {
        try {
            // Both the granted and the denied results continue the flow; phone state is not
            // required for completion, only an answer.
            DeviceIdManager.getInstance().requestPhoneStatePermission(activity, object : SplashPhoneStatePermissionCallback(mPage) {
                override fun onPermissionsDenied(requestCode: Int, perms: List<String>, permissionDenied: Boolean) {
                    super.onPermissionsDenied(requestCode, perms, permissionDenied)
                    completedRunnable?.run()
                }

                override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
                    super.onPermissionsGranted(requestCode, perms)
                    completedRunnable?.run()
                }
            })
        } catch (e: Exception) {
            // If the request throws, the flow goes on as if the user had answered, and the error
            // message is logged through PermissionPingback.
            completedRunnable?.run()
            PermissionPingback.reportEvent("SplashActivity EasyPermission Error , Msg : " + e.message, 3)
        }
    }

    /**
     * 回调隐私流程中不同意的监听
     */
    private fun callbackPrivacyFlowDisAgreeListener() {
        // Reached only from the second deny dialog's left button.
        listener?.onPrivacyFlowDisAgree()
    }

    /**
     * 设置监听器
     */
    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    private fun postPrivacyDialogShowEvent() {
        // Base info is built from a copy of mPage rather than the shared instance, as in
        // postAgreeStateEvent.
        val clonePage = PingbackPageUtil.copyPage(mPage)
        StatEventBuilder.newView("privacy_view")
                .setBaseInfo(StatUtil.getBaseInfoByPage(clonePage, "alert", 0))
                .putExtendAttr("has_taobao", if (AppInstallChecker.isTaobaoInstalled(mActivity)) 1 else 0)
                .post()
    }

    /**
     * type is AuthorizeType.agreeType() or disAgreeType() and is sent as authorize_type along with
     * the same base info and install flag as the view event.
     */
    private fun postAgreeStateEvent(type: Int) {
        val clonePage = PingbackPageUtil.copyPage(mPage)
        StatEventBuilder.newClick("privacy_agree_click")
                .setBaseInfo(StatUtil.getBaseInfoByPage(clonePage, "alert", 0))
                .putExtendAttr("has_taobao", if (AppInstallChecker.isTaobaoInstalled(mActivity)) 1 else 0)
                .putExtendAttr("authorize_type", type)
                .post()
    }

    /**
     * Holds reportUserAgreePrivacy, which onPermissionFlowCompleted calls only after a first-time
     * agreement and only once the permission step has finished.
     */
    companion object {
        /**
         * 上报用户同意隐私
         */
        fun reportUserAgreePrivacy() {
        }
    }

    /**
     * 监听器
     */
    interface Listener {
        /**
         * 隐私授权流程中不同意
         */
        fun onPrivacyFlowDisAgree()

        /**
         * 隐私权限授权流程完毕
         *
         * @param firstAgreePrivacy 是否是第一次同意隐私
         */
        fun onPrivacyAndPermissionFlowCompleted(firstAgreePrivacy: Boolean)
    }
}
