/*
 * Answers a Flutter "longPicShare" event by opening a share dialog for a picture that Flutter
 * passes in as bytes. The listener runs onSharePicClick, which takes the title, URL and
 * description from the event arguments, falling back to online A/B-test values. It starts writing
 * the image bytes to a cache file on an IO thread and builds and shows the dialog right away. When
 * the file is written, the callback on the main thread stores its path in localPicPath and in the
 * ShareInfo's picUrl. Until picUrl differs from ShareHelper.defaultImage, the dialog's interceptor
 * blocks every share platform.
 */
package com.lanrito.bantang.baselib.flutter.event

import android.os.Looper
import android.util.Log
import androidx.lifecycle.Lifecycle
import com.idlefish.flutterboost.FlutterBoostPlugin
import com.idlefish.flutterboost.containers.BoostFlutterActivity
import com.ex.sdk.android.utils.storage.StorageUtils as AndroidFs
import com.ex.sdk.android.toast.ToastUtil as ToastUtils
import com.ex.sdk.java.utils.io.StreamUtils
import com.ex.sdk.java.utils.log.Logger
import com.ex.sdk.java.utils.text.StringUtils
import com.ex.android.onlineconfig.OnlineConfigManager
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ObservableSubscribeProxy
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.lanrito.bantang.baselib.app.BanTangAppInitialize
import com.lanrito.bantang.baselib.share.ShareDialog
import com.lanrito.bantang.baselib.share.ShareHelper
import com.lanrito.bantang.baselib.sns.bean.ShareInfo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit

class FlutterPicShareEvent : FlutterEvent() {

    companion object {
        /**
         * Lives in the companion object, so one flag is shared by all instances; it is set and
         * cleared only around the synchronous call to onSharePicClick.
         */
        @Volatile
        var workingSharing = false
    }

    /**
     * Holds the path of the most recently written image file. The ShareInfo is built from this
     * value before the current write finishes, so it starts out empty or with the previous event's
     * path.
     */
    var localPicPath = ""
    var shareDialog: ShareDialog? = null

    /**
     * Set when each event arrives; the debug logs report seconds elapsed since then.
     */
    var startTime: Long = 0

    override fun eventName(): String {
        return "longPicShare"
    }

    override fun onFlutterBoostPluginEventListener(): FlutterBoostPlugin.EventListener {
        return object : FlutterBoostPlugin.EventListener {
            override fun onEvent(
                    name: String?,
                    args: Map<Any?, Any?>?
            ) {
                startTime = System.currentTimeMillis()
                Log.d(
                        "Flutter",
                        "FlutterPicShareEvent onSharePicClick name : $name" +
                                ", args : $args" +
                                ", currentThread : ${Thread.currentThread()}" +
                                ", isMainThread : ${Looper.getMainLooper() == Looper.myLooper()}" +
                                ", workingSharing : $workingSharing" +
                                ", shareDialog?.isShowing() : ${shareDialog?.isShowing}"
                )

                // 解决多次回调，避免弹出多次分享的弹框
                if (workingSharing) {
                    return
                }

                try {
                    // Cleared in finally as soon as onSharePicClick returns, which happens right
                    // after show(). The flag therefore only blocks events that arrive while that
                    // call is running. Repeats while the dialog is open are stopped by the
                    // shareDialog check instead.
                    workingSharing = true

                    onSharePicClick(
                            name,
                            args
                    )
                } finally {
                    workingSharing = false
                }
            }
        }
    }

    private fun onSharePicClick(name: String?, args: Map<Any?, Any?>?) {
        val activity = FlutterEvent.activity

        var lifecycle: Lifecycle? = null
        // A dialog that is still showing means a share is already in progress. The cancel listener
        // clears shareDialog so that a later event can open a new one.
        if (shareDialog != null && shareDialog!!.isShowing) {
            return
        }

        var shareDynamicInfo: ShareInfo? = null

        // Only a BoostFlutterActivity supplies a lifecycle here. Otherwise null is passed on to
        // the AutoDispose scope.
        if (activity is BoostFlutterActivity) {
            if (Logger.isDebug()) {
                Log.d(
                        "devuser",
                        "FlutterPicShareEvent onSharePicClick name : " + name
                                + ",args : " + args
                                + " , timeUsage : " + TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - startTime)
                )
            }

            lifecycle = activity.lifecycle
        }
        // Each text value is read as a String, and a missing, non-String or empty value falls back
        // to the matching online A/B-test key.
        var title = args?.get("share_title") as? String
        if (StringUtils.isEmpty(title)) {
            title = OnlineConfigManager.instance.getABTestValue("app_share_title")
        }

        var shareUrl = args?.get("share_url") as? String
        if (StringUtils.isEmpty(shareUrl)) {
            shareUrl = OnlineConfigManager.instance.getABTestValue("app_share_url")
        }

        var shareDesc = args?.get("share_desc") as? String
        if (StringUtils.isEmpty(shareDesc)) {
            shareDesc = OnlineConfigManager.instance.getABTestValue("app_share_desc")
        }
        // A missing or non-Int share_type gives type 1.
        val shareType = (args?.get("share_type") as? Int) ?: 1

        val j =
                downloadLocalPicPath(
                        lifecycle,
                        args
                )

