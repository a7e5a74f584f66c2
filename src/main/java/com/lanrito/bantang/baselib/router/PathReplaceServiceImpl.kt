/*
 * Normalizes route paths before ARouter looks them up, so that each non-null path begins with a
 * slash. The string and Uri entry points share checkPath.
 */
package com.lanrito.bantang.baselib.router

import android.content.Context
import android.net.Uri
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.service.PathReplaceService
import com.ex.sdk.android.utils.proguard.IKeepSource

/**
 * path替换处理ARouter
 */
@Route(path = "/moduleLib/replace")
class PathReplaceServiceImpl : PathReplaceService,IKeepSource {
    /**
     * 对外提供的path替换方法
     * @param originalPath path
     */
    override fun forString(originalPath: String?): String? {
        return checkPath(originalPath)
    }

    /**
     * 对外提供的uri替换方法
     * @param uri uri
     */
    override fun forUri(uri: Uri?): Uri? {
        var uri = uri
        if (uri != null) {
            val path = checkPath(uri.path)
            // Rebuild only when a slash was added. An unchanged or null-path Uri is returned as
            // the same reference.
            if(uri.path!=path)
                uri = uri.buildUpon().path(path).build()
        }
        return uri
    }

    /**
     * 做path判断
     * @param path 原path
     */
    private fun checkPath(path: String?): String? {
        // Example: "user/login" becomes "/user/login". Null and "/user/login" pass through
        // unchanged.
        return if (path != null && !path.startsWith("/")) {
            "/$path"
        } else path
    }


    override fun init(context: Context?) {

    }
}
