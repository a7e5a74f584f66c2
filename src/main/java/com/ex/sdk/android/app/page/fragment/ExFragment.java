/*
 * Provides a base Android fragment whose root view is a lazily built page container holding a
 * title bar, content and state tips, and which folds lifecycle, hidden-state and ViewPager hint
 * changes into one onShowToUserChanged callback. Lifecycle callbacks update the started, resumed
 * and hint flags, then dispatchVisibility recomputes isVisibleToUser and fires the hook only when
 * the result differs from the last one. onActivityCreated drives subclasses through a fixed chain
 * of empty hooks, from state restoration to data loading. A main-thread handler forwards messages
 * to onHandleMessage until the page is finishing and is cleared in onDestroy, right before
 * onReleaseResources. Helpers read typed values from the fragment arguments with null-safe
 * defaults.
 */
package com.ex.sdk.android.app.page.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ex.sdk.android.app.page.container.PageContainer;
import com.ex.sdk.android.app.page.container.tiper.IPageTipBuilder;
import com.ex.sdk.android.utils.activity.ActivityLauncher;
import com.ex.sdk.android.widget.view.nav.TitleBar;
import com.ex.sdk.android.widget.view.statusbar.StatusBar;

import java.io.Serializable;

/**
 * Base fragment that reports visibility changes through onShowToUserChanged and runs its init hooks
 * in a fixed order from onActivityCreated.
 */
public class ExFragment extends Fragment {

    /**
     * Created on the first getHandler call and kept for the fragment's lifetime.
     */
    private Handler handler;
    /**
     * Created on the first getPageContainer call; every view and tip method goes through that
     * getter.
     */
    private PageContainer container;

    private boolean showEnabled = true;
    /**
     * Last value sent to onShowToUserChanged; it starts false, so the first fully visible state
     * fires the hook with true.
     */
    private boolean lastVisible;

    private boolean started;
    /**
     * Starts true, so the very first onStart tags its dispatch with 1 rather than 2.
     */
    private boolean pageResumed = true;

    /**
     * Last value from setUserVisibleHint; it only affects visibility while lazy loading is
     * enabled.
     */
    private boolean hintVisible;

    /**
     * When true, isVisibleToUser also requires the stored hint to be true.
     */
    private boolean lazyLoadEnabled;

    /**
     * 支持ViewPager的懒加载
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored before the check so isVisibleToUser sees the new hint; if lazy loading is off or
        // the fragment is not yet added, the value is only kept and counts at the next dispatch.
        setHintVisible(isVisibleToUser);
        checkVisibleToUser();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                @Nullable Bundle savedInstanceState) {
        // The container's decor view becomes the fragment's root, creating the container on first
        // call, so title, content and tip views all sit under it.
        return getPageContainer().getDecorView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs before super and the init hooks, so subclasses restore state before the init
        // hooks read it.
        onRestoreState(savedInstanceState);

        super.onActivityCreated(savedInstanceState);
        // Subclass hooks run in this order after the framework call: pre, data, title, content,
        // subscriptions, onLoadData, then completion, so each step can rely on what earlier ones
        // set up.
        onActivityCreatedInitPre();
        onActivityCreatedInitData();
        onActivityCreatedInitTitle();
        onActivityCreatedInitContent();
        onActivityCreatedInitSubscribe();
        onLoadData();
        onActivityCreatedInitCompleted();
    }

    @Override
    public void onStart() {
        super.onStart();
        // started must be set before checkResumeState because isVisibleToUser requires it; the tag
        // is 1 while pageResumed is still true and 2 after an onPause has cleared it.
        setStarted(true);
        checkResumeState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only records the flag; onResume never dispatches, so visibility events come from
        // onStart, onStop, hidden changes and hints.
        setPageResumed(true);
    }

    /**
     * 重写隐藏状态变化
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // isVisibleToUser reads isHidden() itself, so the argument is not passed on; any resulting
        // change is reported with tag 4.
        dispatchVisibility(4);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the flag changes; pausing alone fires nothing, since isVisibleToUser does not read
        // pageResumed.
        setPageResumed(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        setStarted(false);
        // started is cleared first so isVisibleToUser returns false, and a page that was visible
        // reports false with tag 2.
        dispatchVisibility(2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages and callbacks are dropped before subclasses release their resources, so
        // no queued message reaches them afterwards.
        clearHandler();
        onReleaseResources();
    }

    /**
     * 设置标题
     */
    public void setTitleResource(int resId) {
        getPageContainer().setTitleResource(resId);
    }

    public void setTitleView(@Nullable View view) {
        getPageContainer().setTitleView(view);
    }

