/*
 * Shares web links and local images to WeChat chat or timeline through the Tencent open SDK. A
 * link share first runs a background task that loads and scales an icon, then, back on the main
 * thread, builds a webpage message with that icon as its thumbnail. An image share sends the file
 * path directly, without a task. Both paths check that WeChat is installed and register the app
 * key before sending a request; problems show a toast or print a stack trace.
 */
package com.ex.android.accounts.account.weixin

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.AsyncTask

import com.ex.android.accounts.R
import com.ex.sdk.android.utils.bitmap.BitmapUtil
import com.ex.sdk.android.toast.ToastUtil
import com.ex.sdk.android.utils.weixin.WeixinUtil
import com.tencent.mm.opensdk.constants.Build
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object ShareWeixin {

    private const val WX_STATE = "wechat_sdk_sqkb"
    private const val WX_SCOPE = "snsapi_userinfo"

    @JvmStatic
    fun shareWeixinFriend(context: Context, appKey: String, iconUrl: String, url: String?, title: String, content: String) {
        // Scene 0 goes to the non-timeline branch of sendImgMessageToWx, so no SDK version check
        // applies.
        sendMessageToWx(context, appKey, 0, iconUrl, url, title, content)
    }

    @JvmStatic
    fun shareWeixinQuan(context: Context, appKey: String, iconUrl: String, url: String?, title: String, content: String) {
        // Scene 1 is compared against WXSceneTimeline there, which adds the timeline support
        // check.
        sendMessageToWx(context, appKey, 1, iconUrl, url, title, content)
    }

    @JvmStatic
    fun shareImageToFriend(context: Context, appKey: String, imagePath: String) {
        // Uses scene 0, but shareWeixinImage still applies the timeline version check.
        shareWeixinImage(context, appKey, imagePath, 0)
    }

    @JvmStatic
    fun shareImageToTimeline(context: Context, appKey: String, imagePath: String) {
        shareWeixinImage(context, appKey, imagePath, 1)
    }

    private fun sendMessageToWx(context: Context, appKey: String, scene: Int, iconUrl: String, url: String?, title: String, content: String) {
        // A null url drops the share silently, with no toast and no task started.
        if (null == url) return
        // The task loads the icon off the main thread and calls sendImgMessageToWx from
        // onPostExecute.
        ShareWeixin.ScaleBitmapTask(iconUrl, context, appKey, scene, url, title, content).execute()
    }

    private fun sendImgMessageToWx(
        context: Context,
        appKey: String,
        scene: Int,
        bitmap: Bitmap?,
        url: String?,
        title: String?,
        content: String?
    ) {
        var title = title
        var content = content
        var msg: WXMediaMessage? = null
        // Null title or content becomes an empty string before being set on the message.
        if (null == title) title = ""
        if (null == content) content = ""

        if (!WeixinUtil.isInstalled(context)) {
            ToastUtil.show(context, R.string.toast_share_weixin_not_install)
            return
        }

        val iwxapi = WXAPIFactory.createWXAPI(context, appKey, true)
        iwxapi.registerApp(appKey)

        if (scene == SendMessageToWX.Req.WXSceneTimeline) {
            // Older WeChat versions get a toast and nothing is sent; this gate only applies to the
            // timeline scene.
            if (iwxapi.wxAppSupportAPI < Build.TIMELINE_SUPPORTED_SDK_INT) {
                ToastUtil.show(context, R.string.toast_share_weixin_version_lower)
                return
            }
            var webMsg: WXWebpageObject? = null
            try {
                webMsg = WXWebpageObject()
                webMsg.webpageUrl = url
                msg = WXMediaMessage(webMsg)
                msg.title = title
                msg.description = content
                if (bitmap != null) {
                    // The thumbnail is compressed at quality 90, and the bitmap is recycled right
                    // after, so it must not be used later.
                    msg.thumbData = BitmapUtil.toByteArray(bitmap, 90)
                    BitmapUtil.recycle(bitmap)
                }

                val req = SendMessageToWX.Req()
                req.transaction = buildTransaction("webpage")
                req.message = msg
                req.scene = scene
                iwxapi.sendReq(req)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            var webMsg: WXWebpageObject? = null
            try {
                webMsg = WXWebpageObject()
                webMsg.webpageUrl = url
                msg = WXMediaMessage(webMsg)
                msg.title = title
                msg.description = content
                if (bitmap != null) {
                    msg.thumbData = BitmapUtil.toByteArray(bitmap, 90)
                    BitmapUtil.recycle(bitmap)
                }

                val req = SendMessageToWX.Req()
                req.transaction = buildTransaction("webpage")
                req.message = msg
                req.scene = scene
                iwxapi.sendReq(req)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    private fun shareWeixinImage(context: Context, appKey: String, imagePath: String, scene: Int) {
        if (!WeixinUtil.isInstalled(context)) {
            ToastUtil.show(context, R.string.toast_share_weixin_not_install)
            return
        }

        val iwxapi = WXAPIFactory.createWXAPI(context, appKey, true)
        iwxapi.registerApp(appKey)
        // Unlike link shares, every image share requires timeline-level SDK support, whatever its
        // scene.
        if (iwxapi.wxAppSupportAPI < Build.TIMELINE_SUPPORTED_SDK_INT) {
            ToastUtil.show(context, R.string.toast_share_weixin_version_lower)
            return
        }
        var imageObject: WXImageObject? = null
        try {
            imageObject = WXImageObject()
            // WeChat receives the file path, so the file must stay readable until WeChat has
            // loaded it.
            imageObject.imagePath = imagePath
            val msg = WXMediaMessage(imageObject)
            val req = SendMessageToWX.Req()
            req.transaction = buildTransaction("image")
            req.message = msg
            req.scene = scene
            iwxapi.sendReq(req)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun buildTransaction(type: String?): String {
        // The transaction id is the type followed by the current milliseconds, e.g. "image" and
        // 123 give "image123"; a null type yields the digits alone.
        return if (type == null) System.currentTimeMillis().toString() else "$type${System.currentTimeMillis()}"
    }

    // Loads and scales the share icon off the main thread, then sends the web page message.
    @SuppressLint("StaticFieldLeak")
    private class ScaleBitmapTask(
        private val iconUrl: String,
        private val context: Context,
        private val appKey: String,
        private val scene: Int,
        private val url: String,
        private val title: String,
        private val content: String
    ) : AsyncTask<String?, String?, Bitmap?>() {

        override
        fun doInBackground(vararg params: String?): Bitmap? {
            try {
                // Loads at a 150 by 150 target and then scales to exactly that size.
                val bitmap = BitmapUtil.loadBitmap(iconUrl, 150, 150)
                val scaleBitmap = BitmapUtil.scaleBitmap(bitmap, 150, 150, true)
                // The original is recycled only if scaling produced a different object, so the
                // returned bitmap is never recycled here.
                if (bitmap != null && bitmap != scaleBitmap) BitmapUtil.recycle(bitmap)
                return scaleBitmap
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // On failure the result is null and the message is still sent, just without a
            // thumbnail.
            return null
        }

        override
        fun onPostExecute(bitmap: Bitmap?) {
            // Runs on the main thread, where the toasts in sendImgMessageToWx are shown.
            sendImgMessageToWx(context, appKey, scene, bitmap, url, title, content)
        }
    }
}
