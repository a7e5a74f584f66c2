/*
 * Builds a page out of a PageDecorView that has a title slot, a content area, a loading overlay
 * and an overlay for error or empty tips, and switches the page among content (1), loading (2),
 * error (3) and empty (4). The title bar is built lazily from PageStyle the first time any title
 * helper runs. Each show method acts only when pageState changes. Tip views come from the
 * IPageTipBuilder given to setTipFactory, or from ActivePageHolder when none is set. tipState
 * tracks which error or empty tip is attached, so a tip is rebuilt only when that kind changes and
 * is otherwise hidden and shown again.
 */
package com.ex.sdk.android.app.page.container;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ex.sdk.android.R;
import com.ex.sdk.android.app.page.container.tiper.IPageTipBuilder;
import com.ex.sdk.android.app.page.container.tiper.IPageTiper;
import com.ex.sdk.android.widget.view.nav.TitleBar;
import com.ex.sdk.android.widget.view.statusbar.StatusBar;
import com.ex.sdk.java.utils.log.Logger;

public class PageContainer {

    private FragmentActivity activity;

    /**
     * Read once in the constructor from the activity's theme, so theme changes made afterwards are
     * not picked up.
     */
    private PageStyle style;
    private PageDecorView decorView;
    private TitleBar titleBar;
    private View customView;

    /**
     * When this is null, createTiperForState falls back to ActivePageHolder.getInstance().
     */
    private IPageTipBuilder tipFactory;
    /**
     * Survives hideLoading and is dropped only by removeLoadingTip, which only showContent calls.
     */
    private IPageTiper loadingTiper;
    /**
     * Holds the error or empty tip that matches tipState, or null when none is attached.
     */
    private IPageTiper contentTiper;
    private View.OnClickListener tipClickListener;

    // 页面状态：1 内容，2 加载中，3 错误，4 空数据
    private int pageState = 1;
    // 缺省页状态，取值同 pageState，初始值 5 不对应任何缺省页
    private int tipState = 5;

    public PageContainer(FragmentActivity activity, FragmentManager manager) {
        initActivity(activity);
        initDecorView(activity, manager);
    }

    private void initActivity(FragmentActivity activity) {
        this.activity = activity;
        this.style = new PageStyle(activity);
    }

    private void initDecorView(Activity activity, FragmentManager manager) {
        this.decorView = new PageDecorView(activity, manager);
        this.decorView.setId(R.id.ex_page_container_decor_view);
    }

    public FrameLayout getDecorView() {
        return this.decorView;
    }

    /**
     * 添加标题栏左侧、中间、右侧按钮相关属性、回调设置
     */
    public ImageView addLeftIcon(int resId, View.OnClickListener listener) {
        // Every title helper goes through getTitleBar, so the first such call creates the TitleBar
        // and installs it in the decor view.
        return getTitleBar().addLeftIcon(resId, listener);
    }

    public TextView addLeftText(CharSequence text, View.OnClickListener listener) {
        return getTitleBar().addLeftText(text, listener);
    }

    public void addLeftView(View view, LinearLayout.LayoutParams params) {
        getTitleBar().addToLeft(view, params);
    }

    public TextView setTitleText(CharSequence text) {
        return getTitleBar().setTitle(text);
    }

    public ImageView addRightIcon(int resId, View.OnClickListener listener) {
        return getTitleBar().addRightIcon(resId, listener);
    }

    public TextView addRightText(CharSequence text, View.OnClickListener listener) {
        return getTitleBar().addRightText(text, listener);
    }

    /**
     * 设置标题栏相关style
     */
    public void setTitleContentTop(int top) {
        // If this runs before the title bar exists and titleBarContentMargin is above 0, the first
        // getTitleBar call overwrites this value with the margin from the style.
        if (this.decorView != null) {
            this.decorView.setTitleViewContentTop(top);
        }
    }

    public TitleBar getTitleBar() {
        // The bar is built only once, and getCustomView is checked only at that moment, so
        // setCustomView must be called before the first title access for the offset to apply.
        if (titleBar == null) {
            titleBar = new TitleBar(activity, style == null ? null : style.titleBarStyle);
            // Example: with titleBarHeight 0 the slot stays WRAP_CONTENT; with
            // titleBarContentMargin 20 and a custom view set, the top becomes 20 plus the
            // StatusBar value.
            int titleBarHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (style != null) {
                if (style.titleBarHeight > 0) {
                    titleBarHeight = style.titleBarHeight;
                }
                if (style.titleBarBackground != 0) {
                    titleBar.setBackgroundResource(style.titleBarBackground);
                }
                if (style.titleBarContentMargin > 0) {
                    int top = style.titleBarContentMargin;
                    // Only when a custom view is attached (an immersive layout) is the status bar
                    // height added to the configured margin.
                    if (getCustomView() != null) {  // 如果布局为沉浸式布局时，对自定义 title 顶部距离进行调整
                        top += StatusBar.Companion.getInstance().getNavBarHeight(activity);
                    }
                    this.decorView.setTitleViewContentTop(top);
                }
            }
            // Always full width; only the height comes from the style.
            this.decorView.setTitleView(titleBar, ViewGroup.LayoutParams.MATCH_PARENT, titleBarHeight);
        }
        return titleBar;
    }

