/*
 * Base activity that places every page inside a PageContainer, which supplies the decor frame, the
 * title bar, the content area and the loading, content and empty states. onCreate installs the
 * container's frame as the window content, then runs a fixed chain of overridable hooks. The
 * setContentView overloads and addFragment fill the container instead of the window. A lazily
 * built main-looper Handler passes messages to onHandleMessage until the activity is finishing,
 * and onDestroy clears the queued messages before releaseResources runs.
 */
package com.ex.sdk.android.app.page.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ex.sdk.android.app.page.container.PageContainer;
import com.ex.sdk.android.widget.view.statusbar.StatusBar;
import com.ex.sdk.android.widget.view.nav.TitleBar;

/**
 * <p>
 * 作用;ACTIVITY基类，所有的页面应该继承此类
 */

public class ExActivity extends AppCompatActivity {

    /**
     * Shared by all title, content and progress methods; getContainer creates it on first use.
     */
    private PageContainer container;
    /**
     * Created on first getHandler call; releaseHandler empties its queue but keeps the instance.
     */
    private Handler handler;

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate and before every init hook; savedInstanceState is null on a
        // fresh start.
        restoreState(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Calls the superclass method so the container's frame becomes the window content; the
        // overridden setContentView would put the frame into the container itself.
        super.setContentView(getContentFrame());
        // The order is fixed: data, title, content, subscribe, load, then completed. Subclasses
        // can rely on earlier steps having finished.
        onCreateInitData();
        onCreateInitTitle();
        onCreateInitContent();
        onCreateInitSubscribe();
        // Runs after onCreateInitSubscribe, so anything registered there is in place before
        // loading starts.
        loadData();
        onCreateInitCompleted();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so queued messages stop reaching onHandleMessage once the
        // activity is destroyed.
        releaseHandler();
        releaseResources();
    }

    /**
     * 设置沉浸色
     */
    public void attachView(View view, boolean isFontColorDark) {
        // A null view is ignored, leaving the container and status bar unchanged.
        if (view != null) {
            container.setCustomView(view);
            // The status bar is set up only if the container actually holds a custom view after
            // the set.
            if (container.getCustomView() != null) {
                StatusBar.Companion.getInstance()
                        .setupActivityStatusBar(this, container.getCustomView(), isFontColorDark);
            }
        }
    }

    /**
     * 设置沉浸色
     */
    public void attachViewById(int layoutId, boolean isFontColorDark) {
        // Works from the layout id alone and does not touch the container.
        StatusBar.Companion.getInstance().setupActivityStatusBarColor(this, layoutId, isFontColorDark);
    }

    /**
     * Each setContentView overload fills the container's content area rather than the window, then
     * passes the container's current content view to onContentViewSetup.
     */
    @Override
    public void setContentView(int layoutResID) {
        getContainer().setContentLayoutId(layoutResID);
        onContentViewSetup(getContentView());
    }

    @Override
    public void setContentView(@Nullable View view) {
        getContainer().setContentView(view);
        onContentViewSetup(getContentView());
    }

    @Override
    public void setContentView(@Nullable View view, ViewGroup.LayoutParams params) {
        // Uses the same container call as addViewWithParams.
        getContainer().addContentView(view, params);
        onContentViewSetup(getContentView());
    }

    /**
     * 当contentView被设置
     *
     * @param view 设置的内容View
     */
    public void onContentViewSetup(View view) {
    }

    public View getContentView() {
        return getContainer().getContentView();
    }

    public void addFragment(@Nullable Fragment fragment) {
        getContainer().setContentFragment(fragment);
    }

