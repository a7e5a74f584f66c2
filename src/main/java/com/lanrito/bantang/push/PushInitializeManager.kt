/*
 * Connects the push SDK to the app's server and its statistics. initPush registers
 * PushRegisterCallback, so each token the SDK delivers is reported through reportToService and
 * logged as a registration event. reportCachePushToken later walks the SDK's cached channel tokens
 * and re-reports those that are forced or changed. A successful report stores the channel's regId
 * and the notification switch state in PushSharedPreferences, and isRegisterIdOrNoticeSwitchChange
 * compares against those values. The arrival and click hooks turn SDK messages into delivery and
 * click events, and reporting and statistics read appContext, which initPush or setAppContext must
 * set first.
 */
package com.lanrito.bantang.push

import android.app.ActivityManager
import android.content.Context
import android.net.Uri
import android.util.Log
import com.ex.android.accounts.UserLoginManager
import com.ex.android.statagent.StatEventBuilder as StatAgent
import com.ex.sdk.android.network.http.model.HttpMethod
import com.ex.sdk.android.utils.permission.AppPermissionUtils
import com.ex.sdk.java.utils.log.Logger as DebugLogger
import com.ex.sdk.text.TextUtil
import com.ex.sdk.push.ExPushChannel
import com.ex.sdk.push.ExPushMessage
import com.ex.sdk.push.PushManager2
import com.ex.sdk.push.PushRegistration
import com.ex.sdk.push.TokenListener
import com.ex.sdk.push.config.PushBuilder
import com.lanrito.bantang.baselib.network.gemini.BanTangGeminiRequest
import com.lanrito.bantang.baselib.statistics.constants.StatEventAttr
import com.lanrito.bantang.baselib.statistics.constants.StatEventName
import com.lanrito.bantang.push.prefs.PushSharedPreferences
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

class PushInitializeManager {