    /**
     * Puts a layout in the title slot; the layout's own root size is kept (inflated against the
     * decor view without attaching).
     */
    public void setTitleResource(int layoutResId) {
        setTitleView(activity.getLayoutInflater().inflate(layoutResId, decorView, false));
    }

    public void setTitleView(View view) {
        // Example: an inflated root with 200 by 48 params keeps 200 by 48; a view without params
        // gets MATCH_PARENT by WRAP_CONTENT.
        ViewGroup.LayoutParams params = view == null ? null : view.getLayoutParams();
        this.decorView.setTitleView(view,
                params == null ? ViewGroup.LayoutParams.MATCH_PARENT : params.width,
                params == null ? ViewGroup.LayoutParams.WRAP_CONTENT : params.height);
    }

    public void setCustomView(View customView) {
        this.customView = customView;
    }

    @Nullable
    public View getCustomView() {
        return customView;
    }

    /**
     * 添加内容相关View控制相关接口
     */
    public void setContentLayoutId(int layoutResId) {
        if (decorView != null) {
            this.decorView.setContentView(layoutResId);
        }
    }

    public void setContentView(View view) {
        // Passing null params leaves the sizing to PageDecorView.
        addContentView(view, null);
    }

    public void addContentView(View view, ViewGroup.LayoutParams params) {
        if (decorView != null) {
            this.decorView.setContentViewWithParams(view, params);
        }
    }

    public View getContentView() {
        // Unlike its siblings there is no null guard here; the constructor always sets decorView.
        return decorView.getContentView();
    }

    public void setContentFragment(@Nullable Fragment fragment) {
        if (decorView != null) {
            this.decorView.setContentFragment(fragment);
        }
    }

    public final <T extends View> T findContentView(@IdRes int resId) {
        if (null == decorView) {
            return null;
        }
        // Searches the whole decor view, so ids inside the title or tip views match as well; the
        // result type T is not checked.
        return decorView.findViewById(resId);
    }

    /**
     * <b>public</b><br><br>
     * 提供外部对页面中提示样式等内容进行变更控制
     */
    public void setTipFactory(IPageTipBuilder factory) {
        // Only tips built after this call use the new factory; tips already attached stay until
        // they are removed.
        this.tipFactory = factory;
    }

    public void setTipClickListener(View.OnClickListener listener) {
        // Read at click time through the wrapper set in attachContentTip, so it also works when
        // set after a tip exists.
        this.tipClickListener = listener;
    }

    public void showLoading() {
        // pageState starts at 1, so showContent before any other show call, or the same show call
        // twice in a row, does nothing.
        if (isStateChanged(2)) {
            showLoadingTip();
            // This hides the content tip but keeps its reference and tipState. Going back to
            // the same error or empty state then shows that tip again instead of rebuilding it.
            hideContentTip();
            clearContentView();
            setPageState(2);
        }
    }

    public void showContent() {
        if (isStateChanged(1)) {
            // The decor view's show() is what clearTitleBar calls.
            clearTitleBar();
            removeLoadingTip();
            // Both tips are discarded, and tipState is reset to 1 below, so the next error or
            // empty state builds a fresh tip.
            removeContentTip();
            setPageState(1);
            setTipState(1);
        }
    }

    public void showEmpty() {
        if (isStateChanged(4)) {
            // The error or empty tip is shown before the loading tip is hidden and the decor
            // view's hide() runs.
            switchContentTip(4);
            hideLoading();
            clearContentView();
            setPageState(4);
        }
    }

    public void showError() {
        if (isStateChanged(3)) {
            switchContentTip(3);
            hideLoading();
            clearContentView();
            setPageState(3);
        }
    }

    /**
     * 进行相关View隐藏显示操作
     */
    public void hideLoading() {
        // hide() leaves loadingTiper non-null. A later showLoading therefore shows this same
        // tip again and does not attach a new one.
        hideLoadingTip();
    }