    /**
     * Created lazily on first use, so any call before onCreate also builds it. A tap on the tip
     * view is routed to onPageFailureTiperClick, which does nothing unless overridden.
     */
    public PageContainer getContainer() {
        if (container == null) {
            // The activity's support fragment manager is passed in here, and addFragment relies on
            // it.
            container = new PageContainer(this, getSupportFragmentManager());
            container.setTipClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onPageFailureTiperClick();
                }
            });
        }
        return container;
    }

    public FrameLayout getContentFrame() {
        return getContainer().getDecorView();
    }

    public TitleBar getTitleBar() {
        return getContainer().getTitleBar();
    }

    /**
     * 设置标题栏的左侧图标
     *
     * @param resId    图标ID
     * @param listener 点击监听器
     * @return 创建的图标View
     */
    public ImageView addLeftIcon(@DrawableRes int resId, View.OnClickListener listener) {
        return getContainer().addLeftIcon(resId, listener);
    }

    /**
     * 设置标题栏的布局
     */
    public void addViewWithParams(View contentView, LinearLayout.LayoutParams layoutParams) {
        getContainer().addContentView(contentView, layoutParams);
    }

    /**
     * 添加点击后关闭页面的文本按钮
     */
    public TextView addCloseText(CharSequence value) {
        return addTextButton(value, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 在标题栏左侧添加文本按钮
     *
     * @param text     文本
     * @param listener 点击监听器
     * @return 创建的TextView
     */
    public TextView addTextButton(CharSequence text, View.OnClickListener listener) {
        return getContainer().addLeftText(text, listener);
    }

    /**
     * <p>
     * 设置当前页面的标题
     */
    public TextView setTitleText(CharSequence text) {
        return getContainer().setTitleText(text);
    }

    public void onBackClick() {
    }

    public void onPageFailureTiperClick() {
    }

    /**
     * 在标题栏右侧添加图标按钮
     *
     * @param resId    图标ID
     * @param listener 点击监听器
     * @return 创建的图标View
     */
    public ImageView addRightIcon(@DrawableRes int resId, View.OnClickListener listener) {
        return getContainer().addRightIcon(resId, listener);
    }

    /**
     * 在标题栏右侧添加文本按钮
     *
     * @param text     文本
     * @param listener 点击监听器
     * @return 创建的TextView
     */
    public TextView addRightText(CharSequence text, View.OnClickListener listener) {
        return getContainer().addRightText(text, listener);
    }

    /**
     * These three methods switch the container's state: showProgress shows loading, hideProgress
     * shows content, and dismissProgress shows the empty state, not content.
     */
    public void showProgress() {
        getContainer().showLoading();
    }

    public void hideProgress() {
        getContainer().showContent();
    }

    public void dismissProgress() {
        getContainer().showEmpty();
    }

    public Handler getHandler() {
        if (handler == null) {
            // Bound to the main looper, so messages run on the UI thread whichever thread calls
            // getHandler.
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Messages that arrive while the activity is finishing are dropped without
                    // reaching the hook.
                    if (!isFinishing()) {
                        onHandleMessage(msg);
                    }
                }
            };
        }
        return handler;
    }

    public void releaseHandler() {
        if (handler != null) {
            // A null token removes every pending callback and message on this handler.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 恢复状态,此方法优先于onCreateInitData调用,可以在此处理保存的状态数据(如：页面跳转参数错误,或异常重启)
     */
    public void restoreState(@Nullable Bundle savedInstanceState) {
        // you can restore pageData
    }

    public void onHandleMessage(Message msg) {

    }

    /**
     * Runs after the container is installed but before the title and content hooks.
     */
    public void onCreateInitData() {
        // you can read launch data here
    }

    public void onCreateInitContent() {
        // you can add content view by 'setContentView'
    }

    public void onCreateInitTitle() {
        // you can configure title here
    }

    public void onCreateInitSubscribe() {
    }

    public void loadData() {
        // you can load data from network or read from database
    }

    /**
     * The last step of onCreate, after loadData has been called.
     */
    public void onCreateInitCompleted() {
    }

    /**
     * Called from onDestroy after the handler queue has been cleared.
     */
    public void releaseResources() {
    }

}
