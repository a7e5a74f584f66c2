/*
 * Binds one ProductList row that shows a shop: its name, type label, rank stars, platform icon,
 * price, and a collect-shop button. onInitConvertView must run first, because it looks up every
 * view and registers this holder as the click listener. invalidateConvertView then stores the item
 * in mItem and calls the private invalidate helpers, skipping the shop-specific ones when shopInfo
 * is null. onClick sends collect-button clicks to listener.onCollectClick and every other
 * registered click to listener.onItemClick, using the stored item. The shop rank is split into a
 * tier drawable and a star count, and the drawable is tiled through reflection below API 21.
 */
package com.lanrito.bantang.detail.product.list.vh

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RatingBar
import com.ex.sdk.android.frame.view.JzydTextView
import com.ex.sdk.android.resource.ColorUtil
import com.ex.sdk.android.resource.DrawableUtil
import com.ex.sdk.android.view.ViewUtil
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.ex.sdk.text.TextUtil
import com.lanrito.bantang.baselib.app.BanTangAppInitialize
import com.lanrito.bantang.baselib.bean.BaseProductBean
import com.lanrito.bantang.baselib.bean.ShopInfo
import com.lanrito.bantang.baselib.util.BantangFontUtils
import com.lanrito.bantang.baselib.util.PriceUtil
import com.lanrito.bantang.baselib.util.ProductUtil
import com.lanrito.bantang.detail.common.bean.ProductList
import com.lanrito.bantang.detail.prefs.DetailPreferences
import com.lanrito.bantang.detailpage.R

/**
 * 商品列表中的店铺条目：店铺名、店铺标签、店铺等级、价格及收藏店铺
 */