    public void clearTitleBar() {
        if (decorView != null) {
            decorView.show();
        }
    }

    public void clearContentView() {
        if (decorView != null) {
            decorView.hide();
        }
    }

    /**
     * <b>private</b><br><br>
     * 加载时对挂载的提示层进行控制
     */
    private void showLoadingTip() {
        if (isLoadingTipNull()) {
            attachLoadingTip();
        }
        displayLoadingTip();
    }

    /**
     * The loading tip goes into the decor view's loading overlay, above the content; error and
     * empty tips go into its content-tip overlay.
     */
    private void attachLoadingTip() {
        loadingTiper = createTiperForState(2);
        View contentView = null;
        FrameLayout.LayoutParams params = null;
        if (loadingTiper != null) {
            contentView = loadingTiper.onCreateView(activity);
            params = loadingTiper.onCreateViewLayoutParams();
        }
        // If the builder returns no view, the overlay is left untouched, but the tiper is kept and
        // show() is still called on it.
        if (contentView != null) {
            decorView.setLoadingTipView(contentView, params);
        }
    }

    private void displayLoadingTip() {
        if (loadingTiper != null) {
            loadingTiper.show();
        }
    }

    private void hideLoadingTip() {
        if (loadingTiper != null) {
            loadingTiper.hide();
        }
    }

    private void removeLoadingTip() {
        if (decorView != null) {
            // The overlay is cleared before onViewRemoved is called, and the tiper is then dropped
            // so the next loading state builds a new one.
            decorView.setLoadingTipView(null, null);
        }
        if (loadingTiper != null) {
            loadingTiper.onViewRemoved();
            loadingTiper = null;
        }
        if (Logger.isDebug()) Logger.debug(getTagName(), "removeLoadingTiper cur tip = " + loadingTiper);
    }

    /**
     * <b>private</b><br><br>
     * 成功、错误、空数据时对缺省页控制
     */
    private void switchContentTip(int state) {
        // Example: showError, then showLoading, then showError again leaves tipState at 3, so the
        // existing failure tip is only shown again.
        if (isTipStateChanged(state)) {
            removeContentTip();
            attachContentTip(state);
            setTipState(state);
        }
        showContentTip();
    }

    private void attachContentTip(int state) {
        contentTiper = createTiperForState(state);
        View contentView = null;
        FrameLayout.LayoutParams params = null;
        if (contentTiper != null) {
            contentView = contentTiper.onCreateView(activity);
            params = contentTiper.onCreateViewLayoutParams();
            // The wrapper forwards to whatever tipClickListener holds at click time, rather than
            // to the value captured when the tip was built.
            contentTiper.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tipClickListener != null) {
                        tipClickListener.onClick(v);
                    }
                }
            });
        }
        // Unlike the loading tip, this is set even when the view is null, which clears the
        // overlay.
        if (decorView != null) {
            decorView.setContentTipView(contentView, params);
        }
    }

    private void showContentTip() {
        if (contentTiper != null) {
            contentTiper.show();
        }
    }

    private void hideContentTip() {
        if (contentTiper != null) {
            contentTiper.hide();
        }
    }

    private void removeContentTip() {
        if (decorView != null) {
            decorView.setContentTipView(null, null);
        }
        if (contentTiper != null) {
            contentTiper.onViewRemoved();
            contentTiper = null;
        }
        if (Logger.isDebug()) Logger.debug(getTagName(), "removeContentTiper cur tip = " + contentTiper);
    }

    private IPageTiper createTiperForState(int state) {
        return createTiper(tipFactory == null ? ActivePageHolder.getInstance() : tipFactory, state);
    }

    private IPageTiper createTiper(IPageTipBuilder factory, int state) {
        if (factory == null) {
            return null;
        }
        // States 1, 5 and any other value produce no tiper; every caller checks for null.
        switch (state) {
            case 2:
                return factory.buildLoadingTiper();
            case 3:
                return factory.buildFailureTiper();
            case 4:
                return factory.buildEmptyTiper();
            default:
                break;
        }
        return null;
    }

    /**
     * <b>private</b><br><br>
     * Tips：Container状态管理
     */
    private boolean isStateChanged(int state) {
        return this.pageState != state;
    }

    private void setPageState(int state) {
        this.pageState = state;
    }

    private boolean isLoadingTipNull() {
        return this.loadingTiper == null;
    }

    private boolean isTipStateChanged(int state) {
        return this.tipState != state;
    }

    private void setTipState(int state) {
        this.tipState = state;
    }

    private String getTagName() {
        return this.getClass().getSimpleName();
    }
}