    companion object {

        /**
         * Used to read the notification switch. Because it is lateinit, reading it before initPush
         * or setAppContext has run throws UninitializedPropertyAccessException.
         */
        private lateinit var appContext: Context

        /**
         * Keeps the context for later switch checks and starts PushManager2. It then initializes
         * the preferences that the change check and the success handler read and write.
         */
        fun initPush(context: Context, strategy: PushBuilder) {
            appContext = context
            // The token listener is attached before init so that a token produced during init
            // already has a receiver.
            strategy.setSettings(PushRegisterCallback)
            PushManager2.getInstance().init(context, strategy, 6000)
            //初始化消息SharedPreferences
            PushSharedPreferences.init(context)
        }

        /**
         * 应用回到前台：通知开关或regId有变化的通道重新上报（forceUpLoad为true时全部上报）
         */
        fun setAppForeground(forceUpLoad: Boolean) {
            // Passes the flag on unchanged. True resends every channel's token, while false lets
            // isRegisterIdOrNoticeSwitchChange choose which channels to send.
            reportCachePushToken(forceUpLoad)
        }

        /**
         * 登录/退出后推送保持开启：各通道regId带上当前user_id重新上报
         */
        fun setPushEnabled(enabled: Boolean) {
            // Only true forces a resend, so every regId goes out again with the current user_id.
            // False does nothing here and clears nothing on the server or in the cache.
            if (enabled) {
                reportCachePushToken(true)
            }
        }

        /**
         * A null context is ignored, so the previously stored one is kept.
         */
        fun setAppContext(context: Context?) {
            if (context != null) {
                appContext = context
            }
        }

        /**
         * 透传消息到达
         */
        fun interceptMessage(channel: ExPushChannel?, message: ExPushMessage<*>?) {
            // Posts the same pushDelivery event as onNotificationArrived, so the event data does
            // not tell the two arrival paths apart.
            statPushThroughMessageReceiver(channel, message)
        }

        /**
         * 厂商通道通知栏消息到达（推送SDK以onNotificationArrived回调）
         */
        fun onNotificationArrived(channel: ExPushChannel?, message: ExPushMessage<*>?) {
            statPushNotificationMessageReceiver(channel, message)
        }

        /**
         * 通知栏消息被点击
         */
        fun handleMessageClick(channel: ExPushChannel?, message: ExPushMessage<*>?) {
            statPushMessageClick(channel, message)
        }

        /**
         * 上报缓存到本地的push信息，检测到与之前保留的信息有差异就一同上报
         * @param forceUpLoad 强制上报
         */
        fun reportCachePushToken(forceUpLoad: Boolean) {
            val pushManager = PushManager2.getInstance()
            val tokens = pushManager.channelTokens
            // A null or empty token map makes the whole call a no-op.
            if (!tokens.isNullOrEmpty()) {
                for (key in tokens.keys) {
                    val regId = tokens[key]
                    val channel = getPushChannelName(key)
                    val pushChannelType = getPushChannelType(key)
                    // Example: forceUpLoad is false, the stored switch is 1 and the current switch
                    // is 1, and the cached regId equals the token, so nothing is sent. If the
                    // token differs from the cached one, only that channel is reported. If the
                    // switch has changed, every channel is reported on this pass.
                    if (forceUpLoad || isRegisterIdOrNoticeSwitchChange(channel, regId)) {
                        reportToService(channel, pushChannelType, regId)
                    }
                }
            }
        }

        /**
         * 上报到服务
         */
        private fun reportToService(pushName: String, pushType: String, regId: String?) {
            // A null or empty regId is never sent, so it is never cached either.
            if (regId.isNullOrEmpty()) return
            // The switch is read once, so the push_switch parameter and the value later cached by
            // ReportSuccessConsumer always agree.
            val isOpen = AppPermissionUtils.isNotificationEnabled(appContext)
            // subscribeOn(io) runs the request off the main thread, and observeOn(mainThread)
            // delivers both consumers on the main thread, which is where the preference writes
            // happen.
            val request = BanTangGeminiRequest().setHttpMethod(HttpMethod.GET)
                .setUrlPath("bantang/user/push/report")
                .addParam("reg_id", regId)
                .addParam("push_type", pushType)
                .addParam("push_channel", pushName)
                .addParam("user_id", UserLoginManager.getBanTangAccount().getUserId())
                .addParam("push_switch", if (isOpen) 1 else 0)
            // Only success caches the regId, keyed by channel name, and the reported switch state.
            // A failure leaves the old values, so the next reportCachePushToken sees a difference
            // and reports again.
            request.enqueue(String::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(ReportSuccessConsumer(pushName, regId, if (isOpen) 1 else 0), ReportErrorConsumer)
        }

        /**
         * Maps each listed channel to the code sent as push_type. A null channel or any unlisted
         * constant yields an empty string.
         */
        private fun getPushChannelType(key: ExPushChannel?): String {
            if (null != key) {
                when (key) {
                    ExPushChannel.OPPO -> {
                        return "2"
                    }
                    ExPushChannel.HUAWEI -> {
                        return "6"
                    }
                    ExPushChannel.MEIZU -> {
                        return "7"
                    }
                    ExPushChannel.VIVO -> {
                        return "3"
                    }
                    ExPushChannel.XIAOMI -> {
                        return "1"
                    }
                    ExPushChannel.UMENG -> {
                        return "5"
                    }
                    ExPushChannel.JIGUANG -> {
                        return "8"
                    }
                }
            }
            return ""
        }

        /**
         * Gives the lowercase name sent as push_channel, which is also the key for the cached
         * regId. A null channel or any unlisted constant yields an empty string.
         */
        private fun getPushChannelName(channel: ExPushChannel?): String {
            if (null != channel) {
                when (channel) {
                    ExPushChannel.OPPO -> {
                        return "oppo"
                    }
                    ExPushChannel.HUAWEI -> {
                        return "huawei"
                    }
                    ExPushChannel.MEIZU -> {
                        return "meizu"
                    }
                    ExPushChannel.VIVO -> {
                        return "vivo"
                    }
                    ExPushChannel.XIAOMI -> {
                        return "xiaomi"
                    }
                    ExPushChannel.UMENG -> {
                        return "umeng"
                    }
                    ExPushChannel.JIGUANG -> {
                        return "jiguang"
                    }
                }
            }
            return ""
        }

        /**
         * 判断是否上报，regId或者通知开关状态有变化的时候都要上报，以便更新服务端保存的状态
         */
        private fun isRegisterIdOrNoticeSwitchChange(pushChannel: String, regId: String?): Boolean {
            val preNoticeState = PushSharedPreferences.getNotifyState()
            val nowNoticeState = if (AppPermissionUtils.isNotificationEnabled(appContext)) 1 else 0
            // The stored value is -1 until a report has succeeded, and in that case every channel
            // counts as changed.
            if (preNoticeState == -1) return true // 说明还没记录过
            // One switch state is stored for all channels. If it was saved as 1 and notifications
            // are now off (0), every channel returns true.
            if (preNoticeState != nowNoticeState) return true
            // 通知没有更改过状态，判断下regId缓存有没有变
            val preRegId = PushSharedPreferences.getPushChannelRegisterId(pushChannel)
            // The regId is compared with the value cached under the same channel name, so a
            // channel that has never been cached counts as changed.
            return !TextUtil.equals(regId, preRegId)
        }

        /**
         * 将app切到前台
         */
        fun bringAppToFront(context: Context?): Boolean {
            // Returns true only after moving a task whose top activity is in this app's package to
            // the front. Tasks whose base activity class name contains the caller's class name are
            // skipped. A null context fails the cast to ActivityManager, and that or any other
            // exception returns false.
            try {
                val activityManager = context?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                // At most 100 running tasks are examined.
                val recentTasks = activityManager.getRunningTasks(100)
                if (null != recentTasks && !recentTasks.isEmpty()) {
                    for (i in recentTasks.indices) {
                        val taskInfo = recentTasks[i]
                        val className = taskInfo.baseActivity?.className ?: ""
                        if (TextUtil.contains(className, context!!.javaClass.name)) {
                            continue
                        }
                        if (null != taskInfo && null != taskInfo.topActivity && taskInfo.topActivity.packageName == context.packageName) {
                            activityManager.moveTaskToFront(taskInfo.id, 0)
                            return true
                        }
                    }
                }
            } catch (e: Exception) {
                return false
            }
            return false
        }


        private fun statPushRegister(pushName: String, pushType: String, regId: String?) {
            // If the attribute name is null, no registration event is posted.
            val regIdKey = StatEventAttr.regId ?: return //获取消息通道注册id属性名称
            val isOpen = AppPermissionUtils.isNotificationEnabled(appContext)
            val builder = StatAgent.create()
            builder
                    .setEventName(StatEventName.pushReg)
                    .putObjInfoAttr(regIdKey, regId)
                    .putObjInfoAttr(StatEventAttr.pushChannel, pushName)
                    .putExtendAttr(StatEventAttr.pushSwitch, if (isOpen) 1 else 0)
                    .post()
        }


        /**
         * Each token callback reports straight to the server without the change check, so an
         * unchanged token is still sent. It then posts a pushReg event.
         */
        private object PushRegisterCallback : TokenListener {
            /**
             * 静默注册回调
             *
             * @param pushChannel  注册通道包含小米华为极光等，详细看ExPushChannel枚举
             * @param registration 注册结果状态
             * @param regId        注册返回的唯一ID
             */
            override fun onTokenReceived(pushChannel: ExPushChannel?, registration: PushRegistration?, regId: String?) {
                if (DebugLogger.isDebug()) {
                    Log.e("push_register", "${Thread.currentThread().name} ${pushChannel!!.name} code : ${registration!!.type} reg_id : $regId")
                }
                val pushName = getPushChannelName(pushChannel)
                val pushType = getPushChannelType(pushChannel)
                // The report runs before the stat event, but it is asynchronous, so the event does
                // not wait for the server's answer.
                reportToService(pushName, pushType, regId)
                statPushRegister(pushName, pushType, regId)
            }
        }

        /**
         * Holds the values captured when the request was built, so the cache matches what the
         * server received rather than the state when the response arrives.
         */
        private class ReportSuccessConsumer(
                private val pushName: String,
                private val regId: String,
                private val notifyState: Int
        ) : Consumer<String> {
            override fun accept(t: String) {
                onReportSuccess(t)
            }

            fun onReportSuccess(t: String?) {
                // 记录下已上报regId
                PushSharedPreferences.savePushChannelRegId(pushName, regId)
                PushSharedPreferences.saveNotifyState(notifyState)
            }
        }

        /**
         * 上报失败的回调，不处理失败的原因，统一处理为上报失败
         */
        private object ReportErrorConsumer : Consumer<Throwable> {
            override fun accept(t: Throwable) {
                onReportError(t)
            }

            /**
             * Errors are dropped without touching the cache. This leaves a stored value that
             * differs, and the next non-forced pass retries.
             */
            fun onReportError(e: Throwable?) {
                // no op
            }
        }


        /**
         * 推送统计信息
         */


        /**
         * 推送消息到达notification回调
         */
        fun statPushNotificationMessageReceiver(channel: ExPushChannel?, message: ExPushMessage<*>?) {
            // Object info describes the message, and the extend info adds the current switch and
            // the channel.
            val pushMessageArrivedBuilder = StatAgent.create().setEventName(StatEventName.pushDelivery)
            pushMessageArrivedBuilder
                    .setObjInfo(getPushObjInfo(message))
                    .setExtend(getPushExtendInfo(channel))
                    .post()
        }

        /**
         * 推送消息到达PassThrough回调
         */
        fun statPushThroughMessageReceiver(channel: ExPushChannel?, message: ExPushMessage<*>?) {
            val pushMessageArrivedBuilder = StatAgent.create().setEventName(StatEventName.pushDelivery)
            pushMessageArrivedBuilder
                    .setObjInfo(getPushObjInfo(message))
                    .setExtend(getPushExtendInfo(channel))
                    .post()
        }

        /**
         * 推送消息被点击统计
         */
        fun statPushMessageClick(channel: ExPushChannel?, message: ExPushMessage<*>?) {
            // Uses the same object and extend info as the delivery events, but under the pushClick
            // event name.
            val pushMessageArrivedBuilder = StatAgent.createWithEvent(StatEventName.pushClick)
            pushMessageArrivedBuilder
                    .setObjInfo(getPushObjInfo(message))
                    .setExtend(getPushExtendInfo(channel))
                    .post()
        }

        /**
         * 获取推送信息对象
         */
        private fun getPushObjInfo(message: ExPushMessage<*>?): HashMap<String, Any> {
            // A null message gives an empty map, and the event is still posted.
            val objInfo: HashMap<String, Any> = HashMap()
            if (null != message) {
                objInfo[StatEventAttr.messageId] = message.messageId
                objInfo[StatEventAttr.planId] = message.planId
                objInfo[StatEventAttr.pushChannel] = message.pushChannel
                objInfo[StatEventAttr.pushType] = message.type
                objInfo[StatEventAttr.pushUrl] = message.url
                // A url with no utm parameter yields null, which is stored as an empty string.
                objInfo[StatEventAttr.pushUtm] = getPushUtm(message.url) ?: ""
            }
            return objInfo
        }

        /**
         * 获取推送服务提供商字段
         */
        private fun getPushExtendInfo(channel: ExPushChannel?): HashMap<String, Any> {
            val extendMap = HashMap<String, Any>()
            // The switch is read when the event is built, not when the message was sent.
            val notifyEnable = AppPermissionUtils.isNotificationEnabled(appContext)
            extendMap[StatEventAttr.pushSwitch] = if (notifyEnable) 1 else 0
            if (null != channel) {
                // Uses the enum constant's name, not the lowercase name used in server reports.
                extendMap[StatEventAttr.pushChannel] = channel.name
            }
            return extendMap
        }

        /**
         * 从url里面解析utm参数值，解析出错时返回空字符串
         */
        private fun getPushUtm(schemeUrl: String): String? {
            // Returns null when the url has no utm query parameter. It returns an empty string
            // only if parsing throws.
            try {
                val parse = Uri.parse(schemeUrl)
                return parse.getQueryParameter("utm")
            } catch (e: Exception) {
                return ""
            }
        }
    }

}
