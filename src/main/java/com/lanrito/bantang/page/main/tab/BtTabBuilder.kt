/*
 * Collects tab settings through chained setters and turns them into a BtTabItem in builder(). Each
 * setter stores one field and returns the same builder. builder() copies the stored values into a
 * fresh item, so later setter calls don't change items already built. setTabType and builder()
 * first ask PatchProxy whether a Robust patch handles them, and return its result if so.
 */
package com.lanrito.bantang.page.main.tab

import com.ex.sdk.android.resource.ColorUtil
import com.lanrito.bantang.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 用于创建 [BtTabItem] 的构建器
 */
class BtTabBuilder {
    //选中的icon
    private var tabIconSelect = 0

    //未选中的icon
    private var tabIcon = 0

    //tab 内容类型
    private var tabType: BtTabType? = null

    //文案
    private var tabText: String? = null

    /**
     * Defaults to a color selector resource, which is used unless setTextColor replaces it.
     */
    private var tabTextColor = R.color.selector_main_tab_text

    // 选中时的颜色
    private var selectedColorAttr = ColorUtil.parseColor("#FFFF052E", -16777216)

    private var isSelect = false
    private var normalTextSize = 0

    fun setTabText(tabText: String?): BtTabBuilder {
        this.tabText = tabText
        return this
    }

    fun setTabIcon(tabIcon: Int): BtTabBuilder {
        this.tabIcon = tabIcon
        return this
    }

    fun setTabIconSelect(tabIconSelect: Int): BtTabBuilder {
        this.tabIconSelect = tabIconSelect
        return this
    }

    fun setTextColor(tabTextColor: Int): BtTabBuilder {
        this.tabTextColor = tabTextColor
        return this
    }

    /**
     * When a patch handles this call, its returned builder is used and tabType is not stored here.
     */
    fun setTabType(tabType: BtTabType): BtTabBuilder {
        val proxy = PatchProxy.proxy(arrayOf(tabType), this, changeQuickRedirect, false, 8601,
            arrayOf(BtTabType::class.java), BtTabBuilder::class.java)
        if (proxy.isSupported) {
            return proxy.result as BtTabBuilder
        }
        this.tabType = tabType
        return this
    }

    fun setNormalTextSize(normalTextSize: Int): BtTabBuilder {
        this.normalTextSize = normalTextSize
        return this
    }

    /**
     * Each call makes a new BtTabItem. Fields that were never set stay at 0 or null.
     */
    fun builder(): BtTabItem {
        val proxy = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 8602, arrayOfNulls(0),
            BtTabItem::class.java)
        if (proxy.isSupported) {
            return proxy.result as BtTabItem
        }
        val btTab = BtTabItem()
        // tabIcon feeds both the base icon and the unselected icon, while tabIconSelect goes only
        // to the selected icon.
        btTab.setIconRes(tabIcon)
        btTab.setTitle(tabText)
        btTab.setUnselectedIconRes(tabIcon)
        btTab.setSelectedIconRes(tabIconSelect)
        // The same tabTextColor is set as both the normal and the selected text color.
        btTab.setTextColorRes(tabTextColor)
        btTab.setNeedLogin(isSelect)
        btTab.setType(tabType)
        btTab.setSelectedTextColorRes(tabTextColor)
        return btTab
    }

    companion object {
        /**
         * Shared by all builders and read by the PatchProxy calls in setTabType and builder().
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
