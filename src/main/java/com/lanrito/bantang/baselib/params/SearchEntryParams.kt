/*
 * Holds the parameters for opening search (search word, whether to exit directly, and the default
 * tab, 0 for price or 1 for ingredient) and makes them Parcelable so they can cross component
 * boundaries. writeToParcel and ParcelCreator.createFromParcel must agree on field order: the
 * string first, then exitDirect as 1 or 0, then defaultTab.
 */
package com.lanrito.bantang.baselib.params

import android.os.Parcel
import android.os.Parcelable
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

/**
 * 通用搜索入口参数
 **/
class SearchEntryParams(searchWord: String = "", var exitDirect: Boolean = false, var defaultTab: Int = TAB_PRICE) :
    Parcelable {
    /**
     * The initializer writes the constructor value straight into the backing field, so the custom
     * setter below runs only on later assignments.
     */
    var searchWord: String = searchWord
        set(searchWord) {
            // When a redirect is installed and its result reports isSupported, the assignment is
            // skipped and the field keeps its old value.
            val patchRedirect = changeQuickRedirect
            if (patchRedirect != null) {
                val patchRedirectResult: PatchProxyResult = PatchProxy
                        .proxy(arrayOf<Any?>(searchWord), this, patchRedirect, false, 6176, arrayOf(String::class.java), Void.TYPE)
                if (patchRedirectResult.isSupported) {
                    return
                }
            }
            field = searchWord
        }

    fun isTabPrice(): Boolean {
        // Only TAB_PRICE (0) gives true; TAB_INGREDIENT or any other stored int gives false.
        return defaultTab == TAB_PRICE
    }

    class ParcelCreator : Parcelable.Creator<SearchEntryParams> {
        override fun createFromParcel(p: Parcel): SearchEntryParams? {
            val patchRedirect = changeQuickRedirect
            if (patchRedirect != null) {
                val patchRedirectResult: PatchProxyResult = PatchProxy
                        .proxy(arrayOf<Any?>(p), this, patchRedirect, false, 6178, arrayOf(Parcel::class.java), Any::class.java)
                if (patchRedirectResult.isSupported) {
                    return patchRedirectResult.result as SearchEntryParams?
                }
            }
            // Kotlin evaluates arguments left to right, so the reads follow the write order;
            // readString()!! throws if the parcel holds a null string, and any nonzero int becomes
            // exitDirect = true.
            return SearchEntryParams(p.readString()!!, p.readInt() != 0, p.readInt())
        }

        override fun newArray(size: Int): Array<SearchEntryParams?> {
            return arrayOfNulls(size)
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        val patchRedirect = changeQuickRedirect
        if (patchRedirect != null) {
            val patchRedirectResult: PatchProxyResult = PatchProxy
                    .proxy(arrayOf<Any?>(dest, flags), this, patchRedirect, false, 6177, arrayOf(
                            Parcel::class.java, Int::class.javaPrimitiveType), Void.TYPE)
            if (patchRedirectResult.isSupported) {
                return
            }
        }
        dest.writeString(searchWord)
        // The boolean goes out as 1 or 0 to match the readInt() != 0 check on the way back.
        dest.writeInt(if (exitDirect) 1 else 0)
        dest.writeInt(defaultTab)
    }

    companion object {
        const val TAB_PRICE = 0

        const val TAB_INGREDIENT = 1

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @JvmField
        val CREATOR = ParcelCreator()
    }
}
