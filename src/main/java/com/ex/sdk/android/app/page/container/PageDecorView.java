/*
 * A FrameLayout that stacks a title bar, one content area and two tip overlays. Content is either
 * a view or a fragment that is added into this layout by its id, and setting one clears the other.
 * A top padding pushes content and tips below the title, then onLayout lifts the title up into
 * that padding. Each setter swaps out the view it held before. show and hide only toggle the
 * content, leaving the title and tips as they are.
 */
package com.ex.sdk.android.app.page.container;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ex.sdk.android.utils.view.ViewHelper;
import com.ex.sdk.java.utils.log.Logger;

/**
 * 标准页面装饰视图(标题栏 + 内容区域)
 */

public class PageDecorView extends FrameLayout {
    private Activity activity;
    private FragmentManager fragmentManager;
    // 标题View
    private View titleView;
    // 内容View、Fragment, 同时只保留其中一个
    private View contentView;
    private Fragment contentFragment;
    // 标题 content顶部位置
    private int titleContentTop;
    // 加载提示View, 叠加在内容区域之上
    private View loadingTipView;
    // 内容提示View, 叠加在内容区域之上
    private View contentTipView;

    public PageDecorView(Activity activity, FragmentManager fragmentManager) {
        super(activity);
        // Lets children draw inside the padding, where onLayout moves the title; with clipping the
        // lifted title would be cut off.
        this.setClipToPadding(false);
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Overridden so the one-argument addView puts the child at index 0, behind existing children;
     * appendView is the way to add on top.
     */
    @Override
    public void addView(View child) {
        super.addView(child, 0); // 底部添加
    }

    public void appendView(View child) {
        super.addView(child); // 顶部添加
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (this.titleView != null) {
            // FrameLayout has placed the title below the top padding, so it is lifted into it. For
            // example, with titleContentTop 120, top gravity and no margins, a 120px title laid
            // out at 120..240 ends at 0..120.
            titleView.layout(titleView.getLeft(), 0, titleView.getRight(), titleView.getBottom() - titleContentTop);
        }
    }

    public void setTitleView(View title, int dw, int dh) {
        if (this.titleView == null && title == null) {
            return;
        }
        if (this.titleView != null) {
            this.removeView(this.titleView);
        }
        if (title != null) {
            // Uses the width/height overload, so it bypasses the index-0 override above.
            this.addView(title, dw, dh);
        }
        this.titleView = title;
    }

    public void setTitleViewContentTop(int top){
        this.titleContentTop = top;
        // Changing the padding triggers a new layout, so onLayout reapplies the title shift with
        // the new value.
        this.setPadding(getPaddingLeft(), this.titleContentTop, getPaddingRight(), getPaddingBottom());
    }

    public void setContentView(int resId) {
        if (this.activity == null) {
            return;
        }
        // Inflated without a parent, so the layout's root params are dropped and fillContentView
        // falls back to MATCH_PARENT.
        View view = this.activity.getLayoutInflater().inflate(resId, null);
        setContentViewWithParams(view, null);
    }

    public void setContentView(View view) {
        setContentViewWithParams(view, null);
    }

    /**
     * The view is placed first, then any fragment is removed, keeping view and fragment content
     * mutually exclusive.
     */
    public void setContentViewWithParams(View view, ViewGroup.LayoutParams params) {
        fillContentView(view, params);
        // 清空内容Fragment
        clearContentFragment();
    }

    private void clearContentView(){
        fillContentView(null, null);
    }

    /**
     * A null view clears the current one, and both null is a no-op. The new view goes in at index
     * 0 before the old one is removed, so it sits behind the title and tips.
     */
    private void fillContentView(View view, ViewGroup.LayoutParams params) {
        if (this.contentView == null && view == null) {
            return;
        }
        if (view != null) {
            this.addView(view, 0, params == null ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) : params);
        }
        if (this.contentView != null) {
            this.removeView(this.contentView);
        }
        this.contentView = view;
        if (Logger.isEnabled()) {
            Logger.d(getLogTag(), "fillContentView = " + view);
        }
    }

