/*
 * Holds one statistics event as three parts that fastjson serializes under the keys base_info,
 * object_info and extend: page and module context, plus two free-form maps. The nested BaseInfo is
 * filled through chained setters that each return the same instance, so calls can be strung
 * together before the result is assigned to baseInfo. Page and module setters turn empty strings
 * into null, while the spid values are stored as given or taken from an SpmBuilder.
 */
package com.ex.android.statagent.bean

import com.alibaba.fastjson.annotation.JSONField
import com.ex.sdk.android.core.statistics.spm.SpmBuilder
import com.ex.sdk.android.utils.proguard.IKeepSource

class StatEventInfo: IKeepSource {

    @JSONField(name = "base_info")
    var baseInfo: BaseInfo? = null

    @JSONField(name = "object_info")
    var objectInfo: HashMap<String, Any>? = null

    @JSONField(name = "extend")
    var extend: HashMap<String, Any>? = null

    class BaseInfo: IKeepSource {

        @JSONField(name = "from_page")
        private var fromPage: String? = null
        @JSONField(name = "from_module")
        private var fromModule: String? = null
        @JSONField(name = "cur_page")
        private var curPage: String? = null
        @JSONField(name = "cur_module")
        private var curModule: String? = null


        private var from_spid: String? = null
        private var spid: String? = null

        fun getFromPage(): String? {
            return fromPage
        }

        fun getFromModule() = fromModule
        fun getCurPage() = curPage
        fun getCurModule() = curModule
        fun getFrom_spid() = from_spid
        fun getSpid() = spid

        /**
         * setFromPage("") leaves fromPage null, the same as passing null, so an empty value and a
         * missing value cannot be told apart afterwards.
         */
        fun setFromPage(fromPage: String?): BaseInfo {
            this.fromPage = changeNullIfEmpty(fromPage)
            return this
        }

        fun setFromModule(fromModule: String?): BaseInfo {
            this.fromModule = changeNullIfEmpty(fromModule)
            return this
        }

        fun setCurPage(curPage: String?): BaseInfo {
            this.curPage = changeNullIfEmpty(curPage)
            return this
        }

        fun setCurModule(curModule: String?): BaseInfo {
            this.curModule = changeNullIfEmpty(curModule)
            return this
        }

        /**
         * Unlike the page and module setters, this stores an empty string as it is rather than
         * turning it into null.
         */
        fun setFrom_spid(from_spid: String?): BaseInfo {
            this.from_spid = from_spid
            return this
        }

        fun setSpid(spid: String?): BaseInfo {
            this.spid = spid
            return this
        }

        /**
         * A null builder keeps the current spid, whereas the String overload given a null value
         * clears it.
         */
        fun setSpid(spmBuilder: SpmBuilder?): BaseInfo {
            if (spmBuilder == null) {
                return this
            }
            spid = spmBuilder.toSpid().toSpidContent()
            return this
        }

        companion object {
            /** Empty strings are stored as null. */
            private fun changeNullIfEmpty(str: String?): String? {
                return if (str.isNullOrEmpty()) null else str
            }
        }

        /**
         * Null fields print as the text null inside the quotes.
         */
        override fun toString(): String {
            return "BaseInfo{" +
                "fromPage='" + fromPage + '\'' +
                ", fromModule='" + fromModule + '\'' +
                ", curPage='" + curPage + '\'' +
                ", curModule='" + curModule + '\'' +
                ", from_spid='" + from_spid + '\'' +
                ", spid='" + spid + '\'' +
                '}'
        }
    }
}