        // The callback reads shareDynamicInfo when it runs. If that happens after the ShareInfo is
        // assigned below, picUrl is updated on the object the dialog holds; if it runs earlier,
        // only localPicPath changes.
        j?.let { it ->
            it.subscribe(
                    { picPath ->
                        if (Logger.isDebug()) {
                            Log.d(
                                    "Flutter",
                                    "FlutterPicShareEvent onSharePicClick shareDynamicInfo : $picPath, timeUsage : ${TimeUnit.MILLISECONDS.toSeconds(
                                            System.currentTimeMillis() - startTime
                                    )}"
                            )
                        }

                        localPicPath = picPath
                        shareDynamicInfo?.picUrl = localPicPath
                    }
            )
        }

        // localPicPath is read now, before the background write has finished.
        shareDynamicInfo = ShareHelper.createShareContent(
                title,
                shareDesc,
                shareUrl,
                localPicPath,
                ""
        )
        shareDynamicInfo.channels = ShareHelper.getFallbackChannels()
        shareDynamicInfo.setType(shareType)

        shareDialog = ShareDialog(activity)
        shareDialog?.setShareInfo(shareDynamicInfo)
        shareDialog?.setMode(1)
        shareDialog?.setCanceledOnTouchOutside(true)
        shareDialog?.setCancelable(true)
        // Setting shareDialog to null here lets the next event pass the isShowing check and create
        // a fresh dialog.
        shareDialog?.setOnCancelListener { dialog ->
            dialog.cancel()
            shareDialog = null
        }

        // Runs for each platform the user picks. Returning true stops that share and shows a
        // toast.
        shareDialog?.setInterceptor(object : ShareDialog.ShareInterceptor {
            override fun shouldIntercept(platform: String): Boolean {
                return checkShareInterception(platform)
            }

            fun checkShareInterception(platform: String): Boolean {
                if (Logger.isDebug()) {
                    Log.d(
                            "devuser",
                            "FlutterPicShareEvent onSharePicClick shareDynamicInfo.picUrl : ${shareDynamicInfo!!.picUrl} !!!, timeUsage : ${TimeUnit.MILLISECONDS.toSeconds(
                                    System.currentTimeMillis() - startTime
                            )}"
                    )
                }

                // A picUrl still equal to the default image means no written picture path has
                // reached this ShareInfo yet, so the share is held back.
                if (StringUtils.isEqual(shareDynamicInfo!!.picUrl, ShareHelper.defaultImage)) {
                    ToastUtils.show(BanTangAppInitialize.application, "")
                    return true
                }
                return false
            }
        })

        if (Logger.isDebug()) {
            Log.d(
                    "Flutter",
                    "FlutterPicShareEvent onSharePicClick dialogShow , timeUsage : ${TimeUnit.MILLISECONDS.toSeconds(
                            System.currentTimeMillis() - startTime
                    )}"
            )
        }

        shareDialog?.show()
    }

    /**
     * Returns a cold stream wrapped by AutoDispose. Nothing runs until subscribe is called, and
     * the subscription is disposed on ON_DESTROY of the given lifecycle.
     */
    private fun downloadLocalPicPath(
            lifecycle: Lifecycle?,
            args: Map<Any?, Any?>?
    ): ObservableSubscribeProxy<String>? {
        return Observable.just(args)
            .subscribeOn(Schedulers.io())
            .map({ map ->
                val data = args?.get("share_image_data") as? ByteArray

                // The file is named after the array's hashCode, which for a JVM array is based on
                // identity, not content. Equal bytes in two different arrays therefore get
                // different names. Missing data gives the name 0.jpg.
                mapByteArrayToFilePath(
                        data,
                        AndroidFs.getCacheDir().toString() + "/" + (data?.hashCode() ?: 0) + ".jpg"
                )
            })
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycle, Lifecycle.Event.ON_DESTROY)))
    }

    /**
     * Copies imageData into fileName and returns the file's absolute path. If an IOException is
     * thrown, it returns an empty path, and the output stream is closed either way.
     */
    private fun mapByteArrayToFilePath(imageData: ByteArray?, fileName: String): String {
        var fileAbsolutePath: String
        var fileOutputStream: FileOutputStream?
        fileOutputStream = null

        try {
            val inputStream = ByteArrayInputStream(imageData)
            val file = File(fileName)
            fileOutputStream = FileOutputStream(file)

            // Copies in 1024-byte chunks. For example, 2500 bytes are read as 1024, 1024 and 452,
            // and the next read returns -1 to end the loop.
            val buf = ByteArray(1024)

            if (Logger.isDebug()) {
                Log.d(
                        "Flutter",
                        "FlutterPicShareModel onSharePicClick map : " + inputStream.available()
                )
            }

            while (true) {
                val i = inputStream.read(buf)
                if (-1 == i) {
                    break
                }

                if (Logger.isDebug()) {
                    Log.d(
                            "Flutter",
                            "FlutterPicShareModel onSharePicClick map write"
                    )
                }

                // Writes only the i bytes filled by this read, so a short final chunk adds no
                // stale bytes from the previous round.
                fileOutputStream.write(buf, 0, i)
            }

            if (Logger.isDebug()) {
                Log.d(
                        "Flutter",
                        "FlutterPicShareModel onSharePicClick map file.absolutePath" + file.absolutePath
                )
            }

            fileAbsolutePath = file.absolutePath
        } catch (e: IOException) {

            if (Logger.isDebug()) {
                Log.d(
                        "Flutter",
                        "FlutterPicShareModel onSharePicClick map e : " + e.message
                )
            }

            fileAbsolutePath = ""
        } finally {

            // Runs on success and failure alike. fileOutputStream may still be null here if the
            // FileOutputStream constructor threw.
            StreamUtils.close(fileOutputStream)
        }

        return fileAbsolutePath
    }
}
