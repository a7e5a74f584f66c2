/*
 * Builds request objects for the collect endpoint and for a device-activation call. Every method
 * first hands its arguments to PatchProxy and returns the patch's result when isSupported is true;
 * otherwise it chains setters on a new BanTangGeminiRequest and returns it to the caller. The
 * collect builders share getCollectUrl().
 */
package com.lanrito.bantang.baselib.api

import com.ex.android.accounts.UserLoginManager
import com.ex.sdk.android.network.http.model.HttpMethod
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.lanrito.bantang.baselib.network.gemini.BanTangGeminiRequest
import java.util.HashMap

class BanTangHttpTask : BanTangHttpApi {

    fun activeDevice(): BanTangGeminiRequest {
        // Robust hot-patch dispatch
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 5278, arrayOfNulls<Class<*>>(0), BanTangGeminiRequest::class.java)
        if (result.isSupported) {
            return result.result as BanTangGeminiRequest
        }
        return BanTangGeminiRequest().setHttpMethod(HttpMethod.POST)
                .setUrl(BanTangHttpApi.getActiveDeviceUrl())
                .addParam("user_id", UserLoginManager.getBanTangAccount().getUserId())
                .addParam("gender", UserLoginManager.getBanTangAccount().getGender())
                .addParam("create_time", (System.currentTimeMillis() / 1000).toString())
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        fun getCollectDoRequest(action: Int, record_id: String, relation_id: String): BanTangGeminiRequest {
            val result = PatchProxy.proxy(arrayOf<Any?>(action, record_id, relation_id), this, changeQuickRedirect, false, 5279, arrayOf(Int::class.java, String::class.java, String::class.java), BanTangGeminiRequest::class.java)
            if (result.isSupported) {
                return result.result as BanTangGeminiRequest
            }
            // Unlike getShopCollectRequest, action is forwarded unchanged, so the caller chooses
            // its code.
            return BanTangGeminiRequest().setHttpMethod(HttpMethod.GET)
                    .setUrl(BanTangHttpApi.getCollectUrl())
                    .addParams(getCollectDoParams(action, record_id, relation_id))
        }

        @Suppress("UNCHECKED_CAST")
        private fun getCollectDoParams(action: Int, record_id: String, relation_id: String): Map<String, Any>? {
            val result = PatchProxy.proxy(arrayOf<Any?>(action, record_id, relation_id), this, changeQuickRedirect, false, 5280, arrayOf(Int::class.java, String::class.java, String::class.java), Map::class.java)
            if (result.isSupported) {
                return result.result as Map<String, Any>?
            }
            // Values are boxed into one map so addParams can take them in a single call. The map
            // has three keys: the Int action and the two ids.
            val params = HashMap<String, Any>()
            params["action"] = action
            params["record_id"] = record_id
            params["relation_id"] = relation_id
            return params
        }

        fun getShopCollectRequest(shopId: String?, outShopId: String?, platformId: String?, collectAction: Boolean): BanTangGeminiRequest {
            // The Boolean goes into the argument array as a Byte, 1 or 0, while the declared
            // parameter type stays Boolean.TYPE.
            val result = PatchProxy.proxy(arrayOf<Any?>(shopId, outShopId, platformId, (if (collectAction) 1 else 0).toByte()), this, changeQuickRedirect, false, 5281, arrayOf(String::class.java, String::class.java, String::class.java, java.lang.Boolean.TYPE), BanTangGeminiRequest::class.java)
            if (result.isSupported) {
                return result.result as BanTangGeminiRequest
            }
            val params = HashMap<String, Any>()
            // Null ids become empty strings because the map's value type is non-null Any.
            params["shop_id"] = shopId ?: ""
            params["out_shop_id"] = outShopId ?: ""
            params["platform_id"] = platformId ?: ""
            // True maps to 1 and false to 2, so 0 is never sent.
            params["action"] = if (collectAction) 1 else 2

            return BanTangGeminiRequest().setHttpMethod(HttpMethod.GET)
                    .setUrl(BanTangHttpApi.getCollectUrl())
                    .addParams(params)
        }

    }

}
