/*
 * Turns two price inputs in the ingredient filter list into the min and max of a PriceRange.
 * onInitConvertView finds both EditText fields and then calls initEditObserver, which attaches one
 * TextWatcher to each field. Only afterTextChanged does work: it reads the field's text into
 * mInputMin or mInputMax and copies it into mPriceRange when one is set. Every method first asks
 * Robust's PatchProxy whether a loaded patch replaces it, and skips its own body when the answer
 * is supported.
 */
package com.lanrito.bantang.search.viewholder.list.ingredientfilter

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.ex.sdk.android.utils.view.TextViewUtil
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.lanrito.bantang.search.R
import com.lanrito.bantang.search.bean.filter.PriceRange
import com.lanrito.bantang.search.model.list.ingredientfilter.SearchIngredientFilterPriceRangeModel

class SearchIngredientFilterPriceRangeHolder protected constructor() :
    ExRecyclerBaseViewHolder<SearchIngredientFilterPriceRangeModel>(null) {
    private lateinit var mEditMin: EditText
    private lateinit var mEditMax: EditText
    /**
     * Latest text read from each field; it is stored even while mPriceRange is null, and the
     * watchers do not copy it into a range set afterwards.
     */
    private var mInputMin: String? = null
    private var mInputMax: String? = null
    /**
     * Readable from outside but assignable only inside this class; both watchers write into it
     * only when it is non-null.
     */
    var mPriceRange: PriceRange? = null
        private set

    override fun onInitConvertView(view: View) {
        // If a Robust patch handles this call, the views are not bound here and no watchers are
        // attached.
        if (PatchProxy.proxy(
                arrayOf<Any?>(view),
                this,
                changeQuickRedirect,
                false,
                9567,
                arrayOf(View::class.java),
                Void.TYPE
            ).isSupported
        ) return
        // et_input01 feeds the minimum and et_input02 the maximum, matching the two watchers
        // below.
        mEditMin = view.findViewById(R.id.et_input01)
        mEditMax = view.findViewById(R.id.et_input02)
        // Must run after both lateinit fields are assigned, since reading an unassigned lateinit
        // property throws UninitializedPropertyAccessException.
        initEditObserver()
    }

    // Keeps the price range in sync with what the user types into the min and max fields.
    private fun initEditObserver() {
        if (PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                changeQuickRedirect,
                false,
                9568,
                arrayOfNulls<Class<*>>(0),
                Void.TYPE
            ).isSupported
        ) return
        mEditMin.addTextChangedListener(object : TextWatcher {
            // TextWatcher requires all three callbacks; this one and onTextChanged do nothing
            // beyond the patch check.
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
                if (PatchProxy.proxy(
                        arrayOf<Any?>(charSequence, start, count, after),
                        this,
                        changeQuickRedirect,
                        false,
                        9574,
                        arrayOf<Class<*>?>(
                            CharSequence::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        ),
                        Void.TYPE
                    ).isSupported
                ) return
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                if (PatchProxy.proxy(
                        arrayOf<Any?>(charSequence, start, before, count),
                        this,
                        changeQuickRedirect,
                        false,
                        9575,
                        arrayOf<Class<*>?>(
                            CharSequence::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        ),
                        Void.TYPE
                    ).isSupported
                ) return
            }

            override fun afterTextChanged(editable: Editable) {
                if (PatchProxy.proxy(
                        arrayOf<Any?>(editable),
                        this,
                        changeQuickRedirect,
                        false,
                        9576,
                        arrayOf(Editable::class.java),
                        Void.TYPE
                    ).isSupported
                ) return
                // Runs after every edit, so typing "1" then "2" sets mInputMin to "1" and then
                // "12", and min ends as "12".
                mInputMin = TextViewUtil.getText(mEditMin as TextView)
                if (mPriceRange != null) {
                    // A null result from TextViewUtil.getText leaves mInputMin null but stores an
                    // empty string as the range's min.
                    mPriceRange!!.min = mInputMin ?: ""
                }
            }
        })
        // Same pattern as the minimum watcher, but writes mInputMax and the range's max.
        mEditMax.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
                if (PatchProxy.proxy(
                        arrayOf<Any?>(charSequence, start, count, after),
                        this,
                        changeQuickRedirect,
                        false,
                        9577,
                        arrayOf<Class<*>?>(
                            CharSequence::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        ),
                        Void.TYPE
                    ).isSupported
                ) return
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                if (PatchProxy.proxy(
                        arrayOf<Any?>(charSequence, start, before, count),
                        this,
                        changeQuickRedirect,
                        false,
                        9578,
                        arrayOf<Class<*>?>(
                            CharSequence::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        ),
                        Void.TYPE
                    ).isSupported
                ) return
            }

            override fun afterTextChanged(editable: Editable) {
                if (PatchProxy.proxy(
                        arrayOf<Any?>(editable),
                        this,
                        changeQuickRedirect,
                        false,
                        9579,
                        arrayOf(Editable::class.java),
                        Void.TYPE
                    ).isSupported
                ) return
                // Reads mEditMax rather than the editable argument, so the value comes from the
                // field's current text.
                mInputMax = TextViewUtil.getText(mEditMax as TextView)
                if (mPriceRange != null) {
                    // A null read is stored as an empty string, as for the minimum.
                    mPriceRange!!.max = mInputMax ?: ""
                }
            }
        })
    }

    /**
     * A single static slot shared by every instance of this holder, and read by each PatchProxy
     * call above.
     */
    companion object {
        // Hot-fix redirect, filled in by the Robust patch framework.
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
