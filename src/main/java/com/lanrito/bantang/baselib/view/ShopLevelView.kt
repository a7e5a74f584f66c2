package com.lanrito.bantang.baselib.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatRatingBar
import com.ex.sdk.android.utils.drawable.DrawableUtils as ResUtil
import com.ex.sdk.android.utils.view.ViewHelper
import com.lanrito.bantang.baselib.R
import com.lanrito.bantang.baselib.bean.ShopInfo
import java.lang.reflect.Method

/**
 * 店 铺 等 级 控 件
 */
class ShopLevelView : AppCompatRatingBar {

    constructor(context: Context) : super(context) {

    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

    }

    /**
     * 根据店铺信息显示对应的等级图标和星数
     */
    fun showShopRank(shopInfo: ShopInfo?) {
        if (shopInfo != null) {
            // shopRank holds the tier in its tens digit and the star count in its units digit,
            // e.g. 23 gives tier 2 with 3 stars.
            val rankType = shopInfo!!.shopRank / 10
            if (rankType == ShopInfo.SHOP_RANK_LEVEL_1) {
                invalidateStartBar(R.drawable.baselib_shop_rank_1, shopInfo.shopRank % 10)
            } else if (rankType == ShopInfo.SHOP_RANK_LEVEL_2) {
                invalidateStartBar(R.drawable.baselib_shop_rank_2, shopInfo.shopRank % 10)
            } else if (rankType == ShopInfo.SHOP_RANK_LEVEL_3) {
                invalidateStartBar(R.drawable.baselib_shop_rank_3, shopInfo.shopRank % 10)
            } else if (rankType == ShopInfo.SHOP_RANK_LEVEL_4) {
                invalidateStartBar(R.drawable.baselib_shop_rank_4, shopInfo.shopRank % 10)
            } else {
                // Any unknown tier falls back to the first tier icon.
                invalidateStartBar(R.drawable.baselib_shop_rank_1, shopInfo.shopRank % 10)
            }
        }
    }

    /**
     * 显 示 底 色 数 字 控 制
     *
     * @param drawId 等级对应的drawable id
     * @param rank   等 级 值
     */
    private fun invalidateStartBar(drawId: Int, rank: Int) {
        val drawable = ResUtil.getDrawable(context, drawId)
        // Below Lollipop the tiled setter is unavailable, so ProgressBar's private tileify is
        // called by reflection to tile the drawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            progressDrawable = getMethod("tileify", this, drawable, false)
        } else {
            setProgressDrawableTiled(drawable)
        }
        // The units digit limits stars to 0 through 9; zero hides the whole view.
        numStars = rank
        if (rank > 0) {
            ViewHelper.showView(this)
        } else {
            ViewHelper.hideView(this)
        }
    }

    /**
     * 获 取 当 前 Drawable 对 象
     *
     * @param methodName 要 获 取 的 方 法 名
     * @param obj        调 用 对 象
     * @param params     方 法 参 数
     * @return 方 法 执 行 结 果
     */
    private fun getMethod(methodName: String, obj: Any, vararg params: Any?): Drawable? {
        var result: Drawable? = null
        val method: Method
        try {
            val paramType = arrayOf(Drawable::class.java, java.lang.Boolean.TYPE)
            method = ProgressBar::class.java.getDeclaredMethod(methodName, *paramType)
            method.isAccessible = true
            // Any reflection failure is printed and yields null, so progressDrawable is set to
            // null.
            result = method.invoke(obj, *params) as Drawable
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result
    }

}
