/*
 * Describes one step of a newbie guide. A step holds an enabled flag, the highlighted areas shown
 * together in this step, offsets, a location array, a GuideListener and enter and exit animations.
 * getTips walks the step's HighLight list and gathers the GuideTip that each highlight's options
 * carry, so a caller can build every tip view for the step in one pass. Each method with a
 * PatchProxy.proxy call first lets a loaded Robust patch supply the result, and runs its own body
 * only when the proxy reports it unsupported.
 */
package com.ex.sdk.android.newbie.guide.model;

import android.view.animation.Animation;

import com.ex.sdk.android.newbie.guide.listener.GuideListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导步骤
 */
public class GuideStep {
    /** 此步骤是否生效 */
    private boolean enabled = true;

    /** 一个引导步骤可以使用多个高亮控件 */
    private List<HighLight> highLights = new ArrayList<HighLight>();

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns the live list, not a copy, so highlights added through it belong to this step and
     * show up in later getTips calls.
     */
    public List<HighLight> getHighLights() {
        return highLights;
    }

    private int xOffset;
    private int yOffset;
    private int[] location;

    private GuideListener tip;

    private Animation enterAnimation;

    private Animation exitAnimation;

    public int getXOffset() {
        return xOffset;
    }

    public int getYOffset() {
        return yOffset;
    }

    public int[] getLocation() {
        return location;
    }


    public GuideListener getTip() {
        return this.tip;
    }

    public Animation getEnterAnimation() {
        return enterAnimation;
    }

    public Animation getExitAnimation() {
        return exitAnimation;
    }

    /**
     * 获取全部高亮范围的tip提示控件
     */
    public List<GuideTip> getTips() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2238, new Class[]{}, List.class);
        if (result.isSupported) {
            return (List<GuideTip>) result.result;
        }
        List<GuideTip> tips = new ArrayList<>();

        // Highlights without options, or whose options hold no guideTip, are skipped, and order
        // follows the highlight list. For three highlights with null options, a null guideTip and
        // a set tip, the result holds just that one tip. An empty highlight list yields an empty
        // list, not null.
        for (HighLight hl : highLights) {
            HighlightOptions option = hl.getOptions();
            if (option == null || option.guideTip == null) {
                continue;
            }
            tips.add(option.guideTip);
        }

        return tips;
    }

    /**
     * Static hook read by PatchProxy.proxy; while it is null, every proxied method here runs its
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
