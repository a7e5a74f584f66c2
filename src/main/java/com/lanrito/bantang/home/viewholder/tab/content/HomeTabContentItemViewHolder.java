/*
 * Fills one pager page with a grid of goods cells, each showing a picture, a branded title and a
 * price. onInitConvertView must run before any binding, because it finds the GridLayout and fixes
 * every child's width to a third of the usable screen width. bindData then stores the page
 * category and walks the grid children in order, pairing child i with bean i through a short-lived
 * GoodsItemHolder. Each filled cell gets a click listener that passes its grid index, the page
 * category and its bean to the shared TabItemListener.
 */
package com.lanrito.bantang.home.viewholder.tab.content;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import com.androidex.imageloader.fresco.FrescoImageView;
import com.ex.sdk.android.core.dimen.DimenValues;
import com.ex.sdk.android.utils.density.DensityUtils;
import com.ex.sdk.android.spans.TextSpanUtil;
import com.ex.sdk.android.utils.view.ViewHelper;
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder;
import com.ex.sdk.java.utils.collection.CollectionUtils;
import com.ex.sdk.java.utils.text.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.lanrito.bantang.baselib.app.BanTangAppInitialize;
import com.lanrito.bantang.baselib.bean.BtKbBrand;
import com.lanrito.bantang.baselib.util.BantangFontUtils;
import com.lanrito.bantang.baselib.util.StandardTitleUtil;
import com.lanrito.bantang.home.ConsultConfig;
import com.lanrito.bantang.home.R;
import com.lanrito.bantang.home.bean.HomeOperationCate;
import com.lanrito.bantang.home.bean.HomeStandardBean;
import com.lanrito.bantang.home.viewholder.tab.HomeTabViewHolder;

import java.util.List;

/**
 * @description Tab项目Item ViewHolder
 */

public class HomeTabContentItemViewHolder extends ExRecyclerBaseViewHolder<HomeOperationCate> {
    /**
     * Every PatchProxy.proxy call below checks this hook; when it reports isSupported, the method
     * returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    HomeTabViewHolder.TabItemListener callback;

    GridLayout gridLayout;
    /**
     * Computed once in the constructor and applied to every grid child during onInitConvertView.
     */
    final int itemWidth;

    /**
     * The page category from the last bindData, passed to the click callback alongside the tapped
     * bean.
     */
    HomeOperationCate cate;

    public HomeTabContentItemViewHolder(ViewGroup parent, HomeTabViewHolder.TabItemListener callback) {
        super(parent, R.layout.page_home_tab_content_item_vh);
        // Screen width minus a 30dp margin, split into three columns: on a 1080px screen at
        // density 3, dip2px gives 90, so (1080 - 90) / 3 = 330px per cell, with integer division
        // dropping any remainder.
        this.itemWidth = (DimenValues.screenWidth - DensityUtils.dip2px(ConsultConfig.context, 30.0F)) / 3;
        this.callback = callback;
    }

    @Override
    public void onInitConvertView(View contentView) {
        if (PatchProxy.proxy(new Object[]{contentView}, this, changeQuickRedirect, false, 8333, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        gridLayout = contentView.findViewById(R.id.glGoods);
        // Only the width is fixed so that three cells fit across; the height wraps each cell's own
        // content.
        for (int i = 0; i < gridLayout.getChildCount(); i++) {
            View itemView = gridLayout.getChildAt(i);
            if (itemView != null) {
                ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                layoutParams.width = itemWidth;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                itemView.setLayoutParams(layoutParams);
            }
        }
    }

    public void bindData(HomeOperationCate data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 8334, new Class[]{HomeOperationCate.class}, Void.TYPE).isSupported) {
            return;
        }
        this.cate = data;
        bindGoods(data.getLocalHomeStandard());
    }

