/*
 * Configures the status bar of an activity or fragment through ImmersionBar, either by adjusting a
 * title view around it or by tinting it with a color resource. Every method returns early below
 * Android M, so older devices keep the system default. Each setup method builds one ImmersionBar
 * chain, may switch to dark status bar icons, and ends with init(). Exceptions thrown inside the
 * try blocks are swallowed. One shared instance is exposed through the companion.
 */
package com.ex.sdk.android.widget.view.statusbar

import android.app.Activity
import android.os.Build
import android.view.View
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar

class StatusBar {

    private val isStatusBarEnabled: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    fun getNavBarHeight(activity: Activity): Int {
        // Returns ImmersionBar's status bar height for the activity, or 0 below Android M.
        return if (!isStatusBarEnabled) 0 else ImmersionBar.getStatusBarHeight(activity)
    }

    /**
     * 沉浸式通知栏，且有虚拟按键，当虚拟按键无显示时，view 不要被遮挡；当虚拟按键显示时，view将通知栏之下的区域也挤出来
     *
     * @param activity 需要使用的 Activity
     * @param view     需要视图
     */
    fun setupActivityStatusBar(activity: Activity, view: View, dart: Boolean) {
        if (!isStatusBarEnabled) {
            return
        }
        try {
            val immersionBar = ImmersionBar.with(activity)

            if (dart) {//深色主题
                immersionBar.statusBarDarkFont(true, 0.2f)
            }
            // The settings are applied by init() at the end of this chain, so the dark-font call
            // above takes effect together with the title bar setup.
            immersionBar.titleBar(view)
                .keyboardEnable(true)
                .fullScreen(false)
                .fitsLayoutOverlapEnable(true)
                .init()
        } catch (exception: Exception) {
        }

    }

    /**
     * 沉浸式通知栏，且有虚拟按键，当虚拟按键无显示时，通知栏颜色为背景颜色；当虚拟按键显示时，类似系统默认，区域统一颜色为通知栏颜色
     *
     * @param activity 需要使用的 Activity
     * @param colorId  需要设置的颜色变量（不是色值数据）
     * @param dart     是否是深色主题，true 为 深色主题；false 为 浅色主题
     */
    fun setupActivityStatusBarColor(activity: Activity, colorId: Int, dart: Boolean) {
        if (!isStatusBarEnabled) {
            return
        }
        try {
            val immersionBar = ImmersionBar.with(activity)
            if (dart) {//深色主题
                immersionBar.statusBarDarkFont(true, 0.2f)
            }
            // This call sets the icon style from dart in both cases, so the dark-font branch just
            // above does not change the result: when dart is true the icons are dark, and when it
            // is false they are light.
            immersionBar.statusBarDarkFont(dart, 0.2f)
                .fullScreen(false)
                .keyboardEnable(true)
                .statusBarColor(colorId)
                .init()
        } catch (exception: Exception) {
        }

    }

    /**
     * 沉浸式通知栏，且有虚拟按键，当虚拟按键无显示时，view 不要被遮挡；当虚拟按键显示时，view将通知栏之下的区域也挤出来
     *
     * @param fragment 需要使用的 Fragment
     * @param view     需要视图
     * @param dart     是否是深色主题，true 为 深色主题；false 为 浅色主题
     */
    fun setupFragmentStatusBar(fragment: Fragment, view: View, dart: Boolean) {
        if (!isStatusBarEnabled) {
            return
        }
        // Unlike the other setup methods, ImmersionBar.with runs outside the try here, so an
        // exception it throws reaches the caller.
        val immersionBar = ImmersionBar.with(fragment)
        try {
            if (dart) {//深色主题
                immersionBar.statusBarDarkFont(true, 0.2f)
            }
            immersionBar.titleBar(view)
                .keyboardEnable(true)
                .fullScreen(false)
                .fitsLayoutOverlapEnable(true)
                .init()
        } catch (exception: Exception) {
        }

    }

    /**
     * 沉浸式通知栏，且有虚拟按键，当虚拟按键无显示时，通知栏颜色为背景颜色；当虚拟按键显示时，类似系统默认，区域统一颜色为通知栏颜色
     *
     * @param fragment 需要使用的 Fragment
     * @param colorId  需要设置的颜色变量（不是色值数据）
     * @param dart     是否是深色主题，true 为 深色主题；false 为 浅色主题
     */
    fun setupFragmentStatusBarColor(fragment: Fragment, colorId: Int, dart: Boolean) {
        if (!isStatusBarEnabled) {
            return
        }
        try {
            val immersionBar = ImmersionBar.with(fragment)
            if (dart) {//深色主题
                immersionBar.statusBarDarkFont(true, 0.2f)
            }
            // As in the activity version, dart alone decides the icon style.
            immersionBar.statusBarDarkFont(dart, 0.2f)
                .fullScreen(false)
                .keyboardEnable(true)
                .statusBarColor(colorId)
                .init()
        } catch (exception: Exception) {
        }

    }

    /**
     * Creates the shared StatusBar once, when this holder is first accessed through the companion.
     */
    private object InstanceHolder {
        val instance = StatusBar()
    }

    companion object {
        val instance: StatusBar = InstanceHolder.instance
    }
}
