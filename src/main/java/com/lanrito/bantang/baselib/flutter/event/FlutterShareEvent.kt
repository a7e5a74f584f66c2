/*
 * Handles the Flutter "share" event received through FlutterBoost by turning the event's argument
 * map into a ShareInfo and sharing it natively. The listener optionally logs in debug builds and
 * then hands off to handleShareEvent. That method copies the map into a FlutterWebShareResult,
 * fills ShareInfo from it and picks one of three paths based on its mode flags: a share dialog
 * with the alert title, a system ACTION_SEND intent, or a ShareDialog that shares straight to the
 * first channel without being shown. Every path uses FlutterEvent.activity as its context.
 */
package com.lanrito.bantang.baselib.flutter.event

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.util.Log
import com.alibaba.fastjson.JSON
import com.ex.sdk.android.utils.activity.ActivityLauncher
import com.ex.sdk.java.utils.collection.CollectionUtils
import com.ex.sdk.java.utils.log.Logger
import com.ex.sdk.java.utils.text.StringUtils
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostPlugin
import com.lanrito.bantang.baselib.flutter.bean.FlutterWebShareResult
import com.lanrito.bantang.baselib.share.ShareDialog
import com.lanrito.bantang.baselib.share.ShareHelper
import com.lanrito.bantang.baselib.sns.bean.ShareChannel
import com.lanrito.bantang.baselib.sns.bean.ShareInfo
import java.io.File

class FlutterShareEvent : FlutterEvent() {
    var startTime: Long = 0

    override fun eventName(): String {
        return "share"
    }

    override fun onFlutterBoostPluginEventListener(): FlutterBoostPlugin.EventListener =
        object : FlutterBoostPlugin.EventListener {
            override fun onEvent(s: String?, map: Map<Any?, Any?>?) {
                // The timestamp and the log line are only produced when Logger reports debug mode,
                // so release builds skip the FlutterBoost container lookup entirely.
                if (Logger.isDebug()) {
                    startTime = System.currentTimeMillis()
                    Log.d(
                        "Flutter", "FlutterShareEvent onSharePicClick name : $s" +
                                ", args : " + map.toString() +
                                ", currentThread : " + Thread.currentThread().toString() +
                                ", isMainThread : " + (Looper.getMainLooper() == Looper.myLooper()) +
                                ", activity : " + FlutterBoost.instance().containerManager().currentTopRecord.container.contextActivity
                    )
                }
                handleShareEvent(s, map)
            }
        }

