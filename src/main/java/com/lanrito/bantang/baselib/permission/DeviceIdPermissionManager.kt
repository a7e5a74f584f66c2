/*
 * Decides whether the app can go on with a device id, posts each decision as a device_id_strategy
 * statistics event, and tells a registered listener the outcome.
 * canPassByOrRequestDeviceIdFromServer checks the id held by DeviceIdManager first, then the one
 * readable from the device. Only when both are missing does it ask the server through
 * executeDeviceIdFromServerIfNeed. The pending request is kept in banTangGeminiRequest so that
 * abortHttpTaskIfRunning can cancel it. Set the listener before starting a check, because every
 * outcome goes through mListener and is dropped when it is null.
 */
package com.lanrito.bantang.baselib.permission

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.ex.android.statagent.StatEventBuilder
import com.ex.sdk.android.core.identity.deviceid.DeviceIdManager
import com.ex.sdk.android.network.http.model.HttpMethod
import com.ex.sdk.android.utils.device.DeviceIdUtils as DeviceUtil
import com.ex.sdk.text.TextUtil
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.lanrito.bantang.baselib.network.gemini.BanTangGeminiRequest
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.TimeUnit

class DeviceIdPermissionManager {
    /**
     * Values 1 to 7 are posted as the event's type attribute and identify the branch taken; the
     * server path first posts 3 or 4, then 5, 6 or 7 once the request completes.
     */
    private val hasDeviceIdStatus = 1
    private val hasDeviceIdFromServerStatus = 2
    private val noDeviceIdGetOnceStatus = 3
    private val noDeviceIdNoPermissionStatus = 4
    private val hasPermissionStatus = 5
    private val noDeviceIdFromServerStatus = 6
    private val serverFailedOrTimeoutStatus = 7

    /**
     * Receives the outcome; when it is null, outcomes are still computed and posted, but no one is
     * notified.
     */
    private var mListener: DeviceIdPermissionListener? = null
    /**
     * The current server request, so that a new check or an explicit abort can cancel it; null
     * when none has been started or after an abort.
     */
    private var banTangGeminiRequest: BanTangGeminiRequest? = null

    /**
     * 已有设备id时直接回调 hasDeviceId；否则上报当前状态并向服务端请求设备id。
     * @param activity
     */
    fun canPassByOrRequestDeviceIdFromServer(activity: AppCompatActivity) {
        val patchRedirect = changeQuickRedirect
        if (patchRedirect != null) {
            val patchRedirectResult: PatchProxyResult =
                PatchProxy.proxy(
                    arrayOf<Any?>(activity),
                    this,
                    patchRedirect,
                    false,
                    6183,
                    arrayOf(AppCompatActivity::class.java),
                    Void.TYPE
                )
            if (patchRedirectResult.isSupported) {
                return
            }
        }
        // Order matters: the manager's stored id wins, then an id read from the device, and the
        // network is used only when both are absent.
        if (DeviceIdManager.getInstance().hasDeviceId()) {
            statMonitor(hasDeviceIdStatus)
            mListener?.hasDeviceId()
        } else if (TextUtil.isNotEmpty(DeviceUtil.getDeviceId(activity))) {
            statMonitor(hasDeviceIdFromServerStatus)
            // The device gave an id that the manager did not report holding, so updateDeviceId is
            // called before the listener is told to continue.
            DeviceIdManager.getInstance().updateDeviceId()
            mListener?.hasDeviceId()
        } else {
            // hasFetchedOnce splits the no-id case into status 3, when a fetch has already
            // happened, and status 4 otherwise.
            if (DeviceIdManager.getInstance().hasFetchedOnce()) {
                statMonitor(noDeviceIdGetOnceStatus)
            } else {
                statMonitor(noDeviceIdNoPermissionStatus)
            }
            executeDeviceIdFromServerIfNeed(activity)
        }
    }

