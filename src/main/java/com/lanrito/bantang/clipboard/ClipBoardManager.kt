/*
 * Reads the clipboard, passes any matched text through ClipBoardUtmModel to record a tracking
 * value and rewrite the clipboard, and opens an in-app route when a forward URL is found. init
 * registers a lifecycle observer on the process lifecycle owner. obtainAndConsumeClipboardContentQ
 * waits for ClipBoardPermissionUtil to prepare the clipboard after a delay, then calls
 * obtainAndConsumeClipboardContent, which hands any URL to startForwardSchemeActivity. Every path
 * does nothing without a device ID. The Q entry point also takes its default gate from
 * mWorkingState, which only setWorkingState changes.
 */
package com.lanrito.bantang.clipboard

import android.app.Activity
import android.app.Application
import android.util.Log
import com.ex.sdk.android.core.identity.deviceid.DeviceIdManager as SqkbDeviceIdManager
import com.ex.sdk.android.frame.util.ClipBoardPermissionUtil
import com.ex.sdk.java.utils.log.Logger as DebugLogger
import com.ex.sdk.text.TextUtil
import com.lanrito.bantang.baselib.lifecycle.BantangProcessLifecycleOwner
import com.lanrito.bantang.baselib.router.RouterManager
import com.lanrito.bantang.clipboard.model.ClipBoardUtmModel
import com.lanrito.bantang.clipboard.util.ClipBoardHelper

object ClipBoardManager {

    /**
     * Default delay in milliseconds that the Q entry point passes to prepareClipBoard.
     */
    val clipboardDelayTime: Long = 500
    /**
     * Starts true and is read only as the default workingState of
     * obtainAndConsumeClipboardContentQ, so changing it affects only later calls that rely on that
     * default.
     */
    private var mWorkingState = true

    fun init(application: Application) {
        // Each call registers a new observer instance.
        BantangProcessLifecycleOwner.get().lifecycle.addObserver(ClipboardLifecycleObserver())
    }


    /**
     * 获取并消费剪切板内容
     */
    @Suppress("DEPRECATION")
    fun obtainAndConsumeClipboardContent(activity: Activity, workingState: Boolean): Boolean {
        // Returns false at once when there is no device ID or workingState is false.
        if (SqkbDeviceIdManager.getInstance().hasDeviceId() && workingState) {
            //获取sq口令
            val matchClipboardText = ClipBoardHelper.getMatchClipboardText(activity)

            if (DebugLogger.isEnabled()) {
                Log.d("jdoe", "ClipBoardManager consumeSchemeUriForward , matchClipboardText : " + matchClipboardText)
            }

            //获取跳转scheme
            val startForwardSchemeUrl = ClipBoardHelper.getForwardSchemeUrl(activity)
            if (DebugLogger.isEnabled()) {
                Log.d("jdoe", "ClipBoardManager consumeSchemeUriForward , startForwardSchemeUrl : " + startForwardSchemeUrl)
            }

            // The clipboard is overwritten with filterUtm's result, which is an empty string when
            // the text has no '&' or its third piece is "@", so the clipboard is cleared in those
            // cases.
            if (!TextUtil.isEmpty(matchClipboardText)) {
                //过滤UTM后将剩余文案存入剪切板
                val filterUtm = ClipBoardUtmModel().filterUtm(activity,matchClipboardText)
                if (filterUtm != null) {
                    ClipBoardHelper.setClipboardText(activity, filterUtm)
                }
            }

            // The clipboard is emptied before routing, whether or not routing then succeeds. The
            // return value is whatever startForwardSchemeActivity reports.
            if (!TextUtil.isEmpty(startForwardSchemeUrl)) {
                ClipBoardHelper.setClipboardText(activity, "")
                return startForwardSchemeActivity(activity,startForwardSchemeUrl)
            }
        }

        return false
    }


    /**
     * Repeats the empty and device ID checks itself, so direct callers get false rather than a
     * route when either fails. Returns true only when the router call completes without throwing.
     */
    @Suppress("DEPRECATION")
    fun startForwardSchemeActivity(activity: Activity, startForwardSchemeUrl: String): Boolean {

        if (DebugLogger.isEnabled()) {
            Log.d("jdoe", "ClipBoardManager consumeSchemeUriForward , SqkbDeviceIdManager.getInstance().hasDeviceId().not() : " + SqkbDeviceIdManager.getInstance().hasDeviceId().not())
        }
        if (!TextUtil.isEmpty(startForwardSchemeUrl) && SqkbDeviceIdManager.getInstance().hasDeviceId()) {
            if (DebugLogger.isEnabled()) {
                Log.d("jdoe", "ClipBoardManager startForwardSchemeActivity startForwardSchemeUrl : " + startForwardSchemeUrl)
            }
            try {
                var url = startForwardSchemeUrl

                if (TextUtil.startsWith(url, "bantang" + "://")) {
                    url = Regex("bantang" + "://").replaceFirst(url, "http://")
                }
                if (DebugLogger.isEnabled()) {
                    Log.d("jdoe", "ClipBoardManager startForwardSchemeActivity startForwardSchemeUrl : " + startForwardSchemeUrl + "" + url)
                }
                RouterManager.newInstance(activity).buildUrl(url).startActivity()
                if (DebugLogger.isEnabled()) {
                    Log.d("jdoe", "ClipBoardManager startForwardSchemeActivity result : " + true + ",url : " + url)
                }
                return true
            } catch (e: Exception) {
                if (DebugLogger.isEnabled()) {
                    Log.d("jdoe", "ClipBoardManager startForwardSchemeActivity startForwardSchemeUrl : " + startForwardSchemeUrl + "" + e.message)
                }
                return false
            }

        }
        return false
    }

    /**
     * 用户对于剪切板内容的处理
     */
    fun obtainAndConsumeClipboardContentQ(activity: Activity? = BantangProcessLifecycleOwner.activityReference?.get(), workingState: Boolean = mWorkingState, delayMillis: Long = clipboardDelayTime) {
        // The default activity is read from the process owner's weak reference at call time and
        // can be null, in which case the method returns without doing anything.
        if (DebugLogger.isEnabled()) {
            Log.d("jdoe", "ClipBoardManager consumeSchemeUriForward")
        }
        //未获取到设备ID时跳过
        if (SqkbDeviceIdManager.getInstance().hasDeviceId() && workingState) {
            if (DebugLogger.isEnabled()) {
                Log.d("jdoe", "ClipBoardManager consumeSchemeUriForward activity : " + activity)
            }
            //Activity校验
            if (null == activity) {
                return
            }
            // Consumption runs in the callback after delayMillis. It uses the workingState
            // captured here, so a setWorkingState call made before the callback fires does not
            // cancel it.
            ClipBoardPermissionUtil().prepareClipBoard(activity, object : ClipBoardPermissionUtil.ClipBoardCallback {
                override fun onClipBoardPrepared() {
                    //消费剪切板上的文案
                    val consumer = obtainAndConsumeClipboardContent(activity,workingState)
                    if (DebugLogger.isEnabled()) {
                        Log.d("jdoe", "ClipBoardManager consumeSchemeUriForward consumer : " + consumer +
                                "，clipboardText " + ClipBoardHelper.getMatchClipboardText(activity) +
                                ", clipboard text : " + ClipBoardHelper.getClipboardText(activity))
                    }
                }
            }, delayMillis)
        }
    }


    /**
     * Has no effect on a callback that is already scheduled.
     */
    fun setWorkingState(workingState: Boolean) {
        mWorkingState = workingState
    }

}
