/*
 * Handles routes ARouter cannot resolve. The injected login provider may gate the lost postcard
 * first, and its URI then opens in the web page activity unless it is the site's root page.
 * Injection runs in the constructor, so loginService is set before any onLost call.
 */
package com.lanrito.bantang.baselib.router

import android.content.Context
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.service.DegradeService
import com.alibaba.android.arouter.launcher.ARouter
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.ex.sdk.android.utils.proguard.IKeepSource
import com.ex.sdk.text.TextUtil

/**
 * DegradeService降级处理service
 */
@Route(path = "/moduleLib/degrade")
class DegradeServiceImpl : DegradeService,IKeepSource {
    @Autowired(name = "/user/login")
    @JvmField
    var loginService: LoginProvider?=null

    init {
        ARouter.getInstance().inject(this)
    }

    override fun onLost(context: Context?, postcard: Postcard?) {
        if (postcard!=null ) {
            var pingbackPage = postcard.extras?.getParcelable<PingbackPage>("page") as? PingbackPage
            // If loginService is null, nothing happens. The block runs only when the provider
            // invokes it.
            loginService?.loginIntercept(postcard,null,pingbackPage){
                var uri = postcard.uri
                var path = uri.toString()
                var hostPath = uri.path
                // 非站内首页的链接交由网页打开
                if (!TextUtil.contains(path, "m.bantangapp.com") || (!TextUtil.isEmpty(hostPath) && hostPath != "/")) {
                    RouterManager.newInstance(context).startWebActivty(path)
                }
            }
        }


    }

    override fun init(context: Context) {

    }
}