    private void showContentView(){
        if(this.contentView != null){
            ViewHelper.showView(contentView);
        }
    }

    private void hideContentView(){
        if(this.contentView != null){
            ViewHelper.hideView(contentView);
        }
    }


    public View getContentView() {
        return contentView;
    }

    public void setContentFragment(@Nullable Fragment contentFragment) {
        replaceContentFragment(contentFragment);

        // Clearing the view after the fragment step means setContentFragment(null) empties both
        // kinds of content.
        clearContentView();
    }

    private void clearContentFragment() {
        replaceContentFragment(null);
    }

    /**
     * Adds the new fragment into this view's own id and removes the old one in one transaction.
     * commitNowAllowingStateLoss runs that transaction at once, so the field matches the manager
     * afterwards. Without a FragmentManager nothing changes, the field included.
     */
    private void replaceContentFragment(@Nullable Fragment fragment) {
        if (this.contentFragment == null && fragment == null) {
            return;
        }
        if (this.fragmentManager == null) {
            return;
        }
        FragmentTransaction transaction = this.fragmentManager.beginTransaction();
        if (fragment != null) {
            transaction.add(getId(), fragment);
        }
        if (this.contentFragment != null) {
            transaction.remove(contentFragment);
        }
        transaction.commitNowAllowingStateLoss();
        this.contentFragment = fragment;
        if (Logger.isEnabled()) {
            Logger.d(getLogTag(), "fillContentFragment = " + contentFragment);
        }
    }

    private void showContentFragment(){
        if(this.fragmentManager != null && contentFragment != null){
            FragmentTransaction transaction = this.fragmentManager.beginTransaction();
            transaction.show(contentFragment);
            transaction.commitNowAllowingStateLoss();
        }
    }

    private void hideContentFragment(){
        if(this.fragmentManager != null && contentFragment != null){
            FragmentTransaction transaction = this.fragmentManager.beginTransaction();
            transaction.hide(contentFragment);
            transaction.commitNowAllowingStateLoss();
        }
    }

    public Fragment getContentFragment() {
        return contentFragment;
    }

    /**
     * Toggles visibility of whichever content exists; with no content, both calls do nothing.
     */
    public void show(){
        showContentView();
        showContentFragment();
    }

    public void hide(){
        hideContentView();
        hideContentFragment();
    }

    private boolean hasContent(){
        return contentView != null || contentFragment != null;
    }

    /**
     * Replaces the loading tip; passing null removes it.
     */
    public void setLoadingTipView(@Nullable View view, FrameLayout.LayoutParams params) {
        if (this.loadingTipView == null && view == null) {
            return;
        }
        if (this.loadingTipView != null) {
            this.removeView(this.loadingTipView);
        }
        if (view != null) {
            addOverlayView(view, params);
        }
        this.loadingTipView = view;
        if (Logger.isEnabled()) {
            Logger.d(getLogTag(), "setLoadingTipView = " + view);
        }
    }

    public void setContentTipView(@Nullable View view, FrameLayout.LayoutParams params) {
        if (this.contentTipView == null && view == null) {
            return;
        }
        if (this.contentTipView != null) {
            this.removeView(this.contentTipView);
        }
        if (view != null) {
            addOverlayView(view, params);
        }
        this.contentTipView = view;
        if (Logger.isEnabled()) {
            Log.d(getLogTag(), "setContentTipView = " + view);
        }
    }

    /**
     * Index 1 places the overlay just above a view at index 0 when content exists. For example,
     * children [content, title] become [content, overlay, title]. A tip added later also goes to
     * index 1, so it lands beneath an earlier tip.
     */
    private void addOverlayView(View view, FrameLayout.LayoutParams params){
        if(view != null){
            this.addView(view, hasContent() ? 1 : 0, params);
        }
    }

    private String getLogTag(){
        return this.getClass().getSimpleName();
    }
}