    /**
     * 设置内容
     */
    public void addContentView(@Nullable View view, ViewGroup.LayoutParams params) {
        getPageContainer().addContentView(view, params);
    }

    /**
     * 内容布局
     */
    public View getContentView() {
        return getPageContainer().getContentView();
    }

    /**
     * 视图查找
     */
    public final <T extends View> T findView(@IdRes int id) {
        // Searches inside the container's content view; the result type is inferred from the
        // caller with no cast check here.
        return getPageContainer().findContentView(id);
    }

    /**
     * 默认容器
     */
    private PageContainer getPageContainer() {
        // Built once with the current activity and the child fragment manager, so first use should
        // happen while the fragment is attached; clicks on failure tips are routed to
        // onPageFailureTiperClick.
        if (container == null) {
            container = new PageContainer(getActivity(), getChildFragmentManager());
            container.setTipClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPageFailureTiperClick();
                }
            });
        }
        return container;
    }

    /**
     * 容器布局
     */
    public FrameLayout getContainerLayout() {
        return getPageContainer().getDecorView();
    }

    /**
     * Bar布局
     */
    public TitleBar getTitleBar() {
        return getPageContainer().getTitleBar();
    }

    /**
     * 添加资源按钮
     */
    public ImageView addImageAction(int resId, View.OnClickListener listener) {
        return getPageContainer().addRightIcon(resId, listener);
    }

    /**
     * 添加文字按钮
     */
    public TextView addTextAction(CharSequence text) {
        // Passes no click listener; callers attach one to the returned view.
        return getPageContainer().addRightText(text, null);
    }

    /**
     * 绑定自定视图
     *
     * @param view        视图
     */
    public void attachView(View view, boolean shouldRetry) {
        // A null view is ignored; otherwise the status bar is set up against the container's
        // custom view, and only when the container reports one.
        if (view != null) {
            // Goes through getPageContainer(), so the container is created here if needed.
            getPageContainer().setCustomView(view);
            // 设置沉浸式状态栏
            if (getPageContainer().getCustomView() != null) {
                StatusBar.Companion.getInstance().setupFragmentStatusBar(this, getPageContainer().getCustomView(), shouldRetry);
            }
        }
    }

    /**
     * 设置沉浸式状态栏
     */
    public void notifyStatusChanged(int toolbarColor, boolean shouldRetry) {
        StatusBar.Companion.getInstance().setupFragmentStatusBarColor(this, toolbarColor, shouldRetry);
    }

    /**
     * 设置页面提供者
     */
    public void setPageProvider(IPageTipBuilder provider) {
        getPageContainer().setTipFactory(provider);
    }

    /**
     * 显示加载中视图
     */
    public void showLoading() {
        getPageContainer().showLoading();
    }

    /**
     * 隐藏正在加载中视图
     */
    public void hideLoading() {
        getPageContainer().hideLoading();
    }

    /**
     * 显示内容
     */
    public void showContent() {
        getPageContainer().showContent();
    }

    /**
     * 显示错误信息
     */
    public void showError() {
        getPageContainer().showError();
    }

    /**
     * 显示空视图
     */
    public void showEmpty() {
        getPageContainer().showEmpty();
    }

    /**
     * 获取Handler
     */
    public Handler getHandler() {
        if (handler == null) {
            // Bound to the main looper, so onHandleMessage runs on the UI thread; the same
            // instance is reused, even after clearHandler.
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Messages that arrive while the fragment is being removed, or its activity is
                    // finishing or gone, are dropped.
                    if (!isPageFinishing()) {
                        onHandleMessage(msg);
                    }
                }
            };
        }
        return handler;
    }

    /**
     * 清空Handle消息
     */
    public void clearHandler() {
        if (handler != null) {
            // A null token matches every callback and message in this handler's queue.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Fragment调用生命周期可见性检查
     */
    private void checkVisibleToUser() {
        // Hints dispatch only when lazy loading is on and the fragment is added; with lazy loading
        // off the hint does not enter isVisibleToUser, so there is nothing to report.
        if (isLazyLoadEnabled() && isAdded()) {
            dispatchVisibility(3);
        }
    }

    /**
     * Fragment调用生命周期可见性检查
     */
    private void checkResumeState() {
        // Both branches recompute the same visibility; only the tag passed to the hook differs.
        if (isPageResumed()) {
            dispatchVisibility(1);
        } else {
            dispatchVisibility(2);
        }
    }

    /**
     * 设置页面是否恢复
     */
    public void setPageResumed(boolean visible) {
        this.pageResumed = visible;
    }

    /**
     * 判断当前页面是否可见
     */
    public boolean isPageResumed() {
        return pageResumed;
    }

    /**
     * 设置页面激活状态
     */
    private void setStarted(boolean state) {
        this.started = state;
    }

    /**
     * 当前页面是否处于活动状态
     */
    public boolean isStarted() {
        return started;
    }

    /**
     * 支持ViewPager本身可见性处理
     */
    private void setHintVisible(boolean visible) {
        this.hintVisible = visible;
    }

    /**
     * 获取setUserVisibleHint的值
     */
    private boolean isHintVisible() {
        return hintVisible;
    }

    /**
     * 支持懒加载开关
     */
    public void setLazyLoadEnabled(boolean enabled) {
        this.lazyLoadEnabled = enabled;
    }

    /**
     * 当前懒加载状态
     */
    public boolean isLazyLoadEnabled() {
        return lazyLoadEnabled;
    }

    /**
     * 懒加载是否合法
     */
    public boolean isLazyReady() {
        // Example: lazy loading on and hint false gives false, which keeps isVisibleToUser false
        // even while started and shown.
        return isLazyLoadEnabled() && isHintVisible();
    }

    // 显示状态
    private boolean isShowEnabled() {
        return showEnabled;
    }

    /**
     * 分发可见性处理
     */
    private void dispatchVisibility(int visibleType) {
        // onShowToUserChanged fires only on transitions, so repeated lifecycle calls with no change
        // stay silent.
        boolean visible = isVisibleToUser();
        // Example: the first onStart with every condition met sends true, a repeated check sends
        // nothing, and the next onStop sends false.
        if (lastVisible != visible) {
            lastVisible = visible;
            onShowToUserChanged(visible, visibleType);
        }
    }

    /**
     * 页面是否可见与用户交互
     */
    public boolean isVisibleToUser() {
        // Every condition must hold; with lazy loading off the hint is ignored, with it on the
        // last setUserVisibleHint value must be true.
        return isShowEnabled()
                    && isAdded()
                    && isStarted()
                    && !isHidden()
                    && (!isLazyLoadEnabled() || isLazyReady());
    }

    /**
     * 判断页面是否正在退出
     */
    public boolean isPageFinishing() {
        // A fragment with no activity counts as finishing, as does one being removed.
        return isRemoving() || isActivityFinishing();
    }

    /**
     * Activity是否可用
     */
    private boolean isActivityFinishing() {
        Activity activity = getActivity();
        return (activity == null) || activity.isFinishing();
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        ActivityLauncher.hideKeyboard(getActivity());
    }

    /*************************************************************************
     *                               操作方法                                *
     *************************************************************************/

    /**
     * 支持重写操作1
     */
    public void onRestoreState(@Nullable Bundle savedInstanceState) {}

    /**
     * 支持重写操作2
     */
    public void onActivityCreatedInitPre() {}

    /**
     * 支持重写操作3
     */
    public void onActivityCreatedInitData() {}

    /**
     * 支持重写操作4
     */
    public void onActivityCreatedInitTitle() {}

    /**
     * 支持重写操作5
     */
    public void onActivityCreatedInitContent() {}

    /**
     * 支持重写操作6
     */
    public void onActivityCreatedInitSubscribe() {}

    /**
     * 支持重写操作7
     */
    public void onLoadData() {}

    /**
     * 支持重写操作8
     */
    public void onActivityCreatedInitCompleted() {}

    /**
     * 支持重写操作7
     */
    public void onHandleMessage(Message msg) {}

    /**
     * 支持重写操作8
     */
    public void onShowToUserChanged(boolean visible, int visibleType) {}

    /**
     * 支持重写操作9
     */
    public void onReleaseResources() {}

    /**
     * 支持重写操作10
     */
    public void onPageFailureTiperClick() {}


    /*************************************************************************
     *                               通用方法                                *
     *************************************************************************/

    public int getIntArg(String key, int defaultValue) {
        Bundle args = getArguments();
        // Missing arguments and a missing key both yield defaultValue.
        return args != null ? args.getInt(key, defaultValue) : defaultValue;
    }

    public String getStringArg(String key) {
        // Uses an empty string as the default, so callers get an empty string rather than null
        // when the key or the arguments are absent.
        return getStringArg(key, "");
    }

    public String getStringArg(String key, String defaultValue) {
        Bundle args = getArguments();
        return args != null ? args.getString(key, defaultValue) : defaultValue;
    }

    public Serializable getSerializableArg(String key) {
        Bundle args = getArguments();
        // Returns null when there are no arguments or no entry under the key.
        return args == null ? null : args.getSerializable(key);
    }

    public Parcelable getParcelableArg(String key) {
        Bundle args = getArguments();
        return args == null ? null : args.getParcelable(key);
    }

    public String getPageName() {
        // Taken from the runtime class, so each subclass reports its own simple name without
        // overriding.
        return getClass().getSimpleName();
    }

}
