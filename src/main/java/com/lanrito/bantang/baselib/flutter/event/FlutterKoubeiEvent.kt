/*
 * The "show_koubei_detail_info" event from Flutter is turned into a native big-picture page here.
 * The listener drops the event while the activity is finishing. It reads a "data" map, a
 * "pingbackPage" JSON string and a "pos" index from the arguments. When the JSON cannot be parsed
 * as a whole, it falls back to reading fields one by one. onKoubeiDetail then copies the pictures,
 * content and author fields into a CouponComment and starts DragBigPicturePhotoActivity with the
 * resolved page and index.
 */
package com.lanrito.bantang.baselib.flutter.event

import android.os.Looper
import android.util.Log
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.ex.sdk.android.toast.ToastUtil
import com.ex.sdk.util.collection.MapUtil
import com.ex.sdk.java.utils.json.JsonParser
import com.ex.sdk.java.utils.log.Logger
import com.ex.sdk.java.utils.text.StringUtils
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostPlugin
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.lanrito.bantang.baselib.app.BanTangAppInitialize
import com.lanrito.bantang.baselib.bigpicture.DragBigPicturePhotoActivity
import com.lanrito.bantang.baselib.bigpicture.bean.CouponComment
import org.json.JSONObject

/**
 * <p>
 * 接收 Flutter 端发来的口碑详情事件，转换数据后打开原生大图页。
 * </p>
 */
class FlutterKoubeiEvent : FlutterEvent() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun eventName(): String {
        // This name must match the event name the Flutter side sends, or the listener never fires.
        return "show_koubei_detail_info"
    }

    override fun onFlutterBoostPluginEventListener(): FlutterBoostPlugin.EventListener {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 5548, arrayOf<Class<*>>(), FlutterBoostPlugin.EventListener::class.java)
        if (result.isSupported) {
            return result.result as FlutterBoostPlugin.EventListener
        }
        return object : FlutterBoostPlugin.EventListener {
            internal var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun onEvent(name: String?, args: Map<Any?, Any?>?) {
                if (PatchProxy.proxy(arrayOf<Any?>(name, args), this, changeQuickRedirect, false, 5551, arrayOf<Class<*>>(String::class.java, Map::class.java), Void.TYPE).isSupported) {
                    return
                }
                // This logging runs only in debug builds. It records the arguments, the thread,
                // whether that thread is the main looper, and the top FlutterBoost container's
                // activity.
                if (Logger.isDebug()) {
                    val argStr = args.toString()
                    val threadStr = Thread.currentThread().toString()
                    val isMainThread = Looper.getMainLooper() == Looper.myLooper()
                    val container = FlutterBoost.instance().containerManager().currentTopRecord.container
                    Log.d("Flutter", "BantangFlutterBoostInitModel FlutterKoubeiEvent name : $name, args : $argStr, currentThread : $threadStr, isMainThread : $isMainThread, activity : ${container.contextActivity}")
                }
                val finishing = FlutterEvent.isFinishing
                if (finishing) {
                    return
                }
                val data = args?.get("data")
                // The safe cast checks only that the value is a Map. Key and value types are not
                // verified, so a non-map "data" value becomes null.
                val dataMap = data as? Map<Any,Any>
                // The toast fires for both null and empty maps. An empty but non-null map still
                // continues below, and onKoubeiDetail then returns because it finds no "pics".
                if (MapUtil.isEmpty(dataMap)) {
                    ToastUtil.show(BanTangAppInitialize.application, "网络异常，请稍后重试！")
                }
                if (dataMap != null) {
                    var pingbackPage : PingbackPage
                    val pingbackPageStr = args?.get("pingbackPage") as? String
                    // When the string is missing, not a String, or empty, a default PingbackPage
                    // is used.
                    pingbackPage = if (StringUtils.isEmpty(pingbackPageStr)) {
                        PingbackPage()
                    } else {
                        try {
                            // Whole-object parsing is tried first. Any exception it throws leads
                            // to the per-field fallback.
                            JsonParser.parse(pingbackPageStr, PingbackPage::class.java) as PingbackPage
                        } catch (e: Exception) {
                            // 整体解析失败时逐个字段读取
                            val page = PingbackPage()
                            val jsonObject = JSONObject(pingbackPageStr)

                            try {
                                // Each field is read in its own try block, so a missing or
                                // mistyped key leaves only that field unset and the others are
                                // still read.
                                page.setPos(jsonObject.getInt("pos"))
                            } catch (e1: Exception) {
                            }

                            try {
                                page.setChannel(jsonObject.getInt("channel"))
                            } catch (e1: Exception) {
                            }

                            try {
                                page.setEntrance(jsonObject.getString("entrance"))
                            } catch (e1: Exception) {
                            }

                            try {
                                // The JSON key "fromStid" fills the stid field, and the JSON key
                                // "pageSpid" further below fills the spid field.
                                page.setStid(jsonObject.getString("fromStid"))
                            } catch (e1: Exception) {
                            }

                            try {
                                page.setFrom_spid(jsonObject.getString("from_spid"))
                            } catch (e1: Exception) {
                                // Unlike the other fields, from_spid gets an explicit default of
                                // "0.0" when its key is absent or not readable.
                                page.setFrom_spid("0.0")
                            }

                            try {
                                page.setStatCurPage(jsonObject.getString("statCurPage"))
                            } catch (e1: Exception) {
                            }

                            try {
                                page.setSpid(jsonObject.getString("pageSpid"))
                            } catch (e1: Exception) {
                            }

                            try {
                                page.setStatCurModule(jsonObject.getString("statCurModel"))
                            } catch (e1: Exception) {
                            }

                            try {
                                page.setSession(jsonObject.getString("session"))
                            } catch (e1: Exception) {
                            }

                            try {
                                page.setBusiness(jsonObject.getString("business"))
                            } catch (e1: Exception) {
                            }

                            page
                        }

                    }
                    // When "pos" is missing or not an Int, index 0 is used. For example, args
                    // {"pos": 3} opens the fourth picture.
                    var pos = args?.get("pos") as? Int
                    onKoubeiDetail(dataMap,pingbackPage,pos?:0)
                }
            }
        }
    }

    /**
     * 打开大图
     *
     * @param photoMap      口碑详情数据，包含图片列表、内容和用户信息
     * @param currentIndex  当前图片的index
     */
    private fun onKoubeiDetail(photoMap: Map<Any,Any>, pingbackPage: PingbackPage, currentIndex: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(photoMap, pingbackPage, currentIndex), this, changeQuickRedirect, false, 5549, arrayOf<Class<*>>(Map::class.java, PingbackPage::class.java, Integer.TYPE), Void.TYPE).isSupported) {
            return
        } else {
            // Without a "pics" list nothing opens. content, user_name and user_img become null when
            // absent or not strings.
            val picsList = photoMap.get("pics") as? List<String> ?: return
            val comment = CouponComment()
            comment.setContent(photoMap.get("content") as? String)
            comment.setNickName(photoMap.get("user_name") as? String)
            comment.setHeadPhoto(photoMap.get("user_img") as? String)
            comment.setPics(picsList)
            // The companion's activity is passed through as is, and may be null if the reference
            // has been cleared since the finishing check.
            DragBigPicturePhotoActivity.start(activity, null, comment, currentIndex, 0, pingbackPage)
        }
    }
}
