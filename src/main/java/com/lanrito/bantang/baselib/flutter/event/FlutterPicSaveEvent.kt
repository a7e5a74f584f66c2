/*
 * Handles the Flutter "saveImageToAlbum" event by decoding image bytes from the event arguments,
 * inserting them into the device gallery and toasting the outcome. The listener checks
 * write-storage permission first. With permission, onImageSave runs at once; without it, the
 * permission request's all-granted callback re-enters onImageSave. onImageSave takes
 * FlutterEvent.activity and its lifecycle, then onSavePicClick decodes and saves on an IO thread
 * and hands the Boolean to SaveResultConsumer on the main thread. The subscription is bound to
 * ON_DESTROY, so a result arriving after the screen is destroyed shows no toast.
 */
package com.lanrito.bantang.baselib.flutter.event

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.util.Log
import androidx.lifecycle.Lifecycle
import com.ex.sdk.android.toast.ToastUtil
import com.ex.sdk.android.expermissions.ExEasyPermissions
import com.ex.sdk.java.utils.log.Logger
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostPlugin
import com.idlefish.flutterboost.containers.BoostFlutterActivity
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.lanrito.bantang.baselib.R
import com.lanrito.bantang.baselib.app.BanTangAppInitialize
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class FlutterPicSaveEvent : FlutterEvent() {

    override fun eventName() = "saveImageToAlbum"
    override fun onFlutterBoostPluginEventListener(): FlutterBoostPlugin.EventListener {
        return object : FlutterBoostPlugin.EventListener {
            override fun onEvent(name: String?, args: Map<Any?, Any?>?) {
                // The top container lookup is built only inside the debug check, so it costs
                // nothing when debug logging is off.
                if (Logger.isDebug()) {
                    Log.d(
                        "Flutter", "BantangFlutterBoostInitModel longPicShare name : " + name +
                                ", args : " + args + ", currentThread : " + Thread.currentThread() + ", isMainThread : " + (Looper.getMainLooper() == Looper.myLooper()) + ", activity : " + FlutterBoost.instance().containerManager().currentTopRecord.container.contextActivity
                    )
                }
                // Both branches end in onImageSave: directly here, or later from the permission
                // callback once access is granted.
                if (hasStoragePermission()) {
                    onImageSave(name, args)
                } else {
                    requestWriteStoragePermission(FlutterEvent.activity, name, args)
                }
            }
        }
    }

    /**
     * 保存结果回调，提示保存成功或失败
     */
    private object SaveResultConsumer : Consumer<Any> {
        /**
         * The cast holds because onSavePicClick's map step always returns a Boolean.
         */
        override fun accept(result: Any) {
            showSaveResult(result as Boolean)
        }

        fun showSaveResult(
            saved: Boolean
        ) {
            if (Logger.isDebug()) {
                Log.d(
                    "Flutter", "FlutterPicShareModel onSavePicClick state : " + saved
                )
            }
            // The application context is used for the toast, so it does not depend on the activity
            // still being alive.
            if (saved) {
                ToastUtil.show(BanTangAppInitialize.application, "保存成功")
            } else {
                ToastUtil.show(BanTangAppInitialize.application, "保存失败")
            }
        }
    }

    /***
     * 保存图片到相册
     */
    private fun onSavePicClick(
        map: Map<Any?, Any?>?, activity: Activity?, lifecycle: Lifecycle?
    ) {
        // just(map) emits the single argument map; decoding and inserting run on Schedulers.io,
        // and observeOn moves the Boolean to the main thread before the toast.
        Observable.just(map).subscribeOn(Schedulers.io())
            .map(Function<Map<Any?, Any?>?, Boolean> {
                val imageData = map?.get("imageData")
                // A missing key or a non-ByteArray value yields null bytes, which ends as false
                // and the failure toast.
                val bytes = if (imageData is ByteArray) imageData else null
                val bitmap = base64ToPicture(bytes)
                savePictureToAlbum(activity, bitmap)
            }).observeOn(AndroidSchedulers.mainThread())
            .`as`(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(lifecycle, Lifecycle.Event.ON_DESTROY)
                )
            ).subscribe(SaveResultConsumer)
    }

    /**
     * 将图片字节数据解码为 Bitmap
     */
    private fun base64ToPicture(bytes: ByteArray?) = if (bytes != null) {
        // BitmapFactory returns null for data it cannot decode, so corrupt bytes also lead to a
        // false result.
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    } else {
        null
    }

    /**
     * 保存图片到相册，并通知系统扫描 DCIM 目录
     */
    private fun savePictureToAlbum(activity: Activity?, bitmap: Bitmap?): Boolean {
        var saveState = false
        try {
            // Title and description are passed as null; a null activity passes a null resolver
            // here.
            val savedUrl = MediaStore.Images.Media.insertImage(
                activity?.contentResolver, bitmap, null, null
            )
            // insertImage returns null when nothing was stored.
            saveState = bitmap != null && savedUrl != null
        } catch (e: Exception) {
            // Any exception leaves saveState false, so the caller still gets a result and shows
            // the failure toast.
            if (Logger.isDebug()) {
                e.printStackTrace()
            }
        }
        // The scan broadcast is sent whenever an activity exists, whether or not the insert
        // succeeded, and it targets the whole DCIM directory path.
        if (activity != null) {
            val file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            val uri = Uri.parse(file.absolutePath)
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri)
            activity.sendBroadcast(intent)
        }
        return saveState
    }

    /**
     * 保存图片
     */
    private fun onImageSave(
        eventName: String?, args: Map<Any?, Any?>?
    ) {
        val activity: Activity? = FlutterEvent.activity
        var lifecycle: Lifecycle? = null
        // A null activity falls to true through the elvis operator, so the save is skipped exactly
        // as for a finishing one.
        if (activity?.isFinishing ?: true) {
            return
        }
        // Only a BoostFlutterActivity supplies a lifecycle; for any other activity, null is passed
        // on as the dispose scope.
        if (activity is BoostFlutterActivity) {
            if (Logger.isDebug()) {
                Log.d("jdoe", "FlutterPicSaveEvent onImageSave name : $eventName,args : $args")
            }
            lifecycle = activity.lifecycle
        }
        onSavePicClick(args, activity, lifecycle)
    }

    /**
     * Checked against the application context, so the result does not depend on which activity is
     * on top.
     */
    private fun hasStoragePermission(): Boolean {
        return ExEasyPermissions.hasPermissions(
            BanTangAppInitialize.application,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    private fun requestWriteStoragePermission(
        activity: Activity?,
        eventName: String?,
        args: Map<Any?, Any?>?
    ) {
        if (activity == null || activity.isFinishing) {
            return
        }
        try {
            // A permanent denial offers the settings screen, and any exception here drops the save
            // without a toast.
            ExEasyPermissions.RationaleConfig().setActivity(activity)
                .setRationale(activity.getString(R.string.core_permissions_witre_storage))
                .setDeniedMessage(activity.getString(R.string.core_permissions_witre_storage_permanently))
                .setRequestCode(6).setPermissions(
                    *arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                ).setShowSettingsDialog(true).setCallback(object : ExEasyPermissions.ExPermissionCallbacks() {
                    // A denial ends the flow with a toast pointing to the settings screen; no save
                    // is attempted.
                    override fun onPermissionsDenied(requestCode: Int, list: List<String>) {
                        if (Logger.isDebug()) {
                            Log.d("Flutter", "BantangFlutterBoostInitModel longPicSave onPermissionsDenied... ")
                        }
                        ToastUtil.show(
                            BanTangAppInitialize.application,
                            "请到[设置]中开启半糖的[照片]权限"
                        )
                    }

                    // This callback only logs; the save is started solely from
                    // onAleadyHasOrAllPermissionsGranted.
                    override fun onPermissionsGranted(requestCode: Int, list: List<String>) {
                        if (Logger.isDebug()) {
                            Log.d("Flutter", "BantangFlutterBoostInitModel longPicSave onPermissionsGranted... ")
                        }
                    }

                    override fun onAleadyHasOrAllPermissionsGranted(requestCode: Int, list: List<String>, alreadyGranted: Boolean) {
                        if (Logger.isDebug()) {
                            Log.d(
                                "Flutter",
                                "BantangFlutterBoostInitModel longPicSave onAleadyHasOrAllPermissionsGranted... "
                            )
                        }
                        // Re-entering onImageSave reads FlutterEvent.activity again instead of the
                        // activity passed in, so the save uses whichever activity is current at
                        // that moment.
                        onImageSave(eventName, args)
                    }
                }).request()
        } catch (e: Exception) {
        }
    }
}
