/*
 * Merges the brand-slide, slide and tab-item listener interfaces so that one object can receive
 * the callbacks of all three view holders.
 */
package com.lanrito.bantang.home

import com.lanrito.bantang.home.viewholder.brand.SlideBrandViewHolder
import com.lanrito.bantang.home.viewholder.slide.HomeSlideOperViewHolder
import com.lanrito.bantang.home.viewholder.tab.HomeTabViewHolder

interface HomeAdapterListener : SlideBrandViewHolder.OnBrandSlideListener, HomeSlideOperViewHolder.OnSlideListener, HomeTabViewHolder.TabItemListener
