package com.lanrito.bantang.detail

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.lanrito.bantang.baselib.router.LoginProvider

// Fills the @Autowired fields of UserProvider; ARouter finds this class by its name.
class `UserProvider$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(o: Any) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        // Only UserProvider instances are accepted; anything else makes this cast throw.
        val substitute = o as UserProvider
        // A null or non-LoginProvider result throws here, so UserProvider's init fails instead of
        // leaving service null.
        substitute.service = ARouter.getInstance().build("/user/login").navigation() as LoginProvider
    }

}
