/*
 * Builds the tip view shown beside a highlighted area of the guide. createView inflates layoutId
 * into the parent without attaching it, then calls onInflated and onBind so subclasses can fill
 * the view and wire clicks through the GuideController. computeMargins then yields a gravity and
 * margins that place the view on the side of highLight named by direction, pushed away by offset
 * pixels. adjustLayout may change those numbers before they are added onto the margins the layout
 * already declares, and highLight must be set before createView because computeMargins reads its
 * rectangle.
 */
package com.ex.sdk.android.newbie.guide.model;

import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;

import com.ex.sdk.android.newbie.guide.core.GuideController;
import com.ex.sdk.java.utils.log.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 高亮范围内显示的tip
 */

public class GuideTip {
    /**
     * Layout resource inflated by createView; its root becomes the tip view.
     */
    @LayoutRes
    public int layoutId;

    /**
     * Side of the highlight to place the tip on, matched against Gravity.BOTTOM, TOP, LEFT or
     * RIGHT; any other value leaves every computed margin at zero.
     */
    public int direction;

    /**
     * Gap in pixels between the highlight edge and the tip, applied along the direction axis.
     */
    public int offset;


    /**
     * Source of the highlighted rectangle; computeMargins dereferences it, so it must be set
     * before createView runs.
     */
    public HighLight highLight;

    /**
     * 创建提示控件视图
     */
    public final View createView(final ViewGroup parent, final GuideController controller) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, controller}, this, changeQuickRedirect, false, 2245, new Class[]{ViewGroup.class, GuideController.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Inflating with the parent but attachToRoot false gives the root layout params from the
        // parent without adding it, so the caller adds the returned view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        onInflated(view);
        //数据绑定回调
        onBind(view, controller);
        // The cast needs the parent to produce FrameLayout.LayoutParams; any other params type
        // throws ClassCastException here.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        //计算源提示视图的位置的margins
        MarginInfo marginInfo = computeMargins(direction, parent, view);
        if (Logger.isEnabled()) {
            Logger.debug("NewbieGuide", marginInfo.toString());
        }
        // Runs before the values are applied, so edits a subclass makes to marginInfo take effect.
        adjustLayout(marginInfo, parent, view);
        // Gravity is replaced while margins are added, so margins written in the layout file stack
        // with the computed ones.
        lp.gravity = marginInfo.gravity;
        lp.leftMargin += marginInfo.leftMargin;
        lp.topMargin += marginInfo.topMargin;
        lp.rightMargin += marginInfo.rightMargin;
        lp.bottomMargin += marginInfo.bottomMargin;
        view.setLayoutParams(lp);

        return view;
    }

    /**
     * view 已经inflate后的回调，弃用
     */
    @Deprecated
    public void onInflated(View view) {
    }

    /**
     * 用于view的数据初始化，内部可以处理一些如按钮点击事件等
     */
    public void onBind(View view, GuideController controller) {

    }

    /**
     * 提供对计算后的marginInfo的调整，以处理定制化的修改需求
     */
    public void adjustLayout(MarginInfo marginInfo, ViewGroup parent, View view) {
    }


    // 提示控件位置信息
    public static class MarginInfo {
        public int leftMargin;
        public int topMargin;
        public int rightMargin;
        public int bottomMargin;
        public int gravity;

        /**
         * Feeds the debug log written in createView.
         */
        @Override
        public String toString() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2247, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            return "MarginInfo{" +
                    "leftMargin=" + leftMargin +
                    ", topMargin=" + topMargin +
                    ", rightMargin=" + rightMargin +
                    ", bottomMargin=" + bottomMargin +
                    ", gravity=" + gravity +
                    '}';
        }

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * 计算提示控件位置，根据direction在高亮区域的四个方向之一放置，并加上offset偏移
     */
    private MarginInfo computeMargins(int direction, ViewGroup parent, View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(direction), parent, view}, this, changeQuickRedirect, false, 2246, new Class[]{Integer.TYPE, ViewGroup.class, View.class}, MarginInfo.class);
        if (result.isSupported) {
            return (MarginInfo) result.result;
        }
        // Unset fields stay zero; a FrameLayout child with gravity 0 is laid out from the parent's
        // top-left, so the BOTTOM and RIGHT cases measure from those edges.
        MarginInfo marginInfo = new MarginInfo();
        RectF rectF = highLight.getRectF(parent);
        switch (direction) {
            case Gravity.BOTTOM:// 在高亮控件底部
                // Top edge sits offset below the highlight: bottom 400 and offset 16 give
                // topMargin 416, and the int cast drops any fraction.
                marginInfo.topMargin = (int) (rectF.bottom + offset);
                marginInfo.leftMargin = (int) rectF.left;
                break;
            case Gravity.TOP:// 在高亮控件顶部
                marginInfo.gravity = Gravity.BOTTOM;
                // Anchoring to the parent bottom puts the tip's bottom edge above the highlight:
                // height 1000, top 300 and offset 20 give bottomMargin 720, so the tip ends at y
                // 280.
                marginInfo.bottomMargin = (int) (parent.getHeight() - rectF.top + offset);
                marginInfo.leftMargin = (int) rectF.left;
                break;
            case Gravity.LEFT:// 在高亮控件左边
                marginInfo.gravity = Gravity.RIGHT;
                // Width 1080, left 200 and offset 10 give rightMargin 890, so the tip's right edge
                // lands at x 190, ten pixels left of the highlight.
                marginInfo.rightMargin = (int) (parent.getWidth() - rectF.left + offset);
                marginInfo.topMargin = (int) rectF.top;
                break;
            case Gravity.RIGHT:// 在高亮控件右边
                // Left edge starts offset past the highlight's right side, with the tip's top
                // aligned to the highlight's top.
                marginInfo.leftMargin = (int) (rectF.right + offset);
                marginInfo.topMargin = (int) rectF.top;
                break;
        }

        return marginInfo;
    }

    /**
     * Static hook read by PatchProxy.proxy; while it is null, the proxied methods run their own
     * bodies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