class  ProductListShopViewHolder(viewGroup: ViewGroup, listener:OnProductItemListener):
        ExRecyclerBaseViewHolder<ProductList>(viewGroup, R.layout.detail_standard_vh_shop_product){
    private lateinit var tvShopName:JzydTextView
    private lateinit var tvPrice:JzydTextView
    private lateinit var tvBuy:JzydTextView
    private lateinit var tvPriceDesc:JzydTextView
    private lateinit var tvFavTips:JzydTextView
    private lateinit var tvFav:JzydTextView
    private lateinit var ivPlatform:ImageView
    private lateinit var tvShopLabel:ImageView
    private lateinit var ivRate:ImageView
    private lateinit var mRcRate:RatingBar
    /**
     * Set only in invalidateConvertView; onClick reads it, so a click before the first bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mItem:ProductList
    val listener:OnProductItemListener = listener

    override fun onInitConvertView(view: View) {
        tvShopName = view.findViewById(R.id.tvShopName)
        tvPrice = view.findViewById(R.id.tvPrice)
        tvBuy = view.findViewById(R.id.tvBuy)
        ivPlatform = view.findViewById(R.id.ivPlatform)
        ivRate = view.findViewById(R.id.ivRate)
        tvShopLabel = view.findViewById(R.id.tvShopLabel)
        tvPriceDesc = view.findViewById(R.id.tvPriceDesc)
        tvFav = view.findViewById(R.id.tvFav)
        tvFavTips = view.findViewById(R.id.tvFavTips)
        mRcRate = view.findViewById<RatingBar>(R.id.rcRate)
        // The root view and tvBuy both fall through to the else branch in onClick, so they report
        // the same onItemClick event.
        view.setOnClickListener(this)
        tvBuy.setOnClickListener(this)
        tvFav.setOnClickListener(this)
    }

    /**
     * 刷新Adapter中item的View
     */
    override fun invalidateConvertView(item: ProductList) {
        // Kept so that onClick can report the item bound to this holder.
        mItem = item
        val shopInfo = item.shopInfo
        // Shop name, label, rank and collect views are touched only when shopInfo exists; the
        // platform tag and price below are refreshed for every item.
        if (shopInfo != null) {
            tvShopName.text = shopInfo.shopName
            invalidateShopLabel(shopInfo)
            invalidateShopLevel(shopInfo)
            invalidateShopCollectAndTips(shopInfo, item)
        }
        invalidateShopTag(item)
        invalidatePrice(item)
    }

    private fun invalidatePrice(list: ProductList) {
        // Only the value 1 shows the low-price label; any other value clears the text.
        if (list.webLowPrice == 1) {
            tvPriceDesc.text = "全网低价"
        } else {
            tvPriceDesc.text = ""
        }
        tvPriceDesc.setTextColor(Color.parseColor("#2A2B2D"))
        PriceUtil.invalidPrice(
            tvPrice,
            list.finalPrice,
            15,
            24,
            ColorUtil.parseColor("#FF0026", R.color.colorAccent),
            true,
            BantangFontUtils.obtainHelveticaNeueTypeface(BanTangAppInitialize.getContext())
        )
    }

    private fun invalidateShopCollectAndTips(info:ShopInfo, list: ProductList):Boolean {
        // A shop id that is null, empty or zero after filtering hides both the collect button and
        // its tip, and the method returns before the collect state is read.
        if (TextUtil.isEmptyOrZero(TextUtil.filterNull(info.shopId))) {
            ViewUtil.hide(tvFav)
            return ViewUtil.hide(tvFavTips)
        }
        // A null isCollect is treated as not collected, both for the selected state and for the
        // label text.
        tvFav.setSelected(info.isCollect ?: false)
        if (info.isCollect == true) {
            tvFav.text = "已收藏的店"
        } else {
            tvFav.text ="收藏店铺"
        }
        // The tip is driven by the item's local flag; showing it also writes false to the
        // persisted showCollectTips preference.
        if (list.localShowFavTips) {
            ViewUtil.show(tvFavTips)
            DetailPreferences.get().showCollectTips = false
        } else {
            ViewUtil.hide(tvFavTips)
        }
        return ViewUtil.show(tvFav)
    }
    private fun invalidateShopLevel(info: ShopInfo) {
        // Tens digit is the tier and units digit the star count, e.g. shopRank 23 gives tier 2 and
        // 3 stars; a tier matching no SHOP_RANK_LEVEL constant uses the rank_1 drawable.
        val rankLevel = info.shopRank / 10
        if (rankLevel == ShopInfo.SHOP_RANK_LEVEL_1) {
            invalidateStartBar(R.drawable.baselib_shop_rank_1, info.shopRank % 10)
        } else if (rankLevel == ShopInfo.SHOP_RANK_LEVEL_2) {
            invalidateStartBar(R.drawable.baselib_shop_rank_2, info.shopRank % 10)
        } else if (rankLevel == ShopInfo.SHOP_RANK_LEVEL_3) {
            invalidateStartBar(R.drawable.baselib_shop_rank_3, info.shopRank % 10)
        } else if (rankLevel == ShopInfo.SHOP_RANK_LEVEL_4) {
            invalidateStartBar(R.drawable.baselib_shop_rank_4, info.shopRank % 10)
        } else {
            invalidateStartBar(R.drawable.baselib_shop_rank_1, info.shopRank % 10)
        }
    }

    private fun invalidateShopLabel(info: ShopInfo) {
        val shopType = info.shopTypeId
        // Official shops show the label and hide ivRate, choice shops show both, and any other
        // type hides both.
        if (shopType == ShopInfo.SHOP_TYPE_OFFICIAL) {
            tvShopLabel.setImageResource(R.mipmap.product_list_shop_official)
            ViewUtil.show(tvShopLabel)
            ViewUtil.hide(ivRate)
        } else if (shopType == ShopInfo.SHOP_TYPE_CHOICE) {
            tvShopLabel.setImageResource(R.mipmap.product_list_bt_choice)
            ViewUtil.show(tvShopLabel)
            ViewUtil.show(ivRate)
        } else {
            ViewUtil.hide(tvShopLabel)
            ViewUtil.hide(ivRate)
        }
    }
    /**
     * starts becomes the RatingBar's star count; zero or a negative value sets the bar to gone
     * instead of shown.
     */
    private fun invalidateStartBar(resId:Int, starts:Int) {
        val drawable = DrawableUtil.getFromResource(convertView.context, resId)
        // API 21 以下没有 setProgressDrawableTiled，通过反射调用 ProgressBar 的 tileify 平铺图片
        if (Build.VERSION.SDK_INT < 21) {
            // If the reflective call fails, getMethod returns null and the bar is given a null
            // progress drawable.
            val `object` = getMethod("tileify", mRcRate, arrayOf<Any?>(drawable, false))
            mRcRate.setProgressDrawable(`object`)
        } else {
            mRcRate.setProgressDrawableTiled(drawable)
        }
        mRcRate.setNumStars(starts)
        if (starts > 0) {
            ViewUtil.show(mRcRate)
        } else {
            ViewUtil.gone(mRcRate)
        }

    }

    /**
     * Looks up ProgressBar's declared method with a (Drawable, boolean) signature no matter what
     * paras holds, invokes it on obj, and on any exception prints the stack trace and returns
     * null.
     */
    private fun getMethod(methodName:String, obj:Any, paras:Array<Any?>):Drawable? {
        var drawable: Drawable? = null
        try {
            val declaredMethod = android.widget.ProgressBar::class.java.getDeclaredMethod(
                methodName,
                Drawable::class.java,
                Boolean::class.javaPrimitiveType
            )
            declaredMethod.isAccessible = true
            drawable = declaredMethod.invoke(obj, *paras) as Drawable
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return drawable
    }


    private fun invalidateShopTag(baseProductBean: BaseProductBean) {
        // A non-positive resource id means no platform icon, so the view is set to gone rather
        // than hidden.
        val shopTypeResId = ProductUtil.getShopResId(baseProductBean)
        if (shopTypeResId > 0) {
            ivPlatform.setImageResource(shopTypeResId)
            ViewUtil.show(ivPlatform)
        } else {
            ViewUtil.gone(ivPlatform)
        }
    }






    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvFav ->{
                // The collect callback fires only when the bound item has shop info; otherwise the
                // click is ignored.
                val shopInfo = mItem.shopInfo
                if (shopInfo != null) {
                    this.listener.onCollectClick(shopInfo)
                }
            }
            else ->{
                // position comes from the base view holder and is passed with the stored item.
                listener.onItemClick(mItem, position)
            }

        }
    }

    /**
     * Implemented by the host to receive the collect-shop and row clicks routed by onClick.
     */
    interface OnProductItemListener {
        /**
         * 收藏等操作事件
         *
         * @param shopInfo
         */
        fun onCollectClick(shopInfo: ShopInfo)

        /**
         * 条目点击事件
         *
         * @param index
         */
        fun onItemClick(item: ProductList, index: Int)
    }


}