    /**
     * 处理原生分享
     */
    private fun handleShareEvent(name: String?, args: Map<Any?, Any?>?) {
        try {
            // The map is serialized and reparsed so that fastjson can bind keys such as
            // share_title onto the FlutterWebShareResult fields; any exception from here down is
            // printed and the share is silently dropped.
            val jsonString: String = JSON.toJSONString(args)
            val shareInfo = ShareInfo("com.lanrito.bantang")
            val shareResult = JSON
                .parseObject(jsonString, FlutterWebShareResult::class.java)
            shareInfo.title = shareResult.share_title
            shareInfo.content = shareResult.share_desc //分享描述
            shareInfo.setCallback(shareResult.share_callback) //分享回调
            // share_channel is assigned to a non-null String, so a null value throws at this line
            // and ends in the catch below.
            val shareChannelStr: String = shareResult.share_channel
            shareInfo.setChannels(getShareChannels(shareChannelStr))
            //如果渠道为空 则 增加一个默认分享渠道
            if (CollectionUtils.isEmpty(shareInfo.getChannels())) {
                shareInfo.setChannels(ShareHelper.getFallbackChannels())
            }
            shareInfo.linkUrl = shareResult.share_url //分享URL
            shareInfo.picUrl = shareResult.share_pic
            shareInfo.alertTitle = shareResult.share_alert_title
            shareInfo.setType(shareResult.share_type) // 分享类型
            shareInfo.setMode(shareResult.share_mode)
            shareInfo.summary = shareResult.share_pic
            shareInfo.body = shareResult.share_qrcode // 二维码图片地址
            shareInfo.tag = shareResult.share_desc
            // Mode checks are ordered, so the dialog takes precedence, then the system share
            // sheet; any other mode shares directly to a channel.
            if (shareInfo.isModeZero) {
                val title = shareInfo.alertTitle
                showShareDialog(shareInfo, title)
            } else if (shareInfo.isModeTwo) {
                openShareApp(shareInfo)
            } else {
                shareToChannel(shareInfo)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Splits comma-separated names and keeps only those ShareHelper.createChannel turns into a
     * non-null channel, e.g. "a,,b" yields three pieces, and the empty middle one is kept only if
     * createChannel accepts it. Empty text returns an empty list.
     */
    fun getShareChannels(channelText: String): List<ShareChannel> {
        val shareChannels: MutableList<ShareChannel> = ArrayList()
        if (StringUtils.isEmpty(channelText)) {
            return shareChannels
        }
        val channelArr = channelText.split(",").toTypedArray()
        for (channel in channelArr) {
            val channel1 = ShareHelper.createChannel(channel)
            if (channel1 != null) {
                shareChannels.add(channel1)
            }
        }
        return shareChannels
    }

    /**
     * Shows a dialog that closes on an outside touch or on back; the success callback does
     * nothing, and the interceptor returns false for every channel.
     */
    private fun showShareDialog(shareInfo: ShareInfo, alertTitle: String) {
        val dialog = ShareDialog(FlutterEvent.activity)
        dialog.setMode(4)
        dialog.setTitle(alertTitle) //设置标题
        dialog.setShareInfo(shareInfo)
        dialog.setCanceledOnTouchOutside(true) // 点击消失
        dialog.setCancelable(true) //返回键消失
        dialog.setCallback(object : ShareDialog.ShareCallback {
            override fun onShareSucceeded(shareChannel: String) {
                // 分享成功
            }
        })
        dialog.setInterceptor(object : ShareDialog.ShareInterceptor {
            override fun shouldIntercept(shareChannel: String): Boolean {
                return false
            }
        })
        dialog.setOnCancelListener(DialogInterface.OnCancelListener { dialog -> dialog?.dismiss() })
        dialog.show()
    }

    /**
     * 分享到指定APP
     */
    private fun openShareApp(shareInfo: ShareInfo) {
        // Builds a plain ACTION_SEND intent with no target package, so the system chooser or
        // default handler decides which app receives it.
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        if (shareInfo.isTypeOne) { //带有图片的类型
            shareIntent.putExtra(
                Intent.EXTRA_STREAM,
                Uri.fromFile(File(shareInfo.picUrl))
            )
            shareIntent.type = "image/*"
        } else if (shareInfo.isTypeThree) { //带有文字的类型
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareInfo.content)
            shareIntent.type = "text/plain"
        } else {
            // trimIndent strips the shared indent and the blank first and last lines, so title "A"
            // and link "u" become "A\nu".
            shareIntent.putExtra(
                Intent.EXTRA_TEXT, """
     ${shareInfo.title}
     ${shareInfo.linkUrl}
     """.trimIndent()
            )
            shareIntent.type = "text/plain"
        }
        try {
            // Any launch failure, such as no app accepting the intent, is swallowed without
            // feedback.
            ActivityLauncher.startActivity(FlutterEvent.activity, shareIntent)
        } catch (e: Exception) {
        }
    }


    /**
     * 分享
     *
     *
     * 当用户选择的渠道 若集合中存在多个渠道，则提交第一个渠道
     */
    private fun shareToChannel(shareInfo: ShareInfo?) {
        if (shareInfo == null) {
            return
        }
        // This dialog is configured but never shown; it is only used to run the share for one
        // channel.
        val shareDialog = ShareDialog(FlutterEvent.activity)
        shareDialog.setMode(4)
        shareDialog.setShareInfo(shareInfo)
        shareDialog.setCallback(object : ShareDialog.ShareCallback {
            override fun onShareSucceeded(shareChannel: String) {
                // 分享成功回调
            }
        })
        shareDialog.setInterceptor(object : ShareDialog.ShareInterceptor {
            override fun shouldIntercept(shareChannel: String): Boolean {
                return false
            }
        })
        shareDialog.setOnCancelListener(DialogInterface.OnCancelListener { dialog -> dialog?.dismiss() })
        // Only the first channel is used; the checks run in order, and a channel matching none of
        // the four does nothing.
        if (!CollectionUtils.isEmpty(shareInfo.getChannels())) {
            val channel: ShareChannel? = shareInfo.getChannels().get(0)
            if (channel != null) { //第一个平台one元素
                if (channel.isFriendsCircle()) {
                    shareDialog.shareToFriendsCircle() //朋友圈
                } else if (channel.isWeixinFriends()) {
                    shareDialog.shareToWeixinFriends() //微信
                } else if (channel.isQqFriends()) {
                    shareDialog.shareToQqFriends() // qq
                } else if (channel.isQqZone()) {
                    shareDialog.shareToQqZone() // 空间
                }
            }
        }
    }
}