    private void bindGoods(List<HomeStandardBean> beans) {
        if (PatchProxy.proxy(new Object[]{beans}, this, changeQuickRedirect, false, 8335, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Iterates over grid children rather than beans, so the number of children caps how many
        // beans a page can show.
        for (int i = 0; i < gridLayout.getChildCount(); i++) {
            View childView = gridLayout.getChildAt(i);
            HomeStandardBean bean = CollectionUtils.get(beans, i);
            // A cell with no view or no bean is made invisible rather than gone, so it keeps its
            // place and the grid shape stays the same.
            if (childView != null && bean != null) {
                // A new holder is created on every bind, and the click listener below captures
                // this instance with its bean and index.
                GoodsItemHolder goodsItemHolder = new GoodsItemHolder(childView, bean, i);
                goodsItemHolder.showData();

                ViewHelper.visible(childView);
                bindItemClick(childView, goodsItemHolder);
            } else {
                ViewHelper.invisible(childView);
            }
        }
    }

    private void bindItemClick(View childView, GoodsItemHolder itemHolder) {
        if (PatchProxy.proxy(new Object[]{childView, itemHolder}, this, changeQuickRedirect, false, 8336, new Class[]{View.class, GoodsItemHolder.class}, Void.TYPE).isSupported || childView == null || itemHolder == null) {
            return;
        }
        // Setting the listener again on a rebind replaces the one from the previous bind.
        childView.setOnClickListener(v -> {
            onGoodsItemClick(itemHolder, v);
        });
    }

    private void onGoodsItemClick(GoodsItemHolder itemHolder, View v) {
        if (PatchProxy.proxy(new Object[]{itemHolder, v}, this, changeQuickRedirect, false, 8338, new Class[]{GoodsItemHolder.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The position sent is the cell's index within this page's grid, not its index across the
        // whole category.
        if (callback != null && itemHolder.bean != null) {
            callback.onTabItemClicked(itemHolder.position, cate, itemHolder.bean);
        }

    }


    /**
     * Binds one grid cell's picture, title and price views to a single bean, and keeps that bean
     * and its grid index for the click callback.
     */
    public class GoodsItemHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        private int position;
        private HomeStandardBean bean;

        private FrescoImageView picView;
        private TextView titleView;
        private TextView priceView;

        public GoodsItemHolder(View itemView, HomeStandardBean bean, int position) {
            this.position = position;
            this.bean = bean;

            this.picView = (FrescoImageView) itemView.findViewById(R.id.pic);
            this.titleView = (TextView) itemView.findViewById(R.id.title);
            this.priceView = (TextView) itemView.findViewById(R.id.price);
        }


        public void showData() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8339, new Class[0], Void.TYPE).isSupported || bean == null) {
                return;
            }
            picView.setImageUriByLp(bean.getPic());

            titleView.setText(bean.getTitle());
            BtKbBrand brand = bean.getBtKbBrand();
            // With no brand, both brand names are passed as empty strings; the combined title from
            // StandardTitleUtil replaces the plain title set just above.
            CharSequence showTitle = StandardTitleUtil.Companion.getStandardTitle(brand != null ? brand.getBtBrandName() : "", brand != null ? brand.getBtBrandNameEn() : "", bean.getTitle(), bean.getRelationName());
            titleView.setText(showTitle);

            // The price text is the middle, 13-size span. When the price is empty, that span is
            // empty and the trailing span is skipped, leaving only the leading span.
            String priceText = bean.getPriceMin();
            SpannableStringBuilder sp = new SpannableStringBuilder();
            sp.append(TextSpanUtil.INSTANCE.getSpannable("", 10, -65498, BantangFontUtils.obtainHelveticaNeueTypeface(BanTangAppInitialize.Companion.getContext())));
            sp.append(TextSpanUtil.INSTANCE.getSpannable(StringUtils.isEmpty(priceText) ? "" : priceText, 13, -65498, BantangFontUtils.obtainHelveticaNeueTypeface(BanTangAppInitialize.Companion.getContext())));
            if (!StringUtils.isEmpty(priceText)) {
                sp.append(TextSpanUtil.INSTANCE.getSpannable("", 10, -14013651, false));
            }
            priceView.setText(sp);
            sp.clear();
        }
    }
}
