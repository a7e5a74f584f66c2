/*
 * Receives statistics events from Flutter as JSON text and forwards them to the stat agent. The
 * handler logs each call in debug builds and passes the string form of the arguments to
 * sendEventToNative. That method parses the text into StatData with fastjson and posts it; empty
 * input is dropped, and parse errors are printed and swallowed.
 */
package com.lanrito.bantang.baselib.flutter.channel

import android.util.Log
import com.alibaba.fastjson.JSON
import com.ex.android.statagent.StatEventBuilder as StatAgent
import com.ex.android.statagent.bean.StatData
import com.ex.sdk.java.utils.log.Logger
import com.ex.sdk.java.utils.text.StringUtils
import io.flutter.plugin.common.MethodChannel

/**
 * describe: 上报统计事件
 */
class StatChannel : BaseFlutterChannel() {

    override fun methodCallChannelName() = "com.lanrito.bantang_flutter/statistics"

    override fun onMethodCallHandler() = MethodChannel.MethodCallHandler { call, result ->
        if (Logger.isDebug()) {
            Log.d("Flutter", "StatChannel register method : " + call.method + ", content : " + call.arguments)
        }
        when (call.method) {
            "sendEventToNative" -> sendEventToNative(call.arguments.toString())
        }
    }

    fun sendEventToNative(event: String) {
        if (Logger.isDebug()) {
            Logger.debug("Flutter", "StatChannel sendEventToNative event --> : " + event)
        }
        if (StringUtils.isEmpty(event)) return
        try {
            val statData = JSON.parseObject<StatData>(event, StatData::class.java)
            // parseObject can yield null, so posting happens only when parsing produced an object.
            statData?.let {
                StatAgent.newStatAgent().postEventData(it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
