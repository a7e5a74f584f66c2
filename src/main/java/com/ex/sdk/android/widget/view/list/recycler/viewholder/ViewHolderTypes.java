/*
 * Static checks that classify a holder by its item view type: 1000 counts as header, 1001 as
 * footer, and a null holder as neither.
 */
package com.ex.sdk.android.widget.view.list.recycler.viewholder;

/**
 * 判断特定ViewHolder类型的工具类
 *
 */

public class ViewHolderTypes {

    /**
     * 判断当前ViewHolder是否为头部或尾部
     *
     * @param viewHolder holder
     * @return 是否为 Header or Footer
     */
    public static boolean isHeaderOrFooter(ExRecyclerBaseViewHolder viewHolder) {
        // Either match is enough; a null holder fails both checks and gives false.
        return isHeader(viewHolder) || isFooter(viewHolder);
    }

    public static boolean isHeader(ExRecyclerBaseViewHolder holder) {
        if (null == holder) return false;

        return 1000 == holder.getItemViewType();
    }

    public static boolean isFooter(ExRecyclerBaseViewHolder holder) {
        if (null == holder) return false;

        return 1001 == holder.getItemViewType();
    }
}
