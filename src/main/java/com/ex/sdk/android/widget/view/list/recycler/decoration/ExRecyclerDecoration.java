/*
 * Item decoration for ExRecyclerView that draws nothing and adds no spacing itself but routes
 * RecyclerView's three callbacks to hooks that subclasses override. Each callback casts the parent
 * to ExRecyclerView before delegating, so the decoration has to be attached to one. Offsets are
 * dispatched by holder kind: headers go to getHeaderOffsets, footers to getFooterOffsets, and
 * every other holder through getViewHolderOffsets to getDataItemOffsets. All hooks are empty here,
 * so items get zero offsets.
 */
package com.ex.sdk.android.widget.view.list.recycler.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ex.sdk.android.widget.view.list.recycler.core.ExRecyclerView;
import com.ex.sdk.android.widget.view.list.recycler.headfooter.footer.ExRecyclerFooterViewHolder;
import com.ex.sdk.android.widget.view.list.recycler.headfooter.header.ExRecyclerHeaderViewHolder;
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder;
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ViewHolderTypes;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Desc : Default Item Decoration for ExRecycleView.<br/>
 * 1.No item spacing by default<br/>
 */
public class ExRecyclerDecoration extends RecyclerView.ItemDecoration {
    /**
     * Static hook for the PatchProxy checks; when a call is reported as supported, the method body
     * is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public ExRecyclerDecoration() {
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (PatchProxy.proxy(new Object[]{c, parent, state}, this, changeQuickRedirect, false, 3578, new Class[]{Canvas.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE).isSupported) {
            return;
        }

        // RecyclerView calls onDraw before drawing the item views, so anything drawDecoration
        // paints sits beneath them.
        this.drawDecoration(c, (ExRecyclerView) parent, state);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (PatchProxy.proxy(new Object[]{c, parent, state}, this, changeQuickRedirect, false, 3579, new Class[]{Canvas.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE).isSupported) {
            return;
        }

        // Called after the children are drawn, so drawOverDecoration output appears on top of the
        // items.
        this.drawOverDecoration(c, (ExRecyclerView) parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 3580, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE).isSupported) {
            return;
        }

        // RecyclerView resets the rect to zero before asking each decoration, so leaving it
        // untouched in the hooks means no spacing.
        this.applyItemOffsets(outRect, view, (ExRecyclerView) parent, state);
    }

    public void applyItemOffsets(Rect outRect, View view, ExRecyclerView parent, RecyclerView.State state) {
        if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 3581, new Class[]{Rect.class, View.class, ExRecyclerView.class, RecyclerView.State.class}, Void.TYPE).isSupported) {
            return;
        }

        // Header and footer checks come first, and any holder matching neither is treated as an
        // ordinary item. The casts rely on ViewHolderTypes having confirmed the holder type.
        ExRecyclerBaseViewHolder viewHolder = parent.getExChildViewHolder(view);
        if (ViewHolderTypes.isHeader(viewHolder)) {
            this.getHeaderOffsets(outRect, (ExRecyclerHeaderViewHolder) viewHolder, parent, state);
        } else if (ViewHolderTypes.isFooter(viewHolder)) {
            this.getFooterOffsets(outRect, (ExRecyclerFooterViewHolder) viewHolder, parent, state);
        } else {
            this.getViewHolderOffsets(outRect, viewHolder, parent, state);
        }

    }

    public void drawDecoration(Canvas canvas, ExRecyclerView parent, RecyclerView.State state) {
    }

    public void drawOverDecoration(Canvas canvas, ExRecyclerView parent, RecyclerView.State state) {
    }

    public void getHeaderOffsets(Rect outRect, ExRecyclerHeaderViewHolder viewHolder, ExRecyclerView parent, RecyclerView.State state) {
    }

    public void getFooterOffsets(Rect outRect, ExRecyclerFooterViewHolder viewHolder, ExRecyclerView parent, RecyclerView.State state) {
    }

    public void getViewHolderOffsets(Rect outRect, ExRecyclerBaseViewHolder viewHolder, ExRecyclerView parent, RecyclerView.State state) {
        // This extra layer lets a subclass override getViewHolderOffsets to cover all non-header,
        // non-footer holders, or override only getDataItemOffsets and keep this routing.
        getDataItemOffsets(outRect, viewHolder, parent, state);
    }

    public void getDataItemOffsets(Rect outRect, ExRecyclerBaseViewHolder viewHolder, ExRecyclerView parent, RecyclerView.State state) {
    }
}
