/*
 * Holds the process-wide ReportManager used for tracking and the StatDataListener supplied at
 * startup. init creates a new ReportManager, configures it with the context, upload client and
 * database config, then stores the listener. Both properties stay null until init runs, and only
 * init can set them.
 */
package com.ex.android.statagent

import android.content.Context
import com.ex.android.statagent.callback.StatDataListener
import com.ex.sdk.android.zerologreport.ReportManager
import com.ex.sdk.android.zerologreport.datasource.track.ZeroTrackLogDatabaseHelper
import com.ex.sdk.android.zerologreport.upload.ZeroLogUploadManager
import com.ex.sdk.java.utils.log.Logger
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * StatAgent 管理器(埋点agent)
 *
 */
object StatAgentManager {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Replaced by a fresh instance on every init call; the previous instance is dropped with no
     * shutdown call here.
     */
    var statAgentManager: ReportManager? = null
        private set

    var statEnv: StatDataListener? = null
        private set

    /**
     * 初始化
     *
     * @param context  application context
     * @param uClient  上传的客户端
     * @param dbConfig 数据库配置
     * @param listener 埋点环境
     */
    fun init(context: Context?, uClient: ZeroLogUploadManager.UploadClient?, dbConfig: ZeroTrackLogDatabaseHelper.DatabaseConfig?, listener: StatDataListener?) {
        // A supported proxy result skips the whole setup, leaving both properties unchanged.
        if(PatchProxy.proxy(arrayOf(context,uClient,dbConfig,listener), this, changeQuickRedirect, false, 489, arrayOf(Context::class.java,ZeroLogUploadManager.UploadClient::class.java,ZeroTrackLogDatabaseHelper.DatabaseConfig::class.java,StatDataListener::class.java), Void.TYPE).isSupported){
            return
        }
        statAgentManager = ReportManager.newInstance()
        statAgentManager?.init(context, uClient, dbConfig)
        this.statEnv = listener
        if (Logger.isDebug()) {
            Logger.d("ZeroLogReportManager", "StatAgentManager init ----> StatAgentManager : $statAgentManager")
        }
    }
}