    private fun executeDeviceIdFromServerIfNeed(activity: AppCompatActivity?) {
        val patchRedirect = changeQuickRedirect
        if (patchRedirect != null) {
            val patchRedirectResult: PatchProxyResult =
                PatchProxy.proxy(
                    arrayOf<Any?>(activity),
                    this,
                    patchRedirect,
                    false,
                    6184,
                    arrayOf(
                        AppCompatActivity::class.java
                    ),
                    Void.TYPE
                )
            if (patchRedirectResult.isSupported) {
                return
            }
        }
        // Without a live activity there is no lifecycle to bind the request to, so the flow
        // reports hasDeviceId and continues instead of waiting on the server.
        if (activity == null || activity.isFinishing) {
            mListener?.hasDeviceId()
            return
        }
        // Any earlier request is cancelled before the field is overwritten, so the reference never
        // points at an abandoned request.
        abortHttpTaskIfRunning()
        // The response is limited to one second, and a timeout arrives in the error consumer
        // below. Results are delivered on the main thread, and the subscription is disposed at the
        // activity's ON_DESTROY, after which neither listener method is called.
        banTangGeminiRequest = BanTangGeminiRequest()
        (banTangGeminiRequest!!.setHttpMethod(HttpMethod.GET).setUrlPath("uc/device/authHistory") as BanTangGeminiRequest)
            .enqueue(JSONObject::class.java)
            .timeout(1L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(
                        activity?.lifecycle,
                        Lifecycle.Event.ON_DESTROY
                    )
                )
            )
            .subscribe(object : Consumer<Any> {
                private val changeQuickRedirect: ChangeQuickRedirect? = null

                @Throws(JSONException::class)
                override fun accept(t: Any) {
                    val patchRedirect = changeQuickRedirect
                    if (patchRedirect != null) {
                        val patchRedirectResult: PatchProxyResult =
                            PatchProxy.proxy(
                                arrayOf<Any?>(t), this, patchRedirect, false, 6190, arrayOf(Any::class.java), Void.TYPE
                            )
                        if (patchRedirectResult.isSupported) {
                            return
                        }
                    }
                    onSuccess(t as JSONObject?)
                }

                @Throws(JSONException::class)
                fun onSuccess(jsonObject: JSONObject?) {
                    val patchRedirect = changeQuickRedirect
                    if (patchRedirect != null) {
                        val patchRedirectResult: PatchProxyResult =
                            PatchProxy.proxy(
                                arrayOf<Any?>(jsonObject),
                                this,
                                patchRedirect,
                                false,
                                6191,
                                arrayOf(JSONObject::class.java),
                                Void.TYPE
                            )
                        if (patchRedirectResult.isSupported) {
                            return
                        }
                    }
                    // Success needs a device_id key whose string form is non-empty. For example,
                    // {"device_id":"abc"} stores abc and posts status 5, while a missing key or an
                    // empty string posts status 6 and calls notHasDeviceId.
                    if (jsonObject != null && jsonObject!!.has("device_id") && TextUtil.isNotEmpty(
                            jsonObject!!.get("device_id").toString()
                        )
                    ) {
                        val deviceId: String = jsonObject!!.get("device_id").toString()
                        DeviceIdManager.getInstance().setDeviceId(deviceId)
                        statMonitor(hasPermissionStatus)
                        mListener?.hasDeviceId()
                    } else {
                        statMonitor(noDeviceIdFromServerStatus)
                        mListener?.notHasDeviceId()
                    }
                }
            }, object : Consumer<Any> {
                private val changeQuickRedirect: ChangeQuickRedirect? = null

                override fun accept(t: Any) {
                    val patchRedirect = changeQuickRedirect
                    if (patchRedirect != null) {
                        val patchRedirectResult: PatchProxyResult =
                            PatchProxy.proxy(
                                arrayOf<Any?>(t),
                                this,
                                patchRedirect,
                                false,
                                6192,
                                arrayOf(
                                    Any::class.java
                                ),
                                Void.TYPE
                            )
                        if (patchRedirectResult.isSupported) {
                            return
                        }
                    }
                    // Errors include network failures and the one-second timeout set on the chain
                    // above.
                    onError(t as Throwable)
                }

                fun onError(e: Throwable) {
                    val patchRedirect = changeQuickRedirect
                    if (patchRedirect != null) {
                        val patchRedirectResult: PatchProxyResult =
                            PatchProxy.proxy(
                                arrayOf<Any?>(e),
                                this,
                                patchRedirect,
                                false,
                                6193,
                                arrayOf(
                                    Throwable::class.java
                                ),
                                Void.TYPE
                            )
                        if (patchRedirectResult.isSupported) {
                            return
                        }
                    }
                    // Every failure is posted as status 7 with the fixed code 404, whatever the
                    // throwable was, and the listener then hears notHasDeviceId.
                    statMonitor(serverFailedOrTimeoutStatus, 404)
                    mListener?.notHasDeviceId()
                }
            })
    }

    /**
     * Can be called at any time, including when nothing is pending; it cancels the stored request
     * if there is one and always clears the reference.
     */
    fun abortHttpTaskIfRunning() {
        val patchRedirect = changeQuickRedirect
        if (patchRedirect != null) {
            val patchRedirectResult: PatchProxyResult = PatchProxy.proxy(
                arrayOf<Any?>(), this, patchRedirect, false, 6185, arrayOf<Class<*>>(), Void.TYPE
            )
            if (patchRedirectResult.isSupported) {
                return
            }
        }
        if (banTangGeminiRequest != null) {
            banTangGeminiRequest!!.cancelRequest()
        }
        banTangGeminiRequest = null
    }

    fun setDeviceIdPermissionListener(listener: DeviceIdPermissionListener?) {
        mListener = listener
    }

    /**
     * Posts the event with only the status as its type attribute; the two-argument overload adds a
     * code attribute.
     */
    private fun statMonitor(status: Int) {
        val patchRedirect = changeQuickRedirect
        if (patchRedirect != null) {
            val patchRedirectResult: PatchProxyResult =
                PatchProxy.proxy(
                    arrayOf<Any?>(status),
                    this,
                    patchRedirect,
                    false,
                    6186,
                    arrayOf(
                        Int::class.javaPrimitiveType
                    ),
                    Void.TYPE
                )
            if (patchRedirectResult.isSupported) {
                return
            }
        }
        StatEventBuilder.create().setEventName("device_id_strategy")
            .putExtendAttr("type", status)
            .post()
    }

    /**
     * Used only by the failure path, which needs the extra code attribute.
     */
    private fun statMonitor(status: Int, code: Int) {
        val patchRedirect = changeQuickRedirect
        if (patchRedirect != null) {
            val patchRedirectResult: PatchProxyResult =
                PatchProxy.proxy(
                    arrayOf<Any?>(status, code),
                    this,
                    patchRedirect,
                    false,
                    6187,
                    arrayOf(
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    ),
                    Void.TYPE
                )
            if (patchRedirectResult.isSupported) {
                return
            }
        }
        StatEventBuilder.create().setEventName("device_id_strategy")
            .putExtendAttr("type", status)
            .putExtendAttr("code", code)
            .post()
    }

    /**
     * hasDeviceId means the caller may continue, and is also used when the activity is gone;
     * notHasDeviceId follows a server reply without an id or a failed request.
     */
    interface DeviceIdPermissionListener {
        fun hasDeviceId()
        fun notHasDeviceId()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
